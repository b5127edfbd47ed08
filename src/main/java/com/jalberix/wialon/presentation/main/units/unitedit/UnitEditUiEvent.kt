/*
 * A sealed set of inputs passed to UnitEditViewModel.handleUiEvent from both edit screens; object
 * cases carry no data, while data class cases carry the changed value.
 */
package com.jalberix.wialon.presentation.main.units.unitedit

import com.jalberix.wialon.presentation.model.UnitModel

/** What the user does on the unit edit screens. */
sealed class UnitEditUiEvent {
    data class EnterUnitName(val unitName: String) : UnitEditUiEvent()

    /** Save the changed name, icon and rotation. */
    object UpdateProperties : UnitEditUiEvent()

    /**
     * Carries the rotation alone, for when only the toggle changes; ChangeIcon carries its own
     * rotation.
     */
    data class ChangeIconRotation(val isIconRotated: Boolean) : UnitEditUiEvent()

    /** A library icon [iconName] (shown from [url]) was chosen, with its rotation. */
    data class ChangeIcon(val url: String, val iconName: String, val isIconRotated: Boolean) : UnitEditUiEvent()

    data class SetUiState(val unit: UnitModel) : UnitEditUiEvent()

    object LoadIcons : UnitEditUiEvent()
}
