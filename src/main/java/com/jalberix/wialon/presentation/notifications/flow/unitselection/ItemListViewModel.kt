/*
 * Keeps the state of a searchable list where several items can be selected, and keeps a
 * notification template's item list matched to the selection. Subclasses fill allItems and
 * shownItems in loadItems. The UI drives everything else through handleUiEvent, which replaces the
 * immutable ItemListUiState in _uiState by copying it. Each selection change is applied to
 * selectedItems in the UI state and also, once initUiState has supplied a template, to that
 * template's items. clearUiState drops the template, the loaded items and the state together.
 */
package com.jalberix.wialon.presentation.notifications.flow.unitselection

import androidx.lifecycle.ViewModel
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class ItemListViewModel : ViewModel() {

    /**
     * Every write copies the current value, so fields the step does not touch keep their values.
     */
    protected val _uiState = MutableStateFlow(ItemListUiState())
    val uiState: StateFlow<ItemListUiState> = _uiState.asStateFlow()

    /**
     * While this is null, selection changes update only the UI state.
     */
    protected var notificationTemplate: NotificationTemplateModel? = null
    /**
     * Holds the unfiltered list from the last successful load. Searches filter this list, and its
     * size is the total that areAllItemsSelected compares against.
     */
    protected val allItems = MutableStateFlow<List<ItemModel>>(emptyList())

    abstract fun loadItems()

    fun initUiState(notificationTemplate: NotificationTemplateModel) {
        this.notificationTemplate = notificationTemplate
    }

    fun clearUiState() {
        _uiState.value = ItemListUiState()
        notificationTemplate = null
        allItems.value = emptyList()
    }

    fun handleUiEvent(uiEvent: ItemListUiEvent) {
        when (uiEvent) {
            ItemListUiEvent.LoadItems -> loadItems()
            is ItemListUiEvent.EnterItemSearchText -> searchItems(uiEvent.itemSearchText)
            ItemListUiEvent.ClearItemSearch -> _uiState.value = _uiState.value.copy(searchText = "")
            is ItemListUiEvent.SelectItem -> selectItem(uiEvent.item)
            is ItemListUiEvent.UnselectItem -> unselectItem(uiEvent.item)
            ItemListUiEvent.SelectAllItems -> selectAllItems()
            ItemListUiEvent.UnselectAllItems -> unselectAllItems()
        }
    }

    /**
     * Puts selected items first and the rest after them, and each group keeps its input order.
     * Membership uses ItemModel equality. For [A, B, C] with only C selected, the result is [C, A,
     * B].
     */
    protected fun sortItemsBySelection(items: List<ItemModel>): List<ItemModel> {
        val selectedItems = _uiState.value.selectedItems
        return mutableListOf<ItemModel>().apply {
            addAll(items.filter { selectedItems.contains(it) })
            addAll(items.filter { it !in selectedItems })
        }
    }

    /**
     * Returns three values: false when nothing is selected, true when the counts match, and null
     * for a partial selection. With 5 items, 0 selected gives false, 5 gives true and 2 gives
     * null.
     */
    protected fun areAllItemsSelected(allItems: List<ItemModel>, selectedItems: Set<ItemModel>) =
        when {
            selectedItems.isEmpty() -> false
            selectedItems.size == allItems.size -> true
            else -> null
        }

    /**
     * Finds items whose name contains the text, ignoring case, so "tr" finds "Truck 1". Empty text
     * shows the whole list. Results are not reordered by selection.
     */
    private fun searchItems(itemSearchText: String) {
        _uiState.value = _uiState.value.copy(searchText = itemSearchText)
        val filteredItems = if (itemSearchText.isNotEmpty()) {
            allItems.value.filter { item ->
                item.name
                    .lowercase()
                    .contains(itemSearchText.lowercase())
            }
        } else {
            allItems.value
        }
        _uiState.value = _uiState.value.copy(shownItems = filteredItems)
    }

    private fun selectItem(item: ItemModel) {
        val selectedItems = _uiState.value.selectedItems.toMutableSet()
        selectedItems.add(item)

        // The template's items go through a set, so an item already there is not added twice. If
        // the template or its items are null, the template stays unchanged.
        val selectedUnits =
            notificationTemplate?.items?.toMutableSet()?.apply { add(item) }?.toList()
        selectedUnits?.let { notificationTemplate?.items = selectedUnits }

        _uiState.value = _uiState.value.copy(
            selectedItems = selectedItems,
            allItemsSelected = areAllItemsSelected(allItems.value, selectedItems)
        )
    }

    private fun unselectItem(item: ItemModel) {
        val selectedItems = _uiState.value.selectedItems.toMutableSet()
        selectedItems.remove(item)

        val selectedUnits =
            notificationTemplate?.items?.toMutableSet()?.apply { remove(item) }?.toList()
        selectedUnits?.let { notificationTemplate?.items = selectedUnits }

        _uiState.value = _uiState.value.copy(
            selectedItems = selectedItems,
            allItemsSelected = areAllItemsSelected(allItems.value, selectedItems)
        )
    }

    /**
     * Acts only on the shown items, which a search may have filtered. It sets allItemsSelected to
     * true without comparing counts.
     */
    private fun selectAllItems() {
        val filteredItems = _uiState.value.shownItems

        // we need to add displayed items to previously selected, not to replace it
        val selectedItems = _uiState.value.selectedItems.toMutableSet()
        selectedItems.addAll(filteredItems)

        val selectedUnits =
            notificationTemplate?.items?.toMutableSet()?.apply { addAll(filteredItems) }?.toList()
        selectedUnits?.let { notificationTemplate?.items = selectedUnits }

        _uiState.value = _uiState.value.copy(
            selectedItems = selectedItems,
            allItemsSelected = true
        )
    }

    private fun unselectAllItems() {
        val filteredItems = _uiState.value.shownItems

        // we need to remove displayed items from previously selected
        // this way we make sure, that selected items in another search queries will not be cleared
        val selectedItems = _uiState.value.selectedItems.toMutableSet()
        selectedItems.removeAll(filteredItems.toSet())

        val selectedUnits =
            notificationTemplate?.items?.toMutableSet()?.apply { removeAll(filteredItems.toSet()) }
                ?.toList()
        selectedUnits?.let { notificationTemplate?.items = selectedUnits }

        // allItemsSelected is set to false directly rather than derived through
        // areAllItemsSelected.
        _uiState.value = _uiState.value.copy(
            selectedItems = selectedItems,
            allItemsSelected = false
        )
    }

}
