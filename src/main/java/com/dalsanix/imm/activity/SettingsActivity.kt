/*
 * Runs the settings screen, where each control reads or writes a preference through TrayUtils. The
 * two switches are loaded from stored values before their listeners are attached, so the initial
 * state does not write anything back. Changing the notification color switch, or picking a color
 * while that switch is on, sends a broadcast whose action and extra both use
 * ForegroundImmersiveService.TAG, so a receiver for that action can apply the new color. The
 * screen background follows the night mode flag on create and on every configuration change.
 */
package com.dalsanix.imm.activity

import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.dalsanix.imm.R
import com.dalsanix.imm.remake.service.ForegroundImmersiveService
import com.dalsanix.imm.util.TrayUtils
import com.safedk.android.utils.Logger
import petrov.kristiyan.colorpicker.ColorPicker

class SettingsActivity : AppCompatActivity() {

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        changeBackground(configuration)
    }

    /**
     * Masking uiMode keeps only the night bits, so other bits in uiMode do not affect the check.
     * When those bits equal UI_MODE_NIGHT_YES the dark color is used; any other value, including
     * undefined, gives white.
     */
    fun changeBackground(configuration: Configuration?) {
        if (configuration == null) return
        val nightModeFlags: Int = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // findViewById returns null before setContentView or if the layout has no such view; the
        // method then leaves the background unchanged.
        val viewById: View = findViewById(R.id.background_layout) ?: return
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            viewById.setBackgroundResource(R.color.colorPrimary1)
        } else {
            viewById.setBackgroundResource(R.color.white)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the TrayUtils reads below that seed the switches.
        TrayUtils.init(applicationContext)
        try {
            // Any exception while setting the title is swallowed so the screen still opens.
            supportActionBar?.title = "Settings"
        } catch (e: Exception) {
        }

        setContentView(R.layout.settings_activity)
        // Called after setContentView so that background_layout can be found.
        changeBackground(resources.configuration)
        val switchBoot = findViewById<SwitchCompat>(R.id.switch_boot)
        switchBoot.isChecked = TrayUtils.isStartOnBoot()
        switchBoot.setOnCheckedChangeListener { _, isChecked ->
            TrayUtils.setStartOnBoot(isChecked)
        }

        val switchColor = findViewById<SwitchCompat>(R.id.switch_color)
        switchColor.isChecked = TrayUtils.isNotificationColor()
        // Stores the flag first, then broadcasts, so whatever receives the broadcast reads the new
        // value.
        switchColor.setOnCheckedChangeListener { _, isChecked ->
            TrayUtils.setNotificationColorOn(isChecked)
            val intent = Intent()
            intent.action = ForegroundImmersiveService.TAG
            intent.putExtra(
                ForegroundImmersiveService.TAG,
                "ID_CHANGE_NOTIFICATION_COLOR"
            )
            sendBroadcast(intent)

        }

        val colorButton = findViewById<ImageButton>(R.id.button_setting)
        colorButton.setOnClickListener { showColorPicker() }

        val linearTuner = findViewById<View>(R.id.tools_layout)
        linearTuner.setOnClickListener { openTuner() }


    }


    /**
     * Builds an explicit intent for the DemoMode component in com.android.systemui and starts it
     * from inside the apply block. If the start throws, for example because no such activity
     * exists, the exception is caught and an error toast is shown instead.
     */
    fun openTuner() {
        try {
            val pack = packageManager
            val intent = Intent().apply {
                component = ComponentName(
                    "com.android.systemui",
                    "com.android.systemui.DemoMode"
                )
                if (pack != null) {
                    logAndStartActivity(this@SettingsActivity, this)
                }
            }
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_LONG).show()
        }
    }

    private fun showColorPicker() {
        val colorPicker = ColorPicker(this)
        colorPicker.setTitle(getString(R.string.color_title))
        colorPicker.show()
        // The listener is attached after show(); choosing a color always saves it, but only
        // broadcasts when the color switch is on.
        colorPicker.setOnChooseColorListener(object : ColorPicker.OnChooseColorListener {
            override fun onChooseColor(position: Int, color: Int) {
                TrayUtils.setNotificationColor(color)
                if (TrayUtils.isNotificationColor()) {
                    val intent = Intent()
                    intent.action = ForegroundImmersiveService.TAG
                    intent.putExtra(
                        ForegroundImmersiveService.TAG,
                        "ID_CHANGE_NOTIFICATION_COLOR"
                    )
                    sendBroadcast(intent)
                }
            }

            override fun onCancel() {
                // Cancelling the picker stores 0 as the notification color and does not broadcast.
                TrayUtils.setNotificationColor(0)
                Toast.makeText(
                    this@SettingsActivity,
                    R.string.color_to_black,
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super.onBackPressed so the closing transition uses these animations instead
        // of the default ones.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left)
    }

    companion object {
        // Logs the call, then starts the activity unless the intent is null.
        @JvmStatic
        fun logAndStartActivity(
            activity: SettingsActivity,
            intent: Intent?
        ) {
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dalsanix/imm/activity/SettingsActivity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }


}
