package com.jalberix.wialon.presentation.support.grouprecyclerview

/**
 * A parent row of a GroupRecyclerAdapter: the children it shows when expanded, and whether it
 * starts expanded.
 */
interface Parent<C> {

    fun getChildList(): List<C>

    fun isDefaultExpanded(): Boolean
}
