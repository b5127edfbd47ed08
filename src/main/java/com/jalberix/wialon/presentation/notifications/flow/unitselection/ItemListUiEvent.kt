/*
 * One event per user action on a unit or unit-group list. SelectItem and UnselectItem carry the
 * ItemModel itself, which ItemListUiState keeps in a Set, so equal items count once.
 */
package com.jalberix.wialon.presentation.notifications.flow.unitselection

import com.jalberix.wialon.presentation.model.ItemModel

/** What the user does on a unit or unit-group list. */
sealed class ItemListUiEvent {
    object LoadItems : ItemListUiEvent()
    data class EnterItemSearchText(val itemSearchText: String) : ItemListUiEvent()
    object ClearItemSearch : ItemListUiEvent()
    data class SelectItem(val item: ItemModel) : ItemListUiEvent()
    data class UnselectItem(val item: ItemModel) : ItemListUiEvent()
    object SelectAllItems : ItemListUiEvent()
    object UnselectAllItems : ItemListUiEvent()
}
