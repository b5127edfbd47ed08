/*
 * Shows a short sliding snackbar with a caller-chosen background color. By default, it is moved to
 * the top of its parent when the parent uses FrameLayout or CoordinatorLayout layout params.
 */
package com.jalberix.wialon.presentation.support.common

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.getColor as getColorCompat

/**
 * backgroundTint is a color resource id, not a color value; it is resolved through getColorCompat
 * against the snackbar's context.
 */
fun showSnackbar(
    contextView: View,
    text: String,
    @ColorRes backgroundTint: Int = R.color.background_neutral,
    top: Boolean = true,
) {
    val snackbar = Snackbar.make(contextView, text, Snackbar.LENGTH_SHORT)
    if (top) {
        // Only one of these safe casts can succeed, since the two LayoutParams types are
        // unrelated. When neither matches, the snackbar keeps its default bottom position even
        // with top = true.
        val params: FrameLayout.LayoutParams? = snackbar.view.layoutParams as? FrameLayout.LayoutParams
        val coordinatorLayoutParams = snackbar.view.layoutParams as? CoordinatorLayout.LayoutParams
        when {
            params != null -> {
                params.gravity = Gravity.TOP
                // The modified params are assigned back to the view so the new gravity is applied
                // at layout.
                snackbar.view.layoutParams = params
            }
            coordinatorLayoutParams != null -> {
                coordinatorLayoutParams.gravity = Gravity.TOP
                snackbar.view.layoutParams = coordinatorLayoutParams
            }
        }
    }
    snackbar.animationMode = Snackbar.ANIMATION_MODE_SLIDE
    snackbar.setBackgroundTint(getColorCompat(snackbar.context, backgroundTint))
    snackbar.show()
}
