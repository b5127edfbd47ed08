/*
 * The outcome of a save, derived from UnitEditUiState.updateResult by isUnitPropertiesSaved.
 */
package com.jalberix.wialon.presentation.main.units.unitedit

/** How saving the unit's properties ended. */
enum class SavedState {
    SAVED_SUCCESSFULLY,
    ERROR
}
