/*
 * Shows the device's installed apps in a two-column grid once usage access is granted, with a
 * search box, a dialog for choosing which app types to include, and a dialog for cloud sync. When
 * the view is created, initAppList checks usage access and starts QueryApps.query, which sends
 * apps back one by one through onAppReceived and then calls onAppComplete. The adapter and the
 * search listener are built lazily from the first app. EventBus handlers live only while the view
 * exists: UsageAccessEvent restarts the query, EmailAccountEvent closes the sync dialog on
 * sign-out, and FirebaseRestoreEvent refreshes the list. FirebaseCloud reports save and restore
 * results through toasts posted on the main-thread handler.
 */
package com.dalsanix.imm.fragment.main

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog
import com.dalsanix.imm.R
import com.dalsanix.imm.adapter.ApplicationsAdapter
import com.dalsanix.imm.events.EmailAccountEvent
import com.dalsanix.imm.events.FirebaseRestoreEvent
import com.dalsanix.imm.events.TaskIntentEvent
import com.dalsanix.imm.events.UsageAccessEvent
import com.dalsanix.imm.firebase.FirebaseCloud
import com.dalsanix.imm.listeners.QueryApps
import com.dalsanix.imm.model.AppModel
import com.dalsanix.imm.util.TrayUtils
import com.dalsanix.imm.util.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements both callback interfaces so that QueryApps and FirebaseCloud can report straight back
 * to this fragment.
 */
class AutomaticFragment : Fragment(), QueryApps.IQueryApps, FirebaseCloud.IFirebaseCallback {

