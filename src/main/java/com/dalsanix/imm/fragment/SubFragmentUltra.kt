/*
 * Shows the ULTRA page, a button that asks for the permission reported by Utils.checkWriteEnabled,
 * and a one-time slow auto-scroll. The button is visible only while that check returns false.
 * Clicking it re-checks and, if the check still fails, opens a dialog with three buttons: the
 * positive one re-checks and re-opens the dialog, the neutral one opens a tutorial page in a
 * browser, and the negative one does nothing. The scroll chain runs on one main-thread Handler,
 * which onPause and onDestroyView clear.
 */
package com.dalsanix.imm.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog
import com.dalsanix.imm.R
import com.dalsanix.imm.util.TrayUtils
import com.dalsanix.imm.util.Utils
import java.lang.ref.WeakReference

class SubFragmentUltra : Fragment() {
    private var han: Handler? = null
    private var scrollView: ScrollView? = null
    private var buttonPermission: Button? = null
    /**
     * Holds the context from onAttach until onDetach. The dialog and toast code return early, or
     * skip, while it is null.
     */
    private var weakContext: WeakReference<Context>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        weakContext = WeakReference(context)
    }

    override fun onDetach() {
        super.onDetach()
        weakContext = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_sub_ultra, container, false)
        buttonPermission = view.findViewById(R.id.button_usage_access)
        // Visibility is decided here when the view is created. After that it changes only on a
        // button click or through the dialog's positive button.
        buttonPermission!!.visibility = if (Utils.checkWriteEnabled(activity)) View.GONE else View.VISIBLE
        buttonPermission!!.setOnClickListener {
            val permissions = Utils.checkWriteEnabled(activity)
            buttonPermission!!.visibility = if (permissions) View.GONE else View.VISIBLE
            if (!permissions) {
                showPermissionsDialog()
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scrollView = view.findViewById(R.id.scroll_ultra)
        han = Handler(Looper.getMainLooper())
    }

    override fun onDestroyView() {
        if (han != null) {
            han!!.removeCallbacksAndMessages(null)
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        scrollView!!.scrollTo(0, 0)
        // Keyed on SUB_ULTRA and set before scrolling, so a run cancelled by onPause is not
        // started again on the next resume.
        if (!TrayUtils.didAnimation("SUB_ULTRA")) {
            TrayUtils.setDidAnimation("SUB_ULTRA")
            scrollTextView()
        }
    }

    override fun onPause() {
        super.onPause()
        han!!.removeCallbacksAndMessages(null)
    }

    /**
     * Scrolls 1 px per 100 ms post until the bottom, then smooth-scrolls back to the top. Unlike
     * the PRO page, it plays no hand animation.
     */
    private fun scrollTextView() {
        han!!.postDelayed( {
            // Check if we can scroll down
            if (scrollView!!.canScrollVertically(1)) {
                scrollView!!.scrollBy(0, 1)
                scrollTextView()
            } else {
                scrollView!!.smoothScrollTo(0, 0)
            }
        }, 100)
    }

    private fun showPermissionsDialog() {
        if (weakContext == null) {
            return
        }
        val awesomeInfoDialog = AwesomeInfoDialog(weakContext!!.get()!!)
        awesomeInfoDialog.setTitle(R.string.app_ultra_title)
        awesomeInfoDialog.setMessage(R.string.app_ultra_description)
        awesomeInfoDialog.setColoredCircle(R.color.colorAccent)
        awesomeInfoDialog.setDialogIconAndColor(R.drawable.ic_bug_report, R.color.white)
        awesomeInfoDialog.setCancelable(true)
        awesomeInfoDialog.setPositiveButtonText(getString(R.string.try_again))
        awesomeInfoDialog.setPositiveButtonbackgroundColor(R.color.colorPrimary)
        awesomeInfoDialog.setPositiveButtonTextColor(R.color.white)
        awesomeInfoDialog.setNeutralButtonText(getString(R.string.tutorial_keyword))
        awesomeInfoDialog.setNeutralButtonbackgroundColor(R.color.colorAccent)
        awesomeInfoDialog.setNeutralButtonTextColor(R.color.white)
        awesomeInfoDialog.setNegativeButtonText(getString(R.string.cancel_keyword))
        awesomeInfoDialog.setNegativeButtonbackgroundColor(R.color.colorPrimaryDark)
        awesomeInfoDialog.setNegativeButtonTextColor(R.color.white)
        // Try again loops through checkPermissionsAndShowDialog, which hides the button when the
        // check passes and otherwise opens this dialog again.
        awesomeInfoDialog.setPositiveButtonClick { checkPermissionsAndShowDialog() }
        awesomeInfoDialog.setNeutralButtonClick { openWebPage("https://blog.example/2020/06/fullscreen-immersive-enable-ultra-mode.html") }
        awesomeInfoDialog.setNegativeButtonClick { }
        awesomeInfoDialog.show()
    }

    /**
     * startActivity throws when no activity handles ACTION_VIEW for the URI, for example when no
     * browser is installed. In that case a long no_browser toast is shown instead.
     */
    fun openWebPage(url: String?) {
        try {
            val webpage = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, webpage)
            startActivity(intent)
        } catch (e: Exception) {
            try {
                if (weakContext != null) {
                    Toast.makeText(weakContext!!.get(), R.string.no_browser, Toast.LENGTH_LONG)
                        .show()
                }
            } catch (err: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Does nothing once the fragment is detached. Otherwise it hides the button if the check
     * passes, or re-opens the permissions dialog if it fails.
     */
    private fun checkPermissionsAndShowDialog() {
        if (weakContext == null) {
            return
        }
        val permissions = Utils.checkWriteEnabled(weakContext!!.get())
        if (permissions) {
            buttonPermission!!.visibility = View.GONE
        } else {
            showPermissionsDialog()
        }
    }
}
