/*
 * Switches an ImageView between enabled and disabled and tints its current drawable with a
 * matching color resource, which setTint resolves against the view's context.
 */
package com.jalberix.wialon.presentation.util

import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.jalberix.wialon.R

fun ImageView.enable() {
    isEnabled = true
    setTint(R.color.icon_on_primary)
}

fun ImageView.disable() {
    isEnabled = false
    setTint(R.color.icon_disabled)
}

fun ImageView.setTint(@ColorRes color: Int) {
    DrawableCompat.setTint(
        drawable,
        ContextCompat.getColor(context, color)
    )
}
