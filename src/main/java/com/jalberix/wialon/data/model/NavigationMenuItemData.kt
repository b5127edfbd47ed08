/*
 * Data-layer navigation menu entry keyed by id; isCanHide alone is fixed after construction.
 */
package com.jalberix.wialon.data.model

/**
 * Unless set, position is -1 and every flag is true.
 */
class NavigationMenuItemData(val id: Int,
                             var position: Int = -1,
                             var isVisible: Boolean = true,
                             val isCanHide: Boolean = true,
                             var isAvailable: Boolean = true)
