package com.jalberix.wialon.presentation.support.grouprecyclerview;

import java.util.List;

/**
 * A parent row of a GroupRecyclerAdapter: the children it shows when expanded, and whether it
 * starts expanded. A Java interface, so Kotlin reads both as properties (childList,
 * isDefaultExpanded) while the models implement the getters.
 */
public interface Parent<C> {

    List<C> getChildList();

    boolean isDefaultExpanded();
}
