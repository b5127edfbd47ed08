/*
 * Draws a unit after the typed text. The suffix comes from the layout attribute or the property,
 * and onDraw paints it in the hint colour just after the text, only while there is text.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.jalberix.wialon.R

/**
 * An edit field that shows a unit after the text typed (for example " km"), drawn in the hint
 * colour; the unit is not part of the text. It comes from the `suffix` attribute.
 */
class EditTextWithSuffix @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    var suffix: String = ""
        set(value) {
            field = value
            // Redraws so a new suffix shows at once.
            invalidate()
        }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithSuffix, defStyleAttr, 0)
        try {
            // A missing attribute leaves the suffix empty, which draws nothing; the array is
            // recycled even if reading fails.
            suffix = typedArray.getString(R.styleable.EditTextWithSuffix_suffix).orEmpty()
        } finally {
            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val typed = text?.toString().orEmpty()
        // With no text the hint is showing, so no unit is drawn next to it.
        if (suffix.isEmpty() || typed.isEmpty()) return
        val textWidth = paint.measureText(typed)
        val previousColor = paint.color
        paint.color = currentHintTextColor
        // The suffix starts where the text ends: with a left compound padding of 16 and "12"
        // measuring 30 pixels, it is drawn from x 46 on the text's baseline.
        canvas.drawText(suffix, compoundPaddingLeft + textWidth, baseline.toFloat(), paint)
        // Restores the paint's colour so the next text drawing is not in the hint colour.
        paint.color = previousColor
    }
}
