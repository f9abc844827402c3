/*
 * Walks the user through a four-page pager and opens MainActivity once the guide is acknowledged
 * and overlay drawing is allowed. The button handler either advances or asks for a permission,
 * depending on the current page. The page-change callback relabels the button and pushes the pager
 * back when a page's condition is unmet: agreement for page 2, overlay permission for page 3.
 * Permission results come back through onActivityResult, onResume and the notification launcher,
 * and each of them moves the pager forward. TrayUtils stores the agreement and acknowledgement
 * flags, which let later launches go straight to MainActivity.
 */
package com.dalsanix.imm.rampup.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.window.OnBackInvokedDispatcher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.BuildCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.dalsanix.imm.R
import com.dalsanix.imm.activity.MainActivity
import com.dalsanix.imm.rampup.adapters.ScreenSliderAdapter
import com.dalsanix.imm.util.TrayUtils
import com.dalsanix.imm.util.Utils
import com.google.android.material.snackbar.Snackbar
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

class GuideActivity : FragmentActivity() {

    private lateinit var viewPager: ViewPager2
    private lateinit var pagerImage: ImageView
    private lateinit var nextButton: View
    private lateinit var pagerText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, as the splash screen library requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // TrayUtils must be initialised before the isUnderstood and isEulaAgreed reads below.
        TrayUtils.init(applicationContext)

        setContentView(R.layout.lottie_guide_activity)

        val dotsIndicator = findViewById<DotsIndicator>(R.id.dots_indicator)

