/*
 * An ImageButton that recolors its image to match its current drawable state. The ColorStateList
 * comes from the TintableImageView styleable or from setColorFilter. Whenever the state changes
 * (pressed, focused and so on), drawableStateChanged looks up the color for the new state and
 * applies it as a color filter.
 */
package com.dalsanix.imm.custom

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageButton
import com.dalsanix.imm.R

class TintedImageButton : ImageButton {

    private var tint: ColorStateList? = null

    /**
     * This constructor skips init, so tint stays null until setColorFilter is called.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs, defStyle)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyle,
        defStyleRes
    ) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val array =
            context.obtainStyledAttributes(
                attrs, R.styleable.TintableImageView, defStyle, 0
            )
        // Index 0 is the styleable's first attribute; the result is null when the XML does not set
        // it.
        tint = array.getColorStateList(0)
        array.recycle()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Only stateful lists are re-applied here, since their color can differ between states.
        if (tint != null && tint!!.isStateful) updateTintColor()
    }

    fun setColorFilter(tint: ColorStateList) {
        this.tint = tint
        // Applies at once for the current state; 0 is the fallback when no state in the list
        // matches.
        super.setColorFilter(tint.getColorForState(drawableState, 0))
    }

    private fun updateTintColor() {
        val color = tint!!.getColorForState(drawableState, 0)
        super.setColorFilter(color)
    }
}
