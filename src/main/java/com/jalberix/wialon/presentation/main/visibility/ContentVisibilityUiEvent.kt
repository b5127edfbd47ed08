/*
 * A sealed set of inputs sent to ContentVisibilityViewModel.handleUiEvent from both visibility
 * screens.
 */
package com.jalberix.wialon.presentation.main.visibility

import com.jalberix.wialon.data.model.MonitoringMode

/** What the user does on the visible units/groups screens. */
sealed class ContentVisibilityUiEvent {
    object LoadItems : ContentVisibilityUiEvent()

    /** Save the ticked items and the list mode. */
    object UpdateContentVisibility : ContentVisibilityUiEvent()

    data class ChangeMonitoringMode(val monitoringMode: MonitoringMode) : ContentVisibilityUiEvent()

    /**
     * SelectItem and UnselectItem carry the whole item, while the state keeps only ids, in
     * selectedItems. That is a Set, so it holds each id at most once.
     */
    data class SelectItem(val item: ContentVisibilityItem) : ContentVisibilityUiEvent()

    data class UnselectItem(val item: ContentVisibilityItem) : ContentVisibilityUiEvent()

    object SelectAllUnits : ContentVisibilityUiEvent()

    object UnselectAllUnits : ContentVisibilityUiEvent()

    /**
     * Carries only the search text; the state keeps it in searchText next to shownItems.
     */
    data class EnterSearchText(val text: String) : ContentVisibilityUiEvent()
}
