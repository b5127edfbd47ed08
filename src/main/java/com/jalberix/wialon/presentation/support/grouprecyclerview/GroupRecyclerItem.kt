package com.jalberix.wialon.presentation.support.grouprecyclerview

/**
 * One row of a GroupRecyclerAdapter's flat list: a parent (with [isExpanded] and the rows of its
 * children), a child, or a root item (a parent without children, shown as a plain row).
 */
class GroupRecyclerItem<P : Parent<C>, C> private constructor(
    val parent: P?,
    val child: C?,
    val isRoot: Boolean
) {
    /** A parent row (a root item is not). */
    constructor(parent: P, isRoot: Boolean = false) : this(parent, null, isRoot)

    /** A child row. */
    constructor(child: C) : this(null, child, false)

    val isParent: Boolean
        get() = parent != null && !isRoot

    var isExpanded: Boolean = false

    /** The rows of this parent's children, made once, in the parent's order. */
    val listOfChildItem: List<GroupRecyclerItem<P, C>> by lazy {
        parent?.getChildList()?.map { GroupRecyclerItem<P, C>(it) } ?: emptyList()
    }
}
