/*
 * Preview of UnitSelectionScreen with empty unit and unit-group states and handlers that do
 * nothing.
 */
package com.jalberix.wialon.presentation.notifications.flow.unitselection

import androidx.compose.runtime.Composable

@Composable
private fun UnitSelectionScreenEmptyPreview() {
    // Both lists start from a default ItemListUiState.
    UnitSelectionScreen(
        unitListUiState = ItemListUiState(),
        handleUnitListUiEvent = { _ ->

        },
        unitGroupListUiState = ItemListUiState(),
        handleUnitGroupListUiState = { _ ->

        },
        onUnitsSelected = {}
    )
}
