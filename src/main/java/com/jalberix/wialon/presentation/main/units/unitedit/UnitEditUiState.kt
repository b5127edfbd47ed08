/*
 * An immutable snapshot that both edit screens read through collectAsState. Every change means a
 * copy, and the fun members work out what is ready to save and how the last save ended.
 */
package com.jalberix.wialon.presentation.main.units.unitedit

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.UnitIconsModel

/**
 * State of the unit edit screens: the name being typed and its check, the icon (current URL and
 * the newly chosen icon's name), the icon rotation, what the user may change (access rights), the
 * icon library, and the result of the last save (null until saved).
 */
data class UnitEditUiState(
    val unitName: String = "",
    val canChangeName: Boolean = false,
    val unitNameValidationState: UnitEditViewModel.UnitNameValidationState =
        UnitEditViewModel.UnitNameValidationState.VALID,
    val unitNameChanged: Boolean = false,
    val unitIconUrl: String = "",
    val newUnitIcon: String = "",
    val canChangeUnitIcon: Boolean = false,
    val isIconRotated: Boolean = false,
    val isIconRotatedChanged: Boolean = false,
    val canChangeIconRotation: Boolean = false,
    val iconsModel: UnitIconsModel? = null,
    val updateResult: Either<Failure, Unit>? = null
) {
    /** A valid name that differs from the unit's. */
    fun isUnitNameChanged(): Boolean =
        unitNameChanged && unitNameValidationState == UnitEditViewModel.UnitNameValidationState.VALID

    /**
     * An empty newUnitIcon means no library icon was chosen; the current icon is kept in
     * unitIconUrl instead.
     */
    fun isUnitIconChanged(): Boolean = newUnitIcon.isNotEmpty()

    fun isUnitIconRotationChanged(): Boolean = isIconRotatedChanged

    /** How the last save ended, null while nothing was saved. */
    fun isUnitPropertiesSaved(): SavedState? = when (updateResult) {
        // A when used as a value must cover every case, so besides null, Right and Left are the
        // only outcomes; for example, updateResult = Either.Left(failure) gives ERROR.
        null -> null
        is Either.Right -> SavedState.SAVED_SUCCESSFULLY
        is Either.Left -> SavedState.ERROR
    }
}
