/*
 * Shows a radio group for choosing which system bars to hide, and keeps it in step with the mode
 * stored through TrayUtils. The stored mode is read into the buttons on resume and whenever an
 * "ID_SWITCH_STATE" broadcast arrives. Any change in the group posts a RadioButtonsEvent on
 * EventBus, which this fragment receives on the main thread. After a 250 ms debounce it writes the
 * chosen mode back and broadcasts an update to the service's action. The EventBus registration and
 * the receiver are set up in onCreateView and removed in onDestroyView, so both last only as long
 * as the view.
 */
package com.dalsanix.imm.fragment.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.dalsanix.imm.R
import com.dalsanix.imm.events.RadioButtonsEvent
import com.dalsanix.imm.remake.service.ForegroundImmersiveService
import com.dalsanix.imm.util.TrayUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ManualFragment : Fragment() {
    /**
     * Re-reads the stored mode and checks the matching button; an unknown mode string leaves the
     * selection as it is. Because check() fires the group's listener, each broadcast also leads to
     * a debounced write-back and update broadcast.
     */
    private val mSwitchState: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            when (TrayUtils.getServiceMode()) {
                "ID_NOTIFICATION" -> {
                    modeType.check(R.id.radio_hide_top)
                }
                "ID_NAV" -> {
                    modeType.check(R.id.radio_hide_nav_bar)
                }
                "ID_FULL" -> {
                    modeType.check(R.id.radio_hide_all)
                }
                "ID_NONE" -> {
                    modeType.check(R.id.radio_none)
                }
            }
        }
    }

    private lateinit var modeType: RadioGroup
    private lateinit var hideNotificationRadio: RadioButton
    private lateinit var hideNoneRadio: RadioButton
    private lateinit var hideNavBarRadio: RadioButton
    private lateinit var hideAllRadio: RadioButton
    /**
     * Main-thread handler used only to debounce onMessageEvent; its pending runnable is cleared on
     * every new event and when the view is destroyed.
     */
    private lateinit var han: Handler

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Paired with the unregister in onDestroyView. EventBus throws if the same subscriber is
        // registered twice, so the two calls must stay on matching lifecycle steps.
        EventBus.getDefault().register(this)

        // The overload taking an export flag exists from API 33, so older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            requireActivity().registerReceiver(
                mSwitchState,
                IntentFilter("ID_SWITCH_STATE"),
                Context.RECEIVER_EXPORTED
            )
        else
            requireActivity().registerReceiver(mSwitchState, IntentFilter("ID_SWITCH_STATE"))

        return inflater.inflate(R.layout.main_manual, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        modeType = view.findViewById(R.id.radio_group)
        han = Handler(Looper.getMainLooper())

        hideNotificationRadio = view.findViewById(R.id.radio_hide_top)
        hideNoneRadio = view.findViewById(R.id.radio_none)
        hideNavBarRadio = view.findViewById(R.id.radio_hide_nav_bar)
        hideAllRadio = view.findViewById(R.id.radio_hide_all)

        // Both user taps and programmatic changes from the receiver or initState reach this
        // listener, and the event comes back to this fragment's onMessageEvent.
        modeType.setOnCheckedChangeListener { _, _ ->
            EventBus.getDefault().post(RadioButtonsEvent(1))
        }
    }

    /**
     * Needs the buttons bound in onViewCreated, which is why it runs from onResume. Setting
     * isChecked inside the group also fires the group listener.
     */
    private fun initState() {
        when (TrayUtils.getServiceMode()) {
            "ID_NOTIFICATION" -> {
                hideNotificationRadio.isChecked = true
            }
            "ID_NAV" -> {
                hideNavBarRadio.isChecked = true
            }
            "ID_FULL" -> {
                hideAllRadio.isChecked = true
            }
            "ID_NONE" -> {
                hideNoneRadio.isChecked = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        initState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RadioButtonsEvent?) {
        // Dropping any pending runnable means only the last change within 250 ms is applied; three
        // quick taps give one write and one broadcast.
        han.removeCallbacksAndMessages(null)
        han.postDelayed({
            // Only one button in the group can be checked. If none is, no mode is written, but the
            // update broadcast is still sent.
            when {
                hideNoneRadio.isChecked -> {
                    TrayUtils.setServiceMode("ID_NONE")
                }
                hideNavBarRadio.isChecked -> {
                    TrayUtils.setServiceMode("ID_NAV")
                }
                hideAllRadio.isChecked -> {
                    TrayUtils.setServiceMode("ID_FULL")
                }
                hideNotificationRadio.isChecked -> {
                    // For BASIC or PRO service types the notification-only mode is refused.
                    // "ID_NONE" is stored and the None button is checked, which fires the listener
                    // and schedules another pass. A toast is shown, and the return skips this
                    // pass's broadcast.
                    if (TrayUtils.getServiceType() == TrayUtils.ServiceType.BASIC || TrayUtils.getServiceType() == TrayUtils.ServiceType.PRO) {
                        TrayUtils.setServiceMode("ID_NONE")
                        modeType.check(R.id.radio_none)

                        Toast.makeText(activity, getString(R.string.not_available_free), Toast.LENGTH_SHORT).show()
                        return@postDelayed
                    }
                    TrayUtils.setServiceMode("ID_NOTIFICATION")
                }
            }

            sendBroadcastUpdateServiceMode()
        }, 250)
    }

    /**
     * The action and the extra key are both ForegroundImmersiveService.TAG. Nothing is sent while
     * the fragment is detached, and any exception is swallowed.
     */
    private fun sendBroadcastUpdateServiceMode() {
        try {
            val i = Intent()
            i.action = ForegroundImmersiveService.TAG
            i.putExtra(ForegroundImmersiveService.TAG, "ID_UPDATE_SERVICE_MODE_UI")
            if (activity != null)
                activity!!.sendBroadcast(i)
        } catch (ignored: Exception) {
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        // Removing the pending debounce keeps the delayed runnable from touching the buttons after
        // the view is gone.
        han.removeCallbacksAndMessages(null)

        requireActivity().unregisterReceiver(mSwitchState)

        super.onDestroyView()
    }
}
