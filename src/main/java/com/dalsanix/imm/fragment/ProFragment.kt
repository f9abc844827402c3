/*
 * Hosts a three-page pager whose tabs pick the service type stored in TrayUtils. onViewCreated
 * connects a ViewPager2 to the tab strip and then posts a delayed selection of the stored type's
 * tab. Selecting a tab does four things: it stores the new type, toggles the swipe info view,
 * broadcasts a service-type change when the tab differs from the last broadcast mode, and logs an
 * analytics event. The video link and the swipe info view read the stored type when clicked to
 * decide what to show.
 */
package com.dalsanix.imm.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeNoticeDialog
import com.dalsanix.imm.R
import com.dalsanix.imm.adapter.ProScreenSlidePagerAdapter
import com.dalsanix.imm.remake.service.ForegroundImmersiveService
import com.dalsanix.imm.util.TrayUtils
import com.dalsanix.imm.util.YoutubeUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics

class ProFragment : Fragment() {
    /**
     * Assigned near the end of onViewCreated. The tab listener dereferences it, which works
     * because the first selection is posted with a delay (see triggerSelectedTab).
     */
    private var infoSwipe: View? = null
    private lateinit var tabLayout: TabLayout
    /**
     * Set in onAttach; while it is still null, sendEvent logs nothing.
     */
    private var fb: FirebaseAnalytics? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fb = FirebaseAnalytics.getInstance(context)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View {
        return layoutInflater.inflate(R.layout.fragment_pro, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = view.findViewById(R.id.tabLayout)
        val viewPager = view.findViewById<ViewPager2>(R.id.view_pager_pro)

        viewPager.adapter = ProScreenSlidePagerAdapter(this)
        // Positions 0, 1 and 2 must line up with the declaration order of TrayUtils.ServiceType,
        // because the listener and triggerSelectedTab convert between a position and a type.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            when (position) {
                0 -> tab.text = "BASIC"
                1 -> tab.text = "PRO"
                2 -> tab.text = "ULTRA"
            }
        }.attach()

        triggerSelectedTab()

        tabLayout.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) {
                // Indexes the enum by tab position, so the tab order and the enum order must
                // match.
                TrayUtils.setServiceType(TrayUtils.ServiceType.values()[tab.position])
                // The swipe info view is hidden only on the BASIC tab.
                infoSwipe!!.visibility = (if (tab.position == TrayUtils.ServiceType.BASIC.value) View.INVISIBLE else View.VISIBLE)
                // currentMode is in the companion object, so it outlives this fragment, and it
                // starts at 0. For example, if the stored type is PRO at launch, the delayed
                // select hits tab 1; 0 != 1, so currentMode becomes 1 and one broadcast is sent. A
                // first selection of tab 0 sends nothing.
                if (activity != null && currentMode != tab.position) {
                    currentMode = tab.position
                    val i = Intent()
                    i.action = ForegroundImmersiveService.TAG
                    i.putExtra(ForegroundImmersiveService.TAG, "ID_CHANGE_SERVICE_TYPE")
                    activity!!.sendBroadcast(i)
                }
                sendEventPosition(tab.position)
            }

            override fun onTabUnselected(tab: Tab) {}
            override fun onTabReselected(tab: Tab) {}
        })
        val linkYoutube = view.findViewById<View>(R.id.info_youtube2)
        linkYoutube.setOnClickListener {
            // Every type opens the same video; PRO and ULTRA also pass a number to YoutubeUtils,
            // while BASIC does not.
            when (TrayUtils.getServiceType()) {
                TrayUtils.ServiceType.BASIC -> YoutubeUtils.watchYoutubeVideo(
                    requireContext(),
                    "HA6wDFrVz9I",
                    true
                )
                TrayUtils.ServiceType.PRO -> YoutubeUtils.watchYoutubeVideo(
                    requireContext(),
                    "HA6wDFrVz9I",
                    83000L,
                    true
                )
                TrayUtils.ServiceType.ULTRA -> YoutubeUtils.watchYoutubeVideo(
                    requireContext(),
                    "HA6wDFrVz9I",
                    144000L,
                    true
                )
                else -> {
                }
            }
        }
        infoSwipe = view.findViewById(R.id.info_swipe)
        infoSwipe!!.setOnClickListener {
            // PRO gets the swipe-up explanation and every other type gets the Android 11 notice.
            // Both dialogs close through hide() on their button.
            if (TrayUtils.getServiceType() == TrayUtils.ServiceType.PRO) {
                val awesomeNoticeDialog = AwesomeNoticeDialog(requireContext())
                awesomeNoticeDialog.setTitle(R.string.keyboard_back_title)
                awesomeNoticeDialog.setMessage(resources.getString(R.string.swipe_up_description))
                awesomeNoticeDialog.setColoredCircle(R.color.colorAccent)
                awesomeNoticeDialog.setDialogIconAndColor(
                    R.drawable.ic_round_info_24px,
                    R.color.white
                )
                awesomeNoticeDialog.setCancelable(true)
                awesomeNoticeDialog.setButtonText(getString(R.string.i_understand))
                awesomeNoticeDialog.setNoticeButtonClick { awesomeNoticeDialog.hide() }
                awesomeNoticeDialog.setButtonBackgroundColor(R.color.dialogNoticeBackgroundColor)
                awesomeNoticeDialog.show()
            } else {
                val awesomeNoticeDialog = AwesomeNoticeDialog(requireContext())
                awesomeNoticeDialog.setTitle(R.string.android_eleven)
                awesomeNoticeDialog.setMessage(R.string.android_eleven_description)
                awesomeNoticeDialog.setColoredCircle(R.color.colorAccent)
                awesomeNoticeDialog.setDialogIconAndColor(
                    R.drawable.ic_round_info_24px,
                    R.color.white
                )
                awesomeNoticeDialog.setCancelable(true)
                awesomeNoticeDialog.setButtonText(getString(R.string.i_understand))
                awesomeNoticeDialog.setNoticeButtonClick { awesomeNoticeDialog.hide() }
                awesomeNoticeDialog.setButtonBackgroundColor(R.color.dialogNoticeBackgroundColor)
                awesomeNoticeDialog.show()
            }
        }
    }

    /**
     * Maps positions 0 to 2 to fixed event names; any other position logs nothing.
     */
    private fun sendEventPosition(position: Int) {
        when (position) {
            0 -> {
                sendEvent("ProBasic", false)
            }
            1 -> {
                sendEvent("ProPro", false)
            }
            2 -> {
                sendEvent("ProUltra", false)
            }
        }
    }

    /**
     * The 100 ms post on the main looper runs after onViewCreated has returned, so by then the
     * listener is registered and infoSwipe is set. If the target tab is already selected,
     * TabLayout calls the empty onTabReselected instead of onTabSelected.
     */
    private fun triggerSelectedTab() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            // Select the tab of the current service type
            val tab = tabLayout.getTabAt(TrayUtils.getServiceType().value)
            tab?.select()
        }, 100)
    }

    /**
     * Every call in this class passes isCrash as false, and it is attached to the event as a
     * boolean parameter.
     */
    private fun sendEvent(customEvent: String, isCrash: Boolean) {
        if (fb != null) {
            val params = Bundle()
            params.putBoolean("isCrash", isCrash)
            fb!!.logEvent(customEvent, params)
        }
    }

    companion object {
        /**
         * Shared by all ProFragment instances; holds the tab position that was last broadcast.
         */
        private var currentMode = 0
    }
}