        // Needs both the stored acknowledgement and a live overlay check, so the guide runs again
        // if overlay permission was withdrawn after the guide was finished.
        if(TrayUtils.isUnderstood() && Utils.canDrawOverlays(this)) {
            startMainActivity()
        } else {
            pagerText = findViewById(R.id.pager_text)
            pagerImage = findViewById(R.id.pager_icon)
            nextButton = findViewById(R.id.next_button)
            // The action depends on the page shown: pages run 0 to 3, and the else branch handles
            // page 3.
            nextButton.setOnClickListener {
                when (viewPager.currentItem) {
                    0 -> {
                        viewPager.currentItem = 1
                    }
                    1 -> {
                        // Agreement is stored before leaving page 1 so the page 2 check in the
                        // callback passes; if overlays are already allowed, page 2 is skipped.
                        TrayUtils.setEulaAgreed()
                        if (Utils.canDrawOverlays(this)) {
                            viewPager.currentItem = 3
                        } else {
                            viewPager.currentItem = 2
                        }
                    }
                    2 -> {
                        // With overlays allowed, notification permission is requested only when it
                        // is still missing; otherwise the guide jumps to page 3.
                        if (Settings.canDrawOverlays(this)) {
                            if (ContextCompat.checkSelfPermission(this,
                                    Manifest.permission.POST_NOTIFICATIONS) !=
                                PackageManager.PERMISSION_GRANTED
                            ) {
                                getPermissionNotification()
                            } else {
                                viewPager.currentItem = 3
                            }

                        } else {
                            // Overlays are still not allowed, so the system settings screen is
                            // opened; its result arrives in onActivityResult.
                            getPermission()
                        }
                    }
                    else -> {
                        // Storing the acknowledgement, together with overlay permission, makes the
                        // next onCreate skip the guide.
                        TrayUtils.setIUnderstand()
                        startMainActivity()
                    }
                }
            }
            // Assigned after the click listener is set, which works because the listener reads
            // viewPager only when clicked.
            viewPager = findViewById(R.id.pager)
            viewPager.adapter = ScreenSliderAdapter(this)
            dotsIndicator.setViewPager2(viewPager)
            // Enforces page order however a page is reached (swipe, button or code): page 2 before
            // agreement falls back to page 1, and page 3 without overlay permission falls back to
            // page 2.
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    when (position) {
                        0 -> {
                            pagerText.text = "Next"
                            pagerImage.setImageResource(R.drawable.ic_keyboard_arrow_right_24px)
                        }
                        1 -> {
                            pagerText.text = "I Agree"
                            pagerImage.setImageResource(R.drawable.ic_keyboard_arrow_right_24px)
                        }
                        2 -> {
                            when {
                                TrayUtils.isEulaAgreed() -> {
                                    pagerText.text = "Allow"
                                    pagerImage.setImageResource(R.drawable.ic_keyboard_arrow_right_24px)
                                }
                                else-> viewPager.currentItem = 1

                            }
                        }
                        3 -> {
                            when {
                                Settings.canDrawOverlays(this@GuideActivity) -> {
                                    pagerText.text = "I Understand "
                                    pagerImage.setImageResource(R.drawable.ic_done_24px)
                                }
                                else -> viewPager.currentItem = 2
                            }
                        }
                    }
                }
            })
        }


        // Registered only on Android 13 (API 33) and above, where OnBackInvokedDispatcher exists.
        if (BuildCompat.isAtLeastT()) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) {
                onBackMe()
            }
        }
    }

    /**
     * Steps the pager back one page, held at page 0, so this callback keeps the user inside the
     * guide.
     */
    fun onBackMe() {
        Log.d(TAG, "Gesture back pressed")

        viewPager.currentItem = if (viewPager.currentItem == 0) {
            // Already on the first step: stay there.
            0
        } else {
            // Otherwise, select the previous step.
            viewPager.currentItem - 1
        }
    }


    /**
     * When returning from settings while on page 2 with overlays now allowed, the guide continues
     * as the button would: it asks for notifications if missing, else goes to page 3.
     */
    override fun onResume() {
        super.onResume()
        if (viewPager.currentItem == 2
            && Utils.canDrawOverlays(this)
        ) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                getPermissionNotification()
            } else {
                viewPager.currentItem = 3
            }
        }
    }

    /**
     * finish removes the guide from the back stack, so pressing back in MainActivity does not
     * return here.
     */
    private fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun getPermission() {
        try {
            // Opens the overlay permission page for this package and waits for a result tagged
            // REQUEST_OVERLAY_PERMISSION.
            startActivityForResult(
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:$packageName")
                ), REQUEST_OVERLAY_PERMISSION
            )
        } catch (e: Exception) {
            // If that launch throws, it retries as a plain new-task start with no result; if that
            // also throws, a toast asks the user to grant the permission by hand.
            try {
                startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).apply {
                    data = Uri.parse("package:$packageName")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            } catch (e1: Exception) {
                showToast(getString(R.string.manual_permission))
            }
        }
    }

    private fun getPermissionNotification() {
        when {
            ContextCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED -> {
                        // Already granted, nothing to do.
                    }

            // After an earlier denial, a Snackbar offers a shortcut to this app's details page in
            // system settings instead of asking again.
            shouldShowRequestPermissionRationale( Manifest.permission.POST_NOTIFICATIONS) -> {
                Snackbar.make(findViewById(R.id.parent_layout), "Notification blocked", Snackbar.LENGTH_LONG)
                    .setAction("Settings") {

                        // Responds to click on the action
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    }
                    .show()
            }

            else -> {
                // You can directly ask for the permission.
                requestPermissionLauncher.launch(
                    Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * Whatever the answer, the guide moves on to step 3, so a request that returns at once is not
     * repeated on every resume.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { _: Boolean ->
            viewPager.currentItem = 3
        }

    /**
     * Reads the overlay setting again instead of relying on resultCode; when it is granted, page 2
     * is selected so that the following onResume moves on to the notification step.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        if (requestCode == REQUEST_OVERLAY_PERMISSION) {
            when {
                Utils.canDrawOverlays(this) -> {
                    viewPager.currentItem = 2
                    showToast(getString(R.string.permission_granted))
                }
                else ->  showToast(getString(R.string.permission_not_granted))
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Posts to the UI thread, so callers need not be on it.
     */
    private fun showToast(str: String) {
        runOnUiThread {
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val TAG = "GuideActivity"
        /**
         * Matched in onActivityResult to pick out the overlay settings result.
         */
        private const val REQUEST_OVERLAY_PERMISSION = 1
        private const val REQUEST_NOTIFICATION_PERMISSION = 2
    }
}
