package com.jalberix.wialon.presentation.notifications.flow.unitselection

import com.jalberix.wialon.presentation.model.ItemModel

/**
 * State of a unit or unit-group list: the shown (searched) items, the selection, and the
 * tri-state "all selected" flag (null for a partial selection).
 */
data class ItemListUiState(
    val searchText: String = "",
    val shownItems: List<ItemModel> = emptyList(),
    val selectedItems: Set<ItemModel> = emptySet(),
    val allItemsSelected: Boolean? = false,
    val isLoading: Boolean = false
)
