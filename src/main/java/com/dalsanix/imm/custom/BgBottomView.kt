/*
 * Draws a filled hump made of three quadratic curves rising from the bottom edge, 400 px wide
 * around dX, with its y coordinates scaled by heightFactor. When animated, a main-thread handler
 * re-runs a runnable every 15 ms that lowers heightFactor from 10 so the hump rises into view.
 * Near the top of the cycle the runnable shows an upward arrow, then resets and waits one second
 * before repeating. A touch stops the animation and lets the finger drive the hump instead. A
 * GestureDetector turns an upward fling into onTempHide(false) on the listener given to
 * setListener.
 */
package com.dalsanix.imm.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.dalsanix.imm.R
import com.dalsanix.imm.util.SystemUiUtils

class BgBottomView: View {
    private val paint = Paint()
    private val paintLine = Paint()
    private val path = Path()
    /**
     * Multiplies the curves' y values: with a 100 px tall view the peak control point sits at y
     * 450 (below the view) for 10 and at y 45 for 1.
     */
    private var heightFactor = 10f
    private var han : Handler? = null
    private var listener: SystemUiUtils.ITempHide? = null
    private var gestureDetector: GestureDetector? = null
    private var drawArrow = false
    /**
     * The animation resets this to the view's centre on every tick, while ACTION_DOWN moves it to
     * the touch point.
     */
    var dX: Float = 0f
    var dY: Float = 0f

    companion object{
        private const val TAG = "BgBottomView"
    }

    var run = Runnable {
        // Before layout the width is 0, so the tick only re-posts itself until the view has a
        // size.
        if (width == 0) {
            animateRunnable()
            return@Runnable
        }
        dX = width / 2f
        // Going from 10 in 0.1 steps, a cycle takes about 92 ticks, roughly 1.4 s at 15 ms each.
        heightFactor -= .1f
        if ((heightFactor)<1f){
            drawArrow = true
        }
        // This branch does not invalidate, so the last drawn frame, arrow included, stays on
        // screen through the one-second pause.
        if (heightFactor <= 0.8) {
            heightFactor = 10f
            drawArrow = false
            han!!.postDelayed({ animateRunnable() }, 1000)
        }else {
            invalidate()
            animateRunnable()
        }
    }

    constructor(context: Context?): super(context)
    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs)
    // Runs for every constructor, so the handler and gesture detector always exist.
    init {
        Log.d(TAG, "Paint set")
        paint.color = ContextCompat.getColor(context!!,R.color.colorPrimary)
        paint.alpha = 255
        paint.strokeWidth = 1f
        paintLine.color = Color.WHITE
        paintLine.alpha = 255
        paintLine.isAntiAlias = true
        paintLine.strokeWidth = 4f
        heightFactor = 10f
        han = Handler(Looper.getMainLooper())
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener(){
            override fun onDown(e: MotionEvent): Boolean {
                Log.d(TAG, "OnDown")
                return false
            }
            override fun onShowPress(e: MotionEvent) {
            }
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                Log.d(TAG, "OnUp")
                return false
            }
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                return false
            }
            override fun onLongPress(e: MotionEvent) {
            }
            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                // A null start event leaves the fling unhandled.
                if (e1==null)
                    return false
                // Only a start point lower on screen than the end point, which is an upward fling,
                // notifies the listener; setListener must have supplied one, because it is
                // dereferenced with !!.
                if(e1.y - e2.y > 0){
                    listener!!.onTempHide(false)
                }
                return true
            }
        })
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){

    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): super(context, attrs, defStyleAttr, defStyleRes){

    }
    override fun onDraw(canvas: Canvas) {

        super.onDraw(canvas)
        val xLine = dX
        // The outer curves start and end on the bottom edge, 200 px either side of dX, and the
        // default fill style closes the shape along that edge.
        val yLine = measuredHeight.toFloat()
        path.reset()
        path.moveTo(xLine-200, yLine)
        // Only y is scaled: with yLine 100 and heightFactor 2 the peak control point lands at
        // (100-55)*2 = 90, near the bottom, versus 45 at factor 1.
        path.quadTo(xLine-100, (yLine-10)*heightFactor, xLine-50, (yLine-35)*heightFactor)
        path.quadTo(xLine, (yLine-55)*heightFactor, xLine+50, (yLine-35)*heightFactor)
        path.quadTo(xLine+100, (yLine-10)*heightFactor, xLine+200, yLine)
        canvas.drawPath(path, paint)
        if (drawArrow){
            // The arrow has a fixed size and position, 10 to 35 px above the bottom with two short
            // head strokes, whatever heightFactor is.
            canvas.drawLine(xLine, yLine-10,xLine, yLine-35,paintLine)
            canvas.drawLine(xLine, yLine-35,xLine-7, yLine-25,paintLine)
            canvas.drawLine(xLine, yLine-35,xLine+7, yLine-25,paintLine)
        }
    }

    fun animate(isAnimate: Boolean) {
        if(isAnimate) {
            heightFactor = 10f
            animateRunnable()
        }
        else {
            // Clearing every callback also cancels a pending one-second restart, so no tick
            // survives a stop.
            han!!.removeCallbacksAndMessages(null)

            drawArrow = false
        }
    }
    private fun animateRunnable(){
        han!!.postDelayed(run, 15)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the loop so no runnable stays posted for a detached view.
        animate(false)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        Log.d(TAG, "Event Action: ${event.action}")
        when (event.action) {
            // Release only resets the shape; it does not restart the animation that ACTION_DOWN
            // stopped.
            MotionEvent.ACTION_UP -> {
                Log.d(TAG, "Action up")
                heightFactor = 10f
                drawArrow = false
                invalidate()

            }
            MotionEvent.ACTION_DOWN -> {
                // Stopping first keeps the runnable from overwriting dX and heightFactor while the
                // finger controls them.
                animate(false)
                dX = event.x
                dY = event.y
                heightFactor = 10f
                invalidate()
                Log.d(TAG, "Action down")
            }
            MotionEvent.ACTION_MOVE -> {
                var move = event.y
                drawArrow = false
                if (move > height){
                    move = height.toFloat()
                }
                // At the very top the finger shows the arrow, and the clamp keeps the divisor
                // positive.
                if (move < 1){
                    move = 1f
                    drawArrow = true
                }
                // Example with height 200: a finger at y 100 gives 2, at y 1 gives 200/199 ≈
                // 1.005, and a clamped y of 200 gives 200/0f, positive infinity.
                heightFactor = height / (height - move)
                invalidate()
                Log.d(TAG, "Action move")
            }
            else -> {
                heightFactor = 10f
                drawArrow = false
                invalidate()
            }
        }
        // The detector sees every event after the local state update; the event counts as handled
        // if either the detector or the base View consumes it.
        return gestureDetector!!.onTouchEvent(event) || super.onTouchEvent(event)
    }

    fun setListener(listener: SystemUiUtils.ITempHide?) {
        this.listener = listener
    }
}
