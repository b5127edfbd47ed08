package com.jalberix.wialon.presentation.support

import android.view.View

/** Told of a tap on an item of a list, with the tapped view and the item's position. */
interface OnItemClickListener<T> {
    fun onItemClick(item: T, v: View, position: Int)
}

/** Told of a tap on a child item inside a parent item of a grouped list. */
interface OnChildItemClickListener<T> {
    fun onItemClick(parentItem: T?, item: T, v: View, position: Int, childPosition: Int)
}
