package com.jalberix.wialon.presentation.notifications.flow.unitselection

import androidx.compose.runtime.Composable

/**
 * Passes empty states and no-op handlers, so the screen renders with no data and ignores all
 * events.
 */
@Composable
private fun UnitSelectionScreenPreview() {
    UnitSelectionScreen(
        itemList = ItemListUiState(),
        handleItemEvent = { _ ->

        },
        unitList = ItemListUiState(),
        handleUnitEvent = { _ ->

        },
        closeAndApply = {}
    )
}
