/*
 * The presenter loads the pickable objects for a template, given the current selection, and
 * answers either with the list or with onFailure. Either argument may be null.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.wialon.presentation.model.ItemModel

/**
 * Pairs the report object picker (units, groups, geofences or geofence groups of the template)
 * with its presenter.
 */
class ItemsContract {
    interface Presenter : MvpPresenter<ContractView> {
        fun loadItems(selectedTemplate: TemplateModel?, selectedItem: ItemModel?)
    }

    interface ContractView : MvpView {
        fun onItemsLoaded(items: List<ItemModel>)
        fun onFailure()
    }
}
