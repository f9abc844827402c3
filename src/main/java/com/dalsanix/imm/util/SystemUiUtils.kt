/*
 * Manages windows added through WindowManager and shows toasts. It handles a full-size image
 * overlay, a short bottom strip inflated from a layout and wired to an ITempHide listener, and the
 * removal of both. Callers first create the strip with createSwipeUpViewWithGestures and then add
 * it with attachSwipeView. Later they pass it, together with the image view from createOsView, to
 * removeAllOverlayViews. Nothing is stored here, so the caller owns the views and the toast
 * Handler. Every window operation catches and prints its own exceptions instead of throwing them.
 */
package com.dalsanix.imm.util

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.dalsanix.imm.R
import com.dalsanix.imm.ScreenUtils
import com.dalsanix.imm.custom.BgBottomView
import com.dalsanix.imm.custom.CustomImageView

object SystemUiUtils {

    fun showToast(ctx: Context, hanToast: Handler?, resID: Int) {
        // A null handler shows nothing. Otherwise every pending callback and message on that
        // handler is dropped first, so only the latest toast stays queued.
        hanToast?.let {
            hanToast.removeCallbacksAndMessages(null)
            hanToast.post {
                try {
                    // Any exception raised while building or showing the toast is swallowed.
                    Toast.makeText(ctx.applicationContext, ctx.getString(resID), Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                }
            }
        }
    }

    fun createOsView(ctx: Context): CustomImageView {
        val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val osView = CustomImageView(ctx)
        osView.setImageResource(0)
        try {
            // If adding fails, the view is still returned but not attached. Its windowToken then
            // stays null, so removeAllOverlayViews leaves it alone.
            wm.addView(osView, ScreenUtils.getLayoutParams())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return osView
    }

    fun attachSwipeView(ctx: Context, swipeUpView: View?) {
        val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        try {
            // TYPE_APPLICATION_OVERLAY is required from Android O on; older releases use
            // TYPE_SYSTEM_ERROR.
            val lp: WindowManager.LayoutParams = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT
            ) else WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT
            )
            lp.gravity = Gravity.BOTTOM or Gravity.CENTER
            // The strip spans the full width at the bottom and is 50 pixels tall.
            // FLAG_NOT_FOCUSABLE keeps key input going to the windows below, and
            // FLAG_WATCH_OUTSIDE_TOUCH reports touches outside the strip.
            lp.height = 50
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            // Failures here, such as a view that was already added, are only printed.
            wm.addView(swipeUpView, lp)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null if inflation fails or if the layout root is not a BgBottomView. The listener is
     * set before the view is attached.
     */
    fun createSwipeUpViewWithGestures(ctx: Context, listener: ITempHide?): BgBottomView? {
        var swipeUpView: BgBottomView? = null
        try {
            val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            swipeUpView = inflater.inflate(R.layout.toggle_image, null) as BgBottomView
            swipeUpView.setListener(listener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return swipeUpView
    }

    fun removeAllOverlayViews(ctx: Context, osView: CustomImageView?, swipeUpView: View?) {
        try {
            // Only views that have a window token, meaning they are currently attached, get
            // removed. Calling this twice, or before attaching, is therefore harmless.
            val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager? ?: return
            osView?.let {
                if (it.windowToken != null) wm.removeViewImmediate(it)
            }
            swipeUpView?.let {
                if (it.windowToken != null) wm.removeViewImmediate(it)
            }
        } catch (ignored: Exception) { }
    }

    /**
     * Callback that the swipe strip receives through setListener.
     */
    interface ITempHide {
        fun onTempHide(isHide: Boolean)
    }

     fun closeSystemDialogs(ctx: Context) {

    }
}
