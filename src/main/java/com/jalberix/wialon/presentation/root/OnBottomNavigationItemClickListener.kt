/*
 * A callback for a bottom menu tap, with the item's position and its model.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.presentation.model.NavigationMenuItemModel

interface OnBottomNavigationItemClickListener {
    fun onItemClick(pos: Int, item: NavigationMenuItemModel)
}
