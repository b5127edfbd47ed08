/*
 * Lets a holder receive an item together with its position in the list.
 */
package com.jalberix.wialon.presentation.support

/** A view holder that shows one item of its adapter's list. */
interface Bindable<T> {
    fun bind(obj: T, position: Int)
}
