/*
 * Hosts the two mode pages and keeps the pager, the stored automatic flag and the service in step.
 * onCreate readies the tray store first, because the start page is read from it. It then starts
 * the service in the foreground and listens for the service's ID_EXIT_AUTOMATIC broadcast and for
 * events from the pages. A page change writes the flag and broadcasts UPDATE_SERVICE_MODE only
 * when the page differs from the stored flag, so the service's own switch back to manual sends
 * nothing. The static content resolver is set only between onCreate and onDestroy.
 */
package com.dalsanix.imm.activity

import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.dalsanix.imm.R
import com.dalsanix.imm.adapter.MainScreenSlidePagerAdapter
import com.dalsanix.imm.databinding.ActivityMainBinding
import com.dalsanix.imm.events.ExitEvent
import com.dalsanix.imm.events.PurchaseProEvent
import com.dalsanix.imm.events.UsageAccessEvent
import com.dalsanix.imm.fragment.ProFragment
import com.dalsanix.imm.fragment.main.AutomaticFragment
import com.dalsanix.imm.remake.service.ForegroundImmersiveService
import com.dalsanix.imm.util.RatingsUtil
import com.dalsanix.imm.util.TrayUtils
import com.dalsanix.imm.util.Utils
import com.google.android.material.tabs.TabLayoutMediator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Page 0 is manual mode and page 1 automatic mode; ProFragment sits below them. Choosing a page
 * stores the mode and tells the service.
 */
class MainActivity : BaseActivity() {
    private lateinit var binding: ActivityMainBinding

    // The service turned automatic mode off and already stored it, so the page change sends nothing.
    private val exitAutomaticReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            binding.viewPagerProMain.currentItem = 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the isAutomaticMode read below.
        TrayUtils.init(applicationContext)
        CONTENT_RESOLVER = contentResolver
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val pager = binding.viewPagerProMain
        pager.adapter = MainScreenSlidePagerAdapter(this)
        TabLayoutMediator(binding.tabLayoutMain, pager) { tab, position ->
            tab.text = if (position == 0) "Manual" else "Automatic"
        }.attach()
        // The callback is registered only after this call, so the page restored from the stored
        // flag does not reach it.
        pager.setCurrentItem(if (TrayUtils.isAutomaticMode()) 1 else 0, false)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val automatic = position == 1
                // Example: the flag is true and the service switches to manual, storing false, and
                // ID_EXIT_AUTOMATIC then moves the pager to 0. Position 0 gives false, which
                // matches the flag, so no broadcast goes out.
                if (TrayUtils.isAutomaticMode() != automatic) {
                    TrayUtils.setAutomaticMode(automatic)
                    val intent = Intent(ForegroundImmersiveService.TAG)
                    intent.putExtra(ForegroundImmersiveService.TAG, "UPDATE_SERVICE_MODE")
                    sendBroadcast(intent)
                }
            }
        })
        // On recreation the fragment manager restores ProFragment itself, so adding one again
        // would stack a second.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, ProFragment()).commit()
        }

        registerAppReceiver(exitAutomaticReceiver, IntentFilter("ID_EXIT_AUTOMATIC"))
        EventBus.getDefault().register(this)

        val service = Intent(this, ForegroundImmersiveService::class.java)
        service.action = ForegroundImmersiveService.ACTION_START_FOREGROUND_SERVICE
        // startForegroundService requires the service to call startForeground soon after; below
        // API 26 ContextCompat uses plain startService.
        ContextCompat.startForegroundService(this, service)

        if (TrayUtils.took3Days()) {
            RatingsUtil.showRating(this)
        }
    }

    @Deprecated("AutomaticFragment starts the usage access screen for a result from this activity")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Usage access is checked afresh on return from the settings screen, and the result is
        // posted for subscribers.
        if (requestCode == AutomaticFragment.REQUEST_USAGE_PERMISSION) {
            EventBus.getDefault().post(UsageAccessEvent(Utils.hasUsageAccess(this)))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PurchaseProEvent) {
        startActivity(Intent(this, BuyActivity::class.java))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ExitEvent) {
        // The same request as the notification's exit action.
        val intent = Intent(this, ForegroundImmersiveService::class.java)
        intent.putExtra("EXIT", true)
        startService(intent)
        finish()
    }

    override fun onDestroy() {
        // The default bus holds this activity until it is unregistered.
        EventBus.getDefault().unregister(this)
        unregisterReceiver(exitAutomaticReceiver)
        // Clearing keeps the static field from holding the destroyed activity's resolver.
        CONTENT_RESOLVER = null
        super.onDestroy()
    }

    companion object {
        var CONTENT_RESOLVER: ContentResolver? = null
    }
}
