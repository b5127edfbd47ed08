/*
 * A plain class that serves as a Parent for the grouped recycler view: the adapter asks
 * getChildList for the rows under a header and isDefaultExpanded for how the header starts.
 */
package com.jalberix.wialon.presentation.main.units.info

import com.jalberix.wialon.presentation.support.grouprecyclerview.Parent

/**
 * One section of the unit details. A section with children is collapsible; one without shows its
 * [value] next to the title. [isExpanded] is a one-shot request that the header applies on bind and
 * then clears, so it is null once shown. Equality is by reference, so the adapter keeps the
 * expanded state of a section across updates.
 */
class Section(
    val title: String,
    val hasChild: Boolean = false,
    var isExpanded: Boolean? = null,
    var value: String = "",
    val child: MutableList<SectionChild> = mutableListOf()
) : Parent<SectionChild> {

    /** The title shown in the header. */
    val name: String
        get() = title

    /**
     * Returns the same mutable list held in child, not a copy, so later changes to child are what
     * the adapter reads.
     */
    override fun getChildList(): List<SectionChild> = child

    /** Sections open through the header's request ([isExpanded]), not by default. */
    override fun isDefaultExpanded(): Boolean = false
}
