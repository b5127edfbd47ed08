/*
 * Only changeUnit must be written. The two defaults chain, so resetSelection falls through to
 * removeSelection, and a page that overrides neither clears nothing.
 */
package com.jalberix.wialon.presentation.main.units

/**
 * A page of the unit card (Info, History) that follows the unit chosen in the card.
 */
interface UnitChangeable {

    /** Shows the unit [unitId] named [unitName] instead of the current one. */
    fun changeUnit(unitId: Long, unitName: String)

    /**
     * Clears the selection the page made (e.g. a history event shown on the map) and its state.
     * A page without selectable items has nothing to clear.
     */
    fun resetSelection() {
        // Overriding only removeSelection also changes what resetSelection does, because this
        // default calls it.
        removeSelection()
    }

    /** Removes the highlight of the selected item. A page without selectable items has none. */
    fun removeSelection() {
        // Pages without selectable items (unit info) keep no selection.
    }
}
