/*
 * Declares the MVP pair for sorting the navigation menu. The presenter loads the stored items and
 * saves a new order, and the view displays the list.
 */
package com.jalberix.wialon.presentation.settings.navigationmenu

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel

interface NavigationMenuSortContract {

    interface ContractView : MvpView {
        fun setMenu(items: List<NavigationMenuItemModel>)

        /** The stored menu, in its saved order, to sort. */
        fun showItems(items: List<NavigationMenuItemModel>) = setMenu(items)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun getNavigationMenuItems()
        fun setNavigationMenuItems(items: List<NavigationMenuItemModel>)
    }
}
