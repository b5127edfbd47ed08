/*
 * Backs a screen where the user chooses which units or groups are shown in monitoring.
 * setViewState sets isUnits and starts collecting the monitoring mode, and each collected mode
 * rebuilds uiState. The LoadItems event then fetches units or groups into items and sets the first
 * selection: either every item, or the ids already stored for monitoring. Select, unselect and
 * search events edit selectedItems and shownItems in uiState. UpdateContentVisibility sends the
 * selection with the current mode and sets navigateBack when the save succeeds.
 */
package com.jalberix.wialon.presentation.main.visibility

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wialon.data.model.MonitoringMode
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.SearchGroups
import com.jalberix.wialon.domain.interactor.SearchUnits
import com.jalberix.wialon.domain.interactor.UpdateContentVisibility
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringGroupIds
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringMode
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringUnitIds
import com.jalberix.wialon.presentation.mapper.convertToContentVisibilityItems
import com.jalberix.wialon.presentation.support.UiEventHandler
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

class ContentVisibilityViewModel @Inject constructor(
    private val searchUnits: SearchUnits,
    private val searchGroups: SearchGroups,
    private val getMonitoringMode: GetMonitoringMode,
    private val getMonitoringUnitIds: GetMonitoringUnitIds,
    private val getMonitoringGroupIds: GetMonitoringGroupIds,
    private val updateContentVisibility: UpdateContentVisibility,
    private val analyticsPostEvent: AnalyticsPostEvent
) : ViewModel(), UiEventHandler<ContentVisibilityUiEvent> {
    /**
     * Every update reads the current value and writes a copy, so fields not named in a copy keep
     * their values.
     */
    private val _uiState = MutableStateFlow(ContentVisibilityUiState())
    val uiState: StateFlow<ContentVisibilityUiState> = _uiState.asStateFlow()

    /**
     * Holds the full converted list from the last successful load. Search filters this list, while
     * uiState.shownItems holds only the filtered or reordered view of it.
     */
    private val items = MutableStateFlow<List<ContentVisibilityItem>>(emptyList())

    /**
     * Chooses between loading units and loading groups, and is passed to updateContentVisibility
     * when saving. It stays true until setViewState is called.
     */
    private var isUnits = true

    /**
     * Call before LoadItems. A mode emitted after loading replaces the state, which drops the
     * loaded shownItems and selectedItems.
     */
    fun setViewState(isUnits: Boolean) {
        this.isUnits = isUnits
        viewModelScope.launch {
            getMonitoringMode.invoke().collectLatest {
                // A failed mode result leaves the state unchanged.
                it.either({ }, { monitoringMode: Int ->
                    // Each mode change resets the whole state to its defaults
                    _uiState.value = ContentVisibilityUiState(
                        isUnits = isUnits,
                        monitoringMode = MonitoringMode.fromInt(monitoringMode)
                    )
                    Any()
                })
            }
        }
    }

    override fun handleUiEvent(uiEvent: ContentVisibilityUiEvent) {
        when (uiEvent) {
            is ContentVisibilityUiEvent.UpdateContentVisibility -> {
                // The selection and mode are read before launching, so the save uses the values
                // present when the event arrived, not any later edits.
                val itemsList = _uiState.value.selectedItems.toList()
                val mode = _uiState.value.monitoringMode
                viewModelScope.launch {
                    updateContentVisibility.invoke(isUnits, itemsList, mode.mode)
                        .collectLatest { result ->
                            // Saved: the screen closes; a failure keeps it open with the choice.
                            result.either({ }, { _uiState.value = _uiState.value.copy(navigateBack = true) })
                        }
                }
            }
            is ContentVisibilityUiEvent.ChangeMonitoringMode -> {
                val oldMode = _uiState.value.monitoringMode
                // Choosing the current mode again leaves isMonitoringModeChanged untouched. A
                // change only marks the flag and does not reload the items or the selection.
                if (oldMode != uiEvent.monitoringMode) {
                    _uiState.value = _uiState.value.copy(
                        isMonitoringModeChanged = true,
                        monitoringMode = uiEvent.monitoringMode
                    )
                }
            }
            is ContentVisibilityUiEvent.UnselectItem -> {
                // Copies into a new set instead of changing the set held by the current state.
                // allSelected is measured against shownItems, so during a search it reflects the
                // filtered list only.
                val set = _uiState.value.selectedItems.toMutableSet()
                set.remove(uiEvent.item.id)
                _uiState.value = _uiState.value.copy(
                    isSelectionChanged = true,
                    selectedItems = set,
                    allSelected = checkIfAllSelectedById(set, _uiState.value.shownItems)
                )
            }
            is ContentVisibilityUiEvent.SelectItem -> {
                // Adding an id that is already selected leaves the set unchanged, but
                // isSelectionChanged is still set.
                val set = _uiState.value.selectedItems.toMutableSet()
                set.add(uiEvent.item.id)
                _uiState.value = _uiState.value.copy(
                    isSelectionChanged = true,
                    selectedItems = set,
                    allSelected = checkIfAllSelectedById(set, _uiState.value.shownItems)
                )
            }
            is ContentVisibilityUiEvent.SelectAllUnits -> {
                // Adds only the visible ids, and keeps selections hidden by the search. Example:
                // shown [1,2] and selected {3} give {1,2,3}, and allSelected becomes true.
                val shownIds = _uiState.value.shownItems.map { it.id }
                val set = _uiState.value.selectedItems.toMutableSet()
                set.addAll(shownIds)
                _uiState.value = _uiState.value.copy(
                    isSelectionChanged = true,
                    selectedItems = set,
                    allSelected = checkIfAllSelectedById(set, _uiState.value.shownItems)
                )
            }
            is ContentVisibilityUiEvent.UnselectAllUnits -> {
                // Removes only the visible ids. Example: shown [1,2] and selected {1,2,3} give
                // {3}. Then 0 of 2 shown ids are selected, so allSelected is false.
                val shownIds = _uiState.value.shownItems.map { it.id }
                val set = _uiState.value.selectedItems.toMutableSet()
                set.removeAll(shownIds)
                _uiState.value = _uiState.value.copy(
                    isSelectionChanged = true,
                    selectedItems = set,
                    allSelected = checkIfAllSelectedById(set, _uiState.value.shownItems)
                )
            }
            is ContentVisibilityUiEvent.EnterSearchText -> {
                searchItems(uiEvent.text)
            }
            ContentVisibilityUiEvent.LoadItems -> {
                loadAllItems()
            }
        }
    }

    /**
     * Counts only the selected ids that are also shown. Example: selection {1,3} with shown [1,2]
     * gives a count of 1 out of 2, so the result is null. An empty selection returns false before
     * any counting.
     */
    private fun checkIfAllSelectedById(selection: Set<Long>, shownItems: List<ContentVisibilityItem>): Boolean? {
        if (selection.isEmpty()) return false
        val idsList = shownItems.map { it.id }
        val selectedShownCount = idsList.count { selection.contains(it) }
        return checkIfAllSelected(selectedShownCount, idsList.size)
    }

    // true when everything is selected, false when nothing is, null for a partial selection
    private fun checkIfAllSelected(selectionCount: Int, shownItemsCount: Int): Boolean? {
        // shownItemsCount is tested before 0. So when nothing is shown, a count of 0 matches the
        // first branch and gives true.
        return when (selectionCount) {
            shownItemsCount -> true
            0 -> false
            else -> null
        }
    }

    /**
     * Matching ignores case and looks for a substring, so "tr" finds "Truck 1". Filtered results
     * keep the order of items. Empty text brings back the whole list with the selected items
     * first.
     */
    private fun searchItems(searchText: String) {
        _uiState.value = _uiState.value.copy(searchText = searchText)
        val shownItems: List<ContentVisibilityItem>
        if (searchText.isNotEmpty()) {
            shownItems = items.value.filter { it.name.lowercase().contains(searchText.lowercase()) }
        } else {
            shownItems =
                sortItemsCheckedFirst(_uiState.value.selectedItems.toList(), items.value)
        }
        _uiState.value = _uiState.value.copy(
            shownItems = shownItems,
            allSelected = checkIfAllSelectedById(_uiState.value.selectedItems, shownItems)
        )
    }

    /**
     * isLoading is reset to false by the success and failure paths of the load and sort methods
     * below.
     */
    private fun loadAllItems() {
        _uiState.value = _uiState.value.copy(isLoading = true)
        if (this.isUnits) {
            loadAllUnits()
        } else {
            loadAllGroups()
        }
    }

    private fun loadAllUnits() {
        searchUnits.execute {
            it.either(
                { _uiState.value = _uiState.value.copy(isLoading = false) },
                { units: List<SimpleUnit> ->
                    items.value = convertToContentVisibilityItems(units)
                    // Reads the mode at callback time, not at the time the load was requested.
                    sortUnits(_uiState.value.monitoringMode)
                }
            )
        }
    }

    private fun sortUnits(mode: MonitoringMode) {
        // With 19 or fewer units in ALL mode, every unit is preselected without reading stored
        // ids. With 20 units, the else branch is taken. For an empty list the count is 0 of 0, so
        // allSelected is true.
        if (items.value.size < 20 && mode == MonitoringMode.ALL) {
            val set = items.value.map { it.id }.toSet()
            _uiState.value = _uiState.value.copy(
                shownItems = items.value,
                isLoading = false,
                selectedItems = set,
                allSelected = checkIfAllSelected(set.size, items.value.size)
            )
        } else {
            // The flag is true only in WEB mode. ALL mode with 20 or more units also reaches this
            // branch and passes false.
            getMonitoringUnitIds.params(mode == MonitoringMode.WEB).execute {
                it.either(
                    { _uiState.value = _uiState.value.copy(isLoading = false) },
                    { ids: List<Long> ->
                        val set = ids.toSet()
                        // Stored ids that have no matching loaded unit still go into
                        // selectedItems, but they are not counted toward allSelected.
                        val shownItems = sortItemsCheckedFirst(ids, items.value)
                        _uiState.value = _uiState.value.copy(
                            shownItems = shownItems,
                            isLoading = false,
                            selectedItems = set,
                            allSelected = checkIfAllSelectedById(set, shownItems)
                        )
                    }
                )
            }
        }
    }

    private fun loadAllGroups() {
        searchGroups.execute {
            it.either(
                { _uiState.value = _uiState.value.copy(isLoading = false) },
                { groups: List<Group> ->
                    items.value = convertToContentVisibilityItems(groups)
                    sortGroups(_uiState.value.monitoringMode)
                }
            )
        }
    }

    private fun sortGroups(mode: MonitoringMode) {
        val units: ArrayList<Long> = arrayListOf()
        // Collects the unit ids of every group, and a null unitIds adds nothing. The limit at the
        // next step counts distinct units, not groups. Example: groups {1,2} and {2,3} give 3. It
        // is also inclusive: 20 units still select everything.
        items.value.forEach { units.addAll(it.unitIds?: emptyList()) }

        if (units.toSet().size <= 20 && mode == MonitoringMode.ALL) {
            val set = items.value.map { it.id }.toSet()
            _uiState.value = _uiState.value.copy(
                shownItems = items.value,
                isLoading = false,
                selectedItems = set,
                allSelected = checkIfAllSelected(set.size, items.value.size)
            )
        } else {
            getMonitoringGroupIds.params(mode == MonitoringMode.WEB).execute {
                it.either(
                    { _uiState.value = _uiState.value.copy(isLoading = false) },
                    { ids: List<Long> ->
                        val set = ids.toSet()
                        // Uses the same ordering and counting as for units, applied to group ids.
                        val shownItems = sortItemsCheckedFirst(ids, items.value)
                        _uiState.value = _uiState.value.copy(
                            shownItems = shownItems,
                            isLoading = false,
                            selectedItems = set,
                            allSelected = checkIfAllSelectedById(set, shownItems)
                        )
                    }
                )
            }
        }
    }

    /**
     * Splits the list into two parts and keeps the original order inside each part. Example:
     * checked [3] with items [1,2,3] gives [3,1,2]. Each contains call scans the whole list, so
     * the cost grows with items times checked ids.
     */
    private fun sortItemsCheckedFirst(listOfCheckedItems: List<Long>, itemsList: List<ContentVisibilityItem>): List<ContentVisibilityItem> {
        val itemsSortedChecked = ArrayList<ContentVisibilityItem>()
        itemsSortedChecked.addAll(itemsList.filter { listOfCheckedItems.contains(it.id) })
        itemsSortedChecked.addAll(itemsList.filter { !listOfCheckedItems.contains(it.id) })
        return itemsSortedChecked
    }

    companion object {
        private const val LOG_TAG = "ContentVisibilityViewModel"
    }
}
