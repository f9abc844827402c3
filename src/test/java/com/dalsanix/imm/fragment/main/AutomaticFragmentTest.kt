/*
 * Exercises the automatic page, where each installed app gets its own stored immersive state. The
 * list stays hidden behind a usage-access prompt, and the page also has search, a type filter and
 * taps that cycle the states. automaticPage() installs three apps and turns automatic mode on
 * before it builds MainActivity. list() waits until loading has finished. names() forces a layout
 * large enough to bind every row and then reads the labels, and tap() clicks a row by its label
 * and returns that row's state icon. The states are read and preset through TrayUtils.
 */
package com.dalsanix.imm.fragment.main

import android.content.pm.ApplicationInfo
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.dalsanix.imm.AppTest
import com.dalsanix.imm.R
import com.dalsanix.imm.activity.BuyActivity
import com.dalsanix.imm.activity.MainActivity
import com.dalsanix.imm.installApp
import com.dalsanix.imm.util.TrayUtils
import com.dalsanix.imm.util.TrayUtils.AppImmersiveState
import com.dalsanix.imm.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class AutomaticFragmentTest : AppTest() {
    private lateinit var main: MainActivity

    private fun automaticPage(): View {
        installApp("com.example.maps", "Maps")
        installApp("com.example.notes", "Notes")
        installApp("com.example.system", "System tool", ApplicationInfo.FLAG_SYSTEM)
        // Automatic mode has to be on before the activity is built, so that the page opens in this
        // mode.
        TrayUtils.setAutomaticMode(true)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return main.findViewById(R.id.root_usage)
    }

    private fun list(): RecyclerView {
        val list = main.findViewById<RecyclerView>(R.id.my_recycler_view)
        // The filter button becomes visible only once the list has loaded, so it serves as the
        // signal that loading is done.
        waitFor { list.adapter != null && main.findViewById<View>(R.id.filter_apps).visibility == View.VISIBLE }
        return list
    }

    private fun names(list: RecyclerView): List<String> {
        waitFor {
            list.requestLayout()
            // A RecyclerView binds only the rows that fit. An exact 1000 by 4000 size gives every
            // row a view holder, and the loop waits until none is null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 4000)
            (0 until list.adapter!!.itemCount).all { list.findViewHolderForAdapterPosition(it) != null }
        }
        // The labels are sorted, so the order in which the apps load does not matter.
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<android.widget.TextView>(R.id.text_name).text.toString()
        }.sorted()
    }

    private fun tap(list: RecyclerView, name: String): ImageView {
        // names() is called here for its layout side effect, so that every row has a bound view.
        names(list)
        val item = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<android.widget.TextView>(R.id.text_name).text == name }
        item.click()
        return item.findViewById(R.id.state_image)
    }

    @Test
    fun usageAccessThenTheListSearchAndTapsCycleTheStates() {
        val prompt = automaticPage()
        assertEquals(View.VISIBLE, prompt.visibility)
        main.findViewById<View>(R.id.button_usage_access).click()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, request.intent.action)

        grantUsageAccess()
        // The result code is 0, yet the prompt hides and the list appears. This shows that the
        // page checks the permission again on return instead of trusting the result.
        shadowOf(main).receiveResult(request.intent, 0, null)
        idle()
        val list = list()
        assertEquals(View.GONE, prompt.visibility)
        // Besides the three installed apps, the list holds a fourth entry named Immersive Mode.
        assertEquals(listOf("Immersive Mode", "Maps", "Notes", "System tool"), names(list))

        // The search ignores case, so MAP narrows the four rows down to Maps alone.
        main.findViewById<SearchView>(R.id.search_view).setQuery("MAP", false)
        waitFor { list.adapter!!.itemCount == 1 }

        // Past the grace time without pro, a tap offers the purchase and changes nothing.
        tap(list, "Maps")
        assertEquals(BuyActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(AppImmersiveState.NONE, TrayUtils.getAppKey("com.example.maps"))

        // Once the grace time has been reset, taps change the state, going from NONE to BOTTOM and
        // then to BOTH.
        TrayUtils.resetCurrentTimeGrace()
        tap(list, "Maps")
        assertEquals(AppImmersiveState.BOTTOM, TrayUtils.getAppKey("com.example.maps"))
        tap(list, "Maps")
        assertEquals(AppImmersiveState.BOTH, TrayUtils.getAppKey("com.example.maps"))
    }

    @Test
    fun aRecreatedViewGetsItsOwnListAndSearch() {
        grantUsageAccess()
        automaticPage()
        list()
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<AutomaticFragment>().single()
        // Detaching and attaching the fragment destroys and rebuilds its view. The new view must
        // load its own adapter with all four rows, and its search must filter that adapter.
        main.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        main.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        val view = fragment.requireView()
        val list = view.findViewById<RecyclerView>(R.id.my_recycler_view)
        waitFor { view.findViewById<View>(R.id.filter_apps).visibility == View.VISIBLE }
        assertEquals(4, list.adapter!!.itemCount)
        view.findViewById<SearchView>(R.id.search_view).setQuery("MAP", false)
        waitFor { list.adapter!!.itemCount == 1 }
    }

    @Test
    fun withoutUltraATapSkipsTopAndStoresTheStateItsIconShows() {
        grantUsageAccess()
        TrayUtils.resetCurrentTimeGrace()
        // The app starts at BOTH. Without ULTRA, the next tap wraps round to NONE and skips TOP,
        // and the icon's resource matches the stored state.
        TrayUtils.resetAppKey("com.example.maps", AppImmersiveState.BOTH)
        automaticPage()
        val icon = tap(list(), "Maps")
        assertEquals(AppImmersiveState.NONE, TrayUtils.getAppKey("com.example.maps"))
        assertEquals(shadowOf(icon.drawable).createdFromResId, R.drawable.im_none_holo_half)
    }

    @Test
    fun ultraWithWriteAccessReachesTop() {
        grantUsageAccess()
        grantWriteSettings()
        TrayUtils.setServiceType(TrayUtils.ServiceType.ULTRA)
        TrayUtils.resetCurrentTimeGrace()
        // With ULTRA and write access, the tap after BOTH reaches TOP.
        TrayUtils.resetAppKey("com.example.maps", AppImmersiveState.BOTH)
        automaticPage()
        tap(list(), "Maps")
        assertEquals(AppImmersiveState.TOP, TrayUtils.getAppKey("com.example.maps"))
    }

    @Test
    fun typeSwitchesFilterTheList() {
        grantUsageAccess()
        automaticPage()
        val list = list()
        main.findViewById<View>(R.id.filter_apps).click()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        // The system switch is turned off and the filter is confirmed with OK. The system app
        // drops out of the list, and the switch is stored under KEY_SYSTEM_APP.
        dialog.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_system).isChecked = false
        dialog.findViewById<View>(R.id.filter_ok).click()
        assertEquals(listOf("Immersive Mode", "Maps", "Notes"), names(list))
        assertEquals(false, TrayUtils.getAppType(TrayUtils.KEY_SYSTEM_APP))
    }
}
