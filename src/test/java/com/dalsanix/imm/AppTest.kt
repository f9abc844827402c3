/*
 * Base for the Robolectric tests. Before each test it clears the app's static singletons by
 * reflection, readies the tray store on the new Application, and sets overlay and usage access to
 * refused. After each test it destroys the services it started. Helpers grant permissions, run the
 * main looper, send the service commands, and read back what the service put in the window manager
 * or Settings.Global. Grants are opt-in, so each test starts from a device that has refused them.
 */
package com.dalsanix.imm

import android.Manifest
import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import com.dalsanix.imm.custom.CustomImageView
import com.dalsanix.imm.fragment.ProFragment
import com.dalsanix.imm.remake.service.ForegroundImmersiveService
import com.dalsanix.imm.util.AppsManager
import com.dalsanix.imm.util.TrayUtils
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

/**
 * Each test gets a new Application, while the app keeps state in singletons: they start afresh.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected lateinit var app: Application
    private val services = mutableListOf<ServiceController<ForegroundImmersiveService>>()

    @Before
    fun resetApp() {
        app = RuntimeEnvironment.getApplication()
        setStatic(TrayUtils::class.java, "appPref", null)
        // EventBus.getDefault builds a new bus when defaultInstance is null, so no subscriber from
        // an earlier test stays registered.
        setStatic(EventBus::class.java, "defaultInstance", null)
        setStatic(ProFragment::class.java, "currentMode", 0)
        setStatic(AppsManager::class.java, "latestActiveApp", "noapp")
        TrayUtils.init(app)
        // Both checks start refused, overlay as errored and usage access as ignored; a test opts
        // in with grantOverlay or grantUsageAccess.
        setOverlayOp(AppOpsManager.MODE_ERRORED)
        setUsageOp(AppOpsManager.MODE_IGNORED)
    }

    @After
    fun stopServices() {
        // Only services built through startService are tracked here.
        services.forEach { it.destroy() }
        AppsManager.stopListener()
    }

    protected fun setStatic(type: Class<*>, name: String, value: Any?) {
        // getDeclaredField finds only fields declared on that class itself, and a private field
        // needs isAccessible before set. The null receiver works because the field is static.
        val field = type.getDeclaredField(name)
        field.isAccessible = true
        field.set(null, value)
    }

    protected fun idle(millis: Long = 0) {
        // Advances the paused main looper by the given time and runs every task due by then; the
        // default of zero runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    protected fun grantOverlay() {
        // Both sources are set, Settings.canDrawOverlays and the app op.
        ShadowSettings.setCanDrawOverlays(true)
        setOverlayOp(AppOpsManager.MODE_ALLOWED)
    }

    private fun setOverlayOp(mode: Int) {
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Binder.getCallingUid(), app.packageName, mode)
    }

    protected fun grantWriteSettings() {
        shadowOf(app).grantPermissions("android.permission.WRITE_SECURE_SETTINGS")
    }

    protected fun grantNotifications() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    protected fun grantUsageAccess() = setUsageOp(AppOpsManager.MODE_ALLOWED)

    private fun setUsageOp(mode: Int) {
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.applicationInfo.uid, app.packageName, mode)
    }

    /** Starts the service as MainActivity does: created, then the start-foreground command. */
    protected fun startService(): ForegroundImmersiveService {
        val intent = Intent(app, ForegroundImmersiveService::class.java)
            .setAction(ForegroundImmersiveService.ACTION_START_FOREGROUND_SERVICE)
        val controller = Robolectric.buildService(ForegroundImmersiveService::class.java, intent)
        services += controller
        // startCommand takes flags 0 and start id 1; get returns the created service.
        return controller.create().startCommand(0, 1).get()
    }

    /** Broadcasts a command to the service as the notification, widget and screens do. */
    protected fun sendToService(command: String) {
        app.sendBroadcast(Intent(ForegroundImmersiveService.TAG).putExtra(ForegroundImmersiveService.TAG, command))
        // The receiver runs on the main looper, so idling delivers the command before this
        // returns.
        idle()
    }

    /** The views that the service added to the window manager. */
    protected fun windowViews(): List<View> {
        val wm = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return Shadow.extract<ShadowWindowManagerImpl>(wm).views
    }

    /** The service's overlay view. */
    protected fun overlayView(): CustomImageView? = windowViews().filterIsInstance<CustomImageView>().lastOrNull()

    /** Every button in a view tree, in order. */
    protected fun buttons(view: View): List<android.widget.Button> = when (view) {
        is android.widget.Button -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Null when the key was never written.
     */
    protected fun policyControl(): String? = Settings.Global.getString(app.contentResolver, "policy_control")

    protected fun View.click() {
        // Idles after the click so handlers posted by it have run before the test checks.
        performClick()
        idle()
    }
}

/** Installs an app with the given label; flags such as ApplicationInfo.FLAG_SYSTEM set its type. */
fun AppTest.installApp(packageName: String, label: String, flags: Int = 0): android.content.pm.PackageInfo {
    val info = android.content.pm.PackageInfo()
    info.packageName = packageName
    info.applicationInfo = android.content.pm.ApplicationInfo().also {
        it.packageName = packageName
        // nonLocalizedLabel is what loadLabel returns when no label resource is set.
        it.nonLocalizedLabel = label
        it.flags = flags
    }
    shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(info)
    return info
}

/** Waits for work that the app does on other threads, running the main looper meanwhile. */
fun AppTest.waitFor(condition: () -> Boolean) {
    // Five seconds in nanoseconds; check throws IllegalStateException once that time has passed.
    val end = System.nanoTime() + 5_000_000_000L
    while (!condition()) {
        check(System.nanoTime() < end) { "timed out" }
        // Idling lets main-thread callbacks from the background work run, and the 20 ms sleep
        // gives the other threads time.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
