package com.jalberix.wialon.presentation.main.visibility

import com.jalberix.wialon.data.model.MonitoringMode

/**
 * State of the visible units/groups screen: the list mode, the shown (searched) items, the ids
 * ticked, whether all shown items are ticked (null for some), and what changed since opening.
 */
data class ContentVisibilityUiState(
    val isUnits: Boolean = true,
    val monitoringMode: MonitoringMode = MonitoringMode.NOT_SET,
    val isMonitoringModeChanged: Boolean = false,
    val isSelectionChanged: Boolean = false,
    val selectedItems: Set<Long> = emptySet(),
    val allSelected: Boolean? = false,
    val shownItems: List<ContentVisibilityItem> = emptyList(),
    val searchText: String = "",
    val isLoading: Boolean = false,
    /** True once the choice is saved: the screen closes. */
    val navigateBack: Boolean? = null
)
