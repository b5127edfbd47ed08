package com.jalberix.wialon.presentation.support

/** An adapter whose items can be swiped away (see SwipeToDeleteCallback). */
interface Swipeable {
    fun swipe(position: Int)
}
