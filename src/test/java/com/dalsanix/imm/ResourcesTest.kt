/*
 * Checks that the build's resources and manifest fit together. Every generated view binding must
 * inflate under the app theme. The launcher, receivers, service and widget provider named in the
 * manifest must resolve through the package manager.
 */
package com.dalsanix.imm

import android.content.ComponentName
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.dalsanix.imm.databinding.ActivityMainBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import java.io.File

class ResourcesTest : AppTest() {
    @Test
    fun everyBindingInflatesAndBindsItsLayout() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme))
        // Reads the compiled binding classes from the build output, so the test depends on running
        // from the module directory with classes under target/classes.
        val dir = File("target/classes/" + ActivityMainBinding::class.java.packageName.replace('.', '/'))
        val bindings = dir.list()!!.filter { it.endsWith("Binding.class") }
        // The fixed count makes an added or removed layout fail until the number is updated.
        assertEquals(19, bindings.size)
        for (name in bindings) {
            val type = Class.forName("com.dalsanix.imm.databinding." + name.removeSuffix(".class"))
            // Each binding's static inflate(LayoutInflater) is called by reflection; an inflation
            // error surfaces as an InvocationTargetException.
            val binding = type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding
            assertNotNull(name, binding.root)
        }
    }

    @Test
    fun manifestComponentsResolve() {
        val pm = app.packageManager
        assertEquals(
            "com.dalsanix.imm.rampup.activity.GuideActivity",
            pm.getLaunchIntentForPackage(app.packageName)!!.component!!.className
        )
        for (receiver in listOf("receiver.TokenBroadcastReceiver", "receiver.MyAppWidgetProvider", "listeners.StartService")) {
            assertNotNull(pm.getReceiverInfo(ComponentName(app, "com.dalsanix.imm.$receiver"), 0))
        }
        assertNotNull(pm.getServiceInfo(ComponentName(app, "com.dalsanix.imm.remake.service.ForegroundImmersiveService"), 0))
        val widgets = pm.queryBroadcastReceivers(Intent("android.appwidget.action.APPWIDGET_UPDATE").setPackage(app.packageName), 0)
        assertEquals("com.dalsanix.imm.receiver.MyAppWidgetProvider", widgets.single().activityInfo.name)
    }
}
