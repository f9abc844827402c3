/*
 * Checks that QueryApps.query reports every installed app with a type, a plain-text name and a
 * stored default state. The query answers through callbacks: onAppReceived is called for each app
 * and onAppComplete is called at the end. The test waits on a flag set by onAppComplete and then
 * checks the collected models.
 */
package com.dalsanix.imm.listeners

import android.content.pm.ApplicationInfo
import android.content.pm.Signature
import com.dalsanix.imm.AppTest
import com.dalsanix.imm.installApp
import com.dalsanix.imm.model.AppModel
import com.dalsanix.imm.util.TrayUtils
import com.dalsanix.imm.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test

class QueryAppsTest : AppTest() {
    @Test
    fun eachInstalledAppComesWithItsTypeAndAStoredState() {
        // The signed app gets the same signature as the android package, so it is reported as
        // SIGNED_SYSTEM. Maps has a different signature and stays USER.
        val platform = Signature("0102")
        installApp("android", "Android System").signatures = arrayOf(platform)
        installApp("com.example.maps", "Maps").signatures = arrayOf(Signature("0a0b"))
        installApp("com.example.system", "System tool", ApplicationInfo.FLAG_SYSTEM)
        // The updated-system-app flag on its own is enough for the SYSTEM type.
        installApp("com.example.updated", "Updated tool", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)
        installApp("com.example.signed", "Signed tool").signatures = arrayOf(platform)
        val privileged = installApp("com.example.privileged", "Privileged tool")
        // privateFlags is hidden, so it is set by reflection. Bit 3 (value 8) is expected to
        // produce the PRIVILEGED type.
        ApplicationInfo::class.java.getDeclaredField("privateFlags").also { it.isAccessible = true }
            .setInt(privileged.applicationInfo, 1 shl 3)

        // The label is empty, but the non-localized label is a SpannableString. The reported name
        // is its plain text.
        installApp("com.example.styled", "").applicationInfo!!.nonLocalizedLabel = android.text.SpannableString("Styled")

        val apps = mutableListOf<AppModel>()
        var complete = false
        QueryApps.query(app, object : QueryApps.IQueryApps {
            override fun onAppReceived(app: AppModel) { apps += app }
            override fun onAppComplete() { complete = true }
        })
        waitFor { complete }
        val types = apps.associate { it.appPackage to it.type }
        assertEquals(QueryApps.AppType.USER, types["com.example.maps"])
        assertEquals(QueryApps.AppType.SYSTEM, types["com.example.system"])
        assertEquals(QueryApps.AppType.SYSTEM, types["com.example.updated"])
        assertEquals(QueryApps.AppType.SIGNED_SYSTEM, types["com.example.signed"])
        assertEquals(QueryApps.AppType.PRIVILEGED, types["com.example.privileged"])
        assertEquals("Maps", apps.first { it.appPackage == "com.example.maps" }.appName)
        assertEquals("Styled", apps.first { it.appPackage == "com.example.styled" }.appName)
        // getAllStates maps each package to the raw state value, and the query leaves Maps at
        // NONE.
        assertEquals(TrayUtils.AppImmersiveState.NONE.value, TrayUtils.getAllStates()["com.example.maps"])
    }
}
