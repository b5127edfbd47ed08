/*
 * Hides the bottom navigation while the keyboard is open. onSizeChanged keeps the tallest height
 * seen at the current width and treats a shrink of more than a quarter of the root view's height
 * as the keyboard.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalberix.wialon.R

/**
 * The root screen's frame. While the soft keyboard is open (the frame has lost more than a
 * quarter of the screen's height) the bottom navigation bar ([R.id.bottomView]) is hidden, so it
 * does not ride on top of the keyboard; it comes back when the keyboard closes.
 */
class HideBottomNavigationConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var fullHeight = 0

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A new width, as after a rotation, resets the full height; a taller height raises it.
        if (w != oldw || h > fullHeight) fullHeight = h
        // With a root of 2000 and a full height of 1900, shrinking to 1100 loses 800, more than
        // 500, so the bar is hidden.
        val keyboardShown = fullHeight - h > rootView.height / 4
        val bottomNavigation = findViewById<View>(R.id.bottomView) ?: return
        val visibility = if (keyboardShown) View.GONE else View.VISIBLE
        if (bottomNavigation.visibility != visibility) {
            // The change is posted because onSizeChanged runs inside a layout pass, and a
            // visibility change there would need another one.
            post { bottomNavigation.visibility = visibility }
        }
    }
}
