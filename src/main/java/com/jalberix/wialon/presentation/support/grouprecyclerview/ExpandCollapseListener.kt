package com.jalberix.wialon.presentation.support.grouprecyclerview

/** Told when a parent row was expanded or collapsed, with the parent's position. */
interface ExpandCollapseListener {
    fun onParentExpanded(parentPosition: Int)
    fun onParentCollapsed(parentPosition: Int)
}
