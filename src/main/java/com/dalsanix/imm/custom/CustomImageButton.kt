/*
 * A draggable image button that fades while pressed, reports plain clicks and triple taps through
 * IClickEvent, and drags a companion ImageView along with it. On ACTION_DOWN, onTouchEvent stores
 * the touch offset and the press time. On ACTION_MOVE it moves both views. On ACTION_UP it decides
 * whether a click happened and counts quick, short taps. setViewListener has to be called before
 * any drag, because ACTION_MOVE dereferences iv with !!.
 */
package com.dalsanix.imm.custom

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton

class CustomImageButton : AppCompatImageButton {

    /**
     * Companion view placed beside the button on every ACTION_MOVE; assigned only through
     * setViewListener.
     */
    private var iv: ImageView? = null

    private var listener: IClickEvent? = null

    /**
     * Offset from the view's position to the raw screen touch point, captured on ACTION_DOWN so
     * the view keeps its grab point while dragged.
     */
    private var dX: Float = 0f
    private var dY: Float = 0f

    private var touchDownMs: Long = 0
    private var lastTapTimeMs: Long = 0
    private var numberOfTaps = 0
    /**
     * True from ACTION_DOWN until the first ACTION_MOVE; ACTION_UP reports a plain click only
     * while it is still true, so even a tiny move cancels the click.
     */
    private var touch = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun setListener(listener: IClickEvent?) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {

            MotionEvent.ACTION_DOWN -> {
                animationIn()
                touch = true
                // Example: view at x=100, finger at rawX=130 gives dX=-30; a later move to
                // rawX=200 places the view at x=170.
                dX = this.x - event.rawX
                dY = this.y - event.rawY

                touchDownMs = System.currentTimeMillis()
            }

            MotionEvent.ACTION_MOVE -> {
                touch = false
                this.animate()
                    .x(event.rawX + dX)
                    .y(event.rawY + dY)
                    .setDuration(0)
                    .start()
                // The iv sits one iv-width left of the button and half an iv-height lower, e.g.
                // button x=170 with iv width 40 gives iv x=130.
                iv!!.animate()
                    .x(event.rawX + dX - iv!!.width)
                    .y(event.rawY + dY + iv!!.height / 2f)
                    .setDuration(0)
                    .start()
            }

            MotionEvent.ACTION_UP -> {

                // The plain click is sent before the tap timing checks, so it fires for long
                // presses too, and the last tap of a triple also sends false first.
                if (touch) listener?.onClicked(false)
                animationOut()

                if (System.currentTimeMillis() - touchDownMs > ViewConfiguration.getTapTimeout()) {
                    // Press too long: don't count taps
                    numberOfTaps = 0
                    lastTapTimeMs = 0
                    return true
                }

                // A tap extends the run only if the previous counted tap ended within the
                // double-tap timeout; otherwise counting restarts at 1.
                if (numberOfTaps > 0 && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                    numberOfTaps += 1
                } else {
                    numberOfTaps = 1
                }

                lastTapTimeMs = System.currentTimeMillis()

                // Only the exact count 3 fires; a fourth quick tap makes 4 and fires nothing, and
                // the count keeps rising until a slow or long tap resets it.
                if (numberOfTaps == 3) {
                    listener?.onClicked(true)
                }
            }

            else -> {
                // Actions such as ACTION_CANCEL are not consumed and run no fade.
                return false
            }
        }
        return true
    }

    /**
     * Public one-shot blink for callers; it ends with the button at alpha 0.3 after 2.2 s in
     * total.
     */
    fun toggleAnimation() {
        // Fade in over 200 ms, then fade out over 2000 ms
        val blinkOnAnim = ObjectAnimator.ofFloat(this, "alpha", 0.3f, 1f)
        blinkOnAnim.duration = 200

        val blinkOffAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f)
        blinkOffAnim.duration = 2000

        //有顺序的动画执行
        val animatorSet = AnimatorSet()
        animatorSet.play(blinkOffAnim).after(blinkOnAnim)
        animatorSet.start()

    }

    /**
     * Always starts from 0.3, so pressing in the middle of a fade-out first jumps the alpha down
     * to 0.3.
     */
    private fun animationIn() {
        // Fade in over 200 ms
        val blinkOnAnim = ObjectAnimator.ofFloat(this, "alpha", 0.3f, 1f)
        blinkOnAnim.duration = 200

        val animatorSet = AnimatorSet()
        animatorSet.play(blinkOnAnim)
        animatorSet.start()
    }

    private fun animationOut() {
        // Fade out over 2000 ms
        val blinkOffAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f)
        blinkOffAnim.duration = 2000

        val animatorSet = AnimatorSet()
        animatorSet.play(blinkOffAnim)
        animatorSet.start()
    }

    fun setViewListener(iv: ImageView?) {
        this.iv = iv
    }

    /**
     * onClicked(false) is a plain click without movement; onClicked(true) is the third quick short
     * tap.
     */
    interface IClickEvent {
        fun onClicked(isTriple: Boolean)
    }

}
