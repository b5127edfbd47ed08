/*
 * Builds a styled, comma-separated line of zone or address names for display. Each entry whose
 * color is set gets a small filled circle in that color, drawn as an inline image span before its
 * name.
 */
package com.jalberix.wialon.presentation.mapper

import android.content.res.Resources
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan

import com.jalberix.wialon.presentation.model.AddressModel

/**
 * Null or empty input yields an empty Spanned; otherwise entries keep the list's order.
 */
fun convertToZoneOrAddress(addresses: List<AddressModel>?): Spanned {
    val spannableStringBuilder = SpannableStringBuilder()
    if (addresses.isNullOrEmpty()) {
        return spannableStringBuilder.append("")
    } else {
        var counter = 0
        addresses.forEach { address ->
            if (counter++ != 0)
                spannableStringBuilder.append(", ")
            val shapeDrawable = ShapeDrawable(OvalShape())
            val color = address.color
            if (color != null) {
                // Force the zone color to be fully opaque
                shapeDrawable.paint.color = 0xFF000000.toInt() or color
                // The circle is 10 dp converted to pixels with the system density, e.g. density
                // 2.0 gives a 20 px square; bounds must be set because the image span sizes itself
                // from them.
                val size = (10 * Resources.getSystem().displayMetrics.density).toInt()
                shapeDrawable.setBounds(0, 0, size, size)
                val imageSpan = ImageSpan(shapeDrawable, DynamicDrawableSpan.ALIGN_BASELINE)
                // This space is a placeholder character that the image span replaces on screen;
                // the second space separates the circle from the name.
                spannableStringBuilder.append(" ")
                spannableStringBuilder.setSpan(
                    imageSpan, spannableStringBuilder.length - 1, spannableStringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStringBuilder.append(" ")
            }
            spannableStringBuilder.append(address.name)
        }
        return spannableStringBuilder
    }
}