    private var usageAccessView: View? = null
    private var recyclerView: RecyclerView? = null
    private var searchView: SearchView? = null
    private var filterView: View? = null
    private var viewSyncCloud: View? = null
    private var usageAccessButton: Button? = null
    private var mAdapter: ApplicationsAdapter? = null
    /**
     * Created once per fragment instance with two vertical spans and reused when the view is
     * recreated; onDestroyView detaches it from the old RecyclerView.
     */
    private val lm = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    private var firebaseCloud: FirebaseCloud? = null
    private var progressApps: ProgressBar? = null
    /**
     * Main-looper handler used for toasts and the delayed restore event; it is null before
     * onCreateView, so showToast does nothing until then.
     */
    private var han: Handler? = null
    /**
     * Holds the OK button of the most recently opened sync dialog, so the EmailAccountEvent
     * handler can close that dialog.
     */
    private var okButton: Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.main_automatic, container, false)
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this)
        han = Handler(Looper.getMainLooper())

        progressApps = rootView.findViewById(R.id.progress_apps)
        viewSyncCloud = rootView.findViewById(R.id.sign_in_layout)
        viewSyncCloud!!.setOnClickListener { showSyncDialog() }

        usageAccessView = rootView.findViewById(R.id.root_usage)

        return rootView
    }

    private fun showSyncDialog() {
        val layoutInflaterAndroid = requireActivity().layoutInflater
        val dialogView = layoutInflaterAndroid.inflate(R.layout.sign_in_layout, null)

        // firebaseCloud stays null until this dialog has been opened once, so EmailAccountEvent is
        // ignored before then.
        firebaseCloud = FirebaseCloud(requireActivity(), dialogView, this)

        // The dialog's own button does nothing; the dialog is closed through the filter_ok button
        // inside the custom view.
        val dialog = AwesomeErrorDialog(requireActivity())
                .setTitle(R.string.app_name)
                .setMessage(R.string.app_name)
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_sync_24px, R.color.white)
                .setCancelable(true)
                .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                .setButtonText(getString(R.string.ok_sure))
                .setErrorButtonClick {
                }

        dialog.addCustomView(dialogView)
        dialog.show()

        // The sign-in layout reuses the filter_ok id for its confirm button.
        okButton = dialogView.findViewById(R.id.filter_ok)
        okButton!!.setOnClickListener {
            dialog.hide()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        searchView = view.findViewById(R.id.search_view)
        usageAccessButton = view.findViewById(R.id.button_usage_access)
        filterView = view.findViewById(R.id.filter_apps)
        filterView!!.setOnClickListener { showFilterDialog() }

        recyclerView = view.findViewById(R.id.my_recycler_view)
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.layoutManager = lm
        usageAccessButton!!.setOnClickListener { requestUsageAccessPermission() }

        // Runs only after every view above has been found, because initAppList changes the
        // visibility of searchView, usageAccessView and viewSyncCloud.
        initAppList()
    }

    private fun showFilterDialog() {
        val layoutInflaterAndroid = activity!!.layoutInflater
        val dialogView = layoutInflaterAndroid.inflate(R.layout.app_filter_layout, null)

        val dialog = AwesomeErrorDialog(activity!!)
                .setTitle(R.string.app_name)
                .setMessage(R.string.app_name)
                .setColoredCircle(R.color.dialogErrorBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_rule_black_24dp, R.color.white)
                .setCancelable(true)
                .setButtonBackgroundColor(R.color.dialogErrorBackgroundColor)
                .setButtonText(getString(R.string.ok_sure))
                .setErrorButtonClick {
                }

        dialog.addCustomView(dialogView)
        dialog.show()

        val okButton = dialogView.findViewById<Button>(R.id.filter_ok)
        okButton.setOnClickListener {
            dialog.hide()
            // Before the first app arrives there is no list to reset. Otherwise the query is
            // cleared, the search box is collapsed, and the adapter gets the same onComplete call
            // that ends a query.
            if (mAdapter != null) {
                searchView!!.setQuery("", false)
                searchView!!.isIconified = true
                searchView!!.clearFocus()
                mAdapter!!.onComplete()
            }
        }

        val switchSystem = dialogView.findViewById<SwitchCompat>(R.id.switch_system)
        val switchSystemSigned = dialogView.findViewById<SwitchCompat>(R.id.switch_system_signed)
        val switchPrivileged = dialogView.findViewById<SwitchCompat>(R.id.switch_priviledged)

        // Each switch starts from the value stored under its key. Every change is saved at once,
        // so switches that were flipped stay saved even if the dialog is cancelled instead of
        // confirmed.
        switchSystem.isChecked = TrayUtils.getAppType("key_system")
        switchSystemSigned.isChecked = TrayUtils.getAppType("key_system_signed")
        switchPrivileged.isChecked = TrayUtils.getAppType("key_privileged")

        switchSystem.setOnCheckedChangeListener { _, isChecked ->
            TrayUtils.setAppType("key_system", isChecked)
        }
        switchSystemSigned.setOnCheckedChangeListener { _, isChecked ->
            TrayUtils.setAppType("key_system_signed", isChecked)
        }
        switchPrivileged.setOnCheckedChangeListener { _, isChecked ->
            TrayUtils.setAppType("key_privileged", isChecked)
        }
    }

    override fun onAppReceived(app: AppModel) {
        // The adapter and the search filter are set up on each view's first app. While apps are
        // still arriving, the progress bar stays visible and search and filter stay hidden until
        // onAppComplete.
        if (mAdapter == null) {
            mAdapter = ApplicationsAdapter(requireContext())
            recyclerView!!.adapter = mAdapter
            initFilter(mAdapter!!)
        }
        // Visibility is set again on every app, so a second query (after UsageAccessEvent) hides
        // search and filter until it completes.
        mAdapter!!.addItem(app)
        progressApps!!.visibility = View.VISIBLE
        searchView!!.visibility = View.INVISIBLE
        filterView!!.visibility = View.INVISIBLE
    }

    /**
     * Requires onAppReceived to have run at least once for this view, since mAdapter is created
     * there.
     */
    override fun onAppComplete() {
        mAdapter!!.onComplete()
        progressApps!!.visibility = View.INVISIBLE
        searchView!!.visibility = View.VISIBLE
        filterView!!.visibility = View.VISIBLE
    }

    private fun initAppList() {
        // Usage access is checked on each view creation. Without it, only the permission panel is
        // shown and no query starts.
        if (Utils.hasUsageAccess(requireContext())) {
            usageAccessView!!.visibility = View.GONE
            viewSyncCloud!!.visibility = View.VISIBLE
            searchView!!.visibility = View.VISIBLE
            QueryApps.query(requireActivity(), this)
        } else {
            usageAccessView!!.visibility = View.VISIBLE
            searchView!!.visibility = View.INVISIBLE
            viewSyncCloud!!.visibility = View.INVISIBLE
        }
    }

    private fun initFilter(adapter: ApplicationsAdapter) {
        val searchManager = requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // Search configuration comes from the hosting activity's component, not from this
        // fragment.
        searchView!!.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
        // Lets the expanded search box take all the width its parent allows.
        searchView!!.maxWidth = Integer.MAX_VALUE
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Both submit and every keystroke run the adapter's Filter, so typing "ma" filters
                // twice: once on "m" and once on "ma". Returning false leaves the SearchView's
                // default handling in place.
                adapter.filter.filter(query)
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                adapter.filter.filter(query)
                return false
            }
        })
    }

    private fun requestUsageAccessPermission() {
        try {
            Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).also {
                // Started from the activity, so the result with code 2 goes to the activity's
                // onActivityResult, not to this fragment.
                requireActivity().startActivityForResult(it, REQUEST_USAGE_PERMISSION)
            }
        } catch (e: Exception) {
            // When no settings screen handles the intent, starting it throws, and the user gets a
            // toast instead.
            showToast(R.string.usage_automatically, true)
        }

    }

    override fun onDestroyView() {
        // Unregistering first stops event handlers from touching views that are being torn down.
        EventBus.getDefault().unregister(this)
        // A recreated view gets the layout manager and a new adapter with its search filter.
        recyclerView!!.layoutManager = null
        mAdapter = null
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FirebaseRestoreEvent) {
        // This event is posted one second after a successful restore; with no adapter yet, there
        // is nothing to refresh.
        if (mAdapter != null) {
            mAdapter!!.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TaskIntentEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EmailAccountEvent) {
        // Ignored until the sync dialog has been opened. TextUtils.isEmpty is true for both null
        // and "", so a missing email is taken as signed out and closes the dialog through its OK
        // button.
        if (firebaseCloud != null) {
            firebaseCloud!!.updateUI(event.email, activity)
            if (TextUtils.isEmpty(event.email)) {
                if (okButton != null) {
                    okButton!!.callOnClick()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UsageAccessEvent) {
        // Granting access shows search and sync and starts the query. Denying it shows the
        // permission panel again with a toast.
        if (event.hasUsagePermission) {
            searchView!!.visibility = View.VISIBLE
            usageAccessView!!.visibility = View.GONE
            viewSyncCloud!!.visibility = View.VISIBLE
            QueryApps.query(requireActivity(), this)
        } else {
            usageAccessView!!.visibility = View.VISIBLE
            viewSyncCloud!!.visibility = View.INVISIBLE
            showToast(R.string.usage_access_permission, true)
        }
    }

    override fun onSaveFirebase(isSuccess: Boolean) {
        // A successful save still warns when usage access is missing.
        if (isSuccess) {
            if (Utils.hasUsageAccess(requireContext())) {
                showToast(R.string.list_saved, true)
            } else {
                showToast(R.string.list_error_usage, true)
            }
        } else {
            showToast(R.string.list_error, true)
        }
    }

    override fun onSignInFirebase(isSuccess: Boolean) {}

    override fun onRestoreFirebase(isSuccess: Boolean) {
        if (isSuccess) {
            if (Utils.hasUsageAccess(requireContext())) {
                showToast(R.string.list_restored, true)
            } else {
                showToast(R.string.list_error_usage, true)
            }
            // After 1000 ms this fragment receives its own FirebaseRestoreEvent and redraws the
            // list. If the view is destroyed within that second, it is no longer subscribed and
            // nothing redraws.
            han!!.postDelayed({ EventBus.getDefault().post(FirebaseRestoreEvent()) }, 1000)
        } else {
            showToast(R.string.firebase_err, true)
        }
    }

    private fun showToast(resID: Int, isShort: Boolean) {
        // The toast is posted to the main thread because these callbacks may arrive on another
        // thread. Exceptions are swallowed because requireContext throws if the fragment has been
        // detached by the time the post runs.
        if (han != null) {
            han!!.post {
                try {
                    Toast.makeText(requireContext(), getString(resID), if (isShort) (Toast.LENGTH_SHORT) else Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    //nothing to do here
                }
            }
        }
    }

    companion object {

        /**
         * Request code sent with the usage-access settings intent.
         */
        const val REQUEST_USAGE_PERMISSION = 2
    }

}
