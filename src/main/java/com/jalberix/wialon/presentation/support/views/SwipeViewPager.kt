/*
 * Lets the pager skip restoring its saved page: with restoring off, onRestoreInstanceState hands
 * the empty state to super instead of the saved one.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.AbsSavedState
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose page can be left out of the saved state: with [setEnableRestoreState] false,
 * a rebuilt screen opens on the page its controller picks, not on the one shown before.
 */
class SwipeViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var enableRestoreState = true

    fun setEnableRestoreState(enable: Boolean) {
        enableRestoreState = enable
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (enableRestoreState) {
            super.onRestoreInstanceState(state)
        } else {
            // The super call is kept with an empty state because View requires
            // onRestoreInstanceState to reach it; only the pager's saved page is dropped.
            super.onRestoreInstanceState(AbsSavedState.EMPTY_STATE)
        }
    }
}
