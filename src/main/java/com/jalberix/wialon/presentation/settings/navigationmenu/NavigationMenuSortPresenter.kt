/*
 * Loads the navigation menu items through one interactor and shows them, mapped to presentation
 * models, on the attached view. It saves a reordered list back through a second interactor.
 * Loading is asynchronous: the result comes back in a callback, and only the success branch
 * reaches the view.
 */
package com.jalberix.wialon.presentation.settings.navigationmenu

import com.jalberix.wialon.domain.interactor.menu.GetNavigationMenuItems
import com.jalberix.wialon.domain.interactor.menu.SetNavigationMenuItems
import com.jalberix.wialon.presentation.mapper.toDomain
import com.jalberix.wialon.presentation.mapper.toModel
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class NavigationMenuSortPresenter @Inject constructor(
    private val getNavigationMenuItems: GetNavigationMenuItems,
    private val setNavigationMenuItems: SetNavigationMenuItems
) : MvpBasePresenter<NavigationMenuSortContract.ContractView>(), NavigationMenuSortContract.Presenter {

    override fun getNavigationMenuItems() {
        getNavigationMenuItems.execute {
            // The first `either` branch is empty, so on failure the view gets no call.
            // `ifViewAttached` drops the result if the view detached before it arrived.
            it.either({ }, { items -> ifViewAttached { view -> view.showItems(items.toModel()) } })
        }
    }

    override fun setNavigationMenuItems(items: List<NavigationMenuItemModel>) {
        // Models are mapped back to domain items before saving. The save result is not passed to
        // the view.
        setNavigationMenuItems.params(items.toDomain())
            .execute { }
    }
}
