package com.jalberix.wialon.presentation.support

import com.jalberix.wialon.presentation.support.views.SlidingUpLayout

/** Told when a SlidingUpLayout's panel moves: its new top margin and its state. */
interface MarginChangeListener {
    fun onTopMarginChanged(topMargin: Int, state: SlidingUpLayout.State)
}
