/*
 * Holds the editing state for one unit's name, icon and icon rotation, and turns UI events into
 * state changes and a save request. setViewState, called directly or through SetUiState, must run
 * first. It stores the original unit, which later events compare against to tell what changed, and
 * it seeds the exposed state flow from the unit's access flags. Edit events update copies of the
 * state. UpdateProperties sends only the changed fields, and icon lists and save results come back
 * from coroutines into the same flow.
 */
package com.jalberix.wialon.presentation.main.units.unitedit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalberix.wialon.data.wialon.AccessFlag
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.LoadIcons
import com.jalberix.wialon.domain.interactor.item.UpdateUnitProperties
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.UiEventHandler
import com.jalberix.wialon.presentation.validation.isItemNameValid

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

class UnitEditViewModel @Inject constructor(private val updateUnitProperties: UpdateUnitProperties,
                                            private val analyticsPostEvent: AnalyticsPostEvent,
                                            private val loadIcons: LoadIcons
) : ViewModel(), UiEventHandler<UnitEditUiEvent> {

    /**
     * Baseline for change detection. It stays null until setViewState runs, and while it is null
     * UpdateProperties returns without saving.
     */
    private var unit: UnitModel? = null

    private val _uiState = MutableStateFlow(UnitEditUiState())
    val uiState: StateFlow<UnitEditUiState> = _uiState.asStateFlow()

    companion object {
        private const val LOG_TAG = "UnitEditViewModel"
    }

    enum class UnitNameValidationState {
        VALID, SHORT, INCORRECT
    }

    fun setViewState(unit: UnitModel) {
        this.unit = unit
        val flags: Long? = unit.userAccessLevel
        val unitName = unit.name
        // A missing access level grants every right
        val canChangeName = (flags ?: -1L) and AccessFlag.EDIT_NAME.value == AccessFlag.EDIT_NAME.value
        val canChangeIcon = (flags ?: -1L) and AccessFlag.EDIT_IMAGE.value == AccessFlag.EDIT_IMAGE.value
        // Permission to change rotation is taken from the EDIT_OTHER bit, not from the image bit.
        val canChangeIconRotation = (flags ?: -1L) and AccessFlag.EDIT_OTHER.value == AccessFlag.EDIT_OTHER.value
        val iconRotation = unit.isIconRotate
        // Only the value 1 counts as rotated, so null, 0 or any other number gives false.
        val isIconRotated: Boolean = iconRotation != null && iconRotation == 1
        // The whole state is replaced, so any field not passed here takes its UnitEditUiState
        // default and earlier edits or loaded icons are dropped.
        _uiState.value = UnitEditUiState(
            unitName = unitName,
            canChangeName = canChangeName,
            isIconRotated = isIconRotated,
            canChangeIconRotation = canChangeIconRotation,
            unitIconUrl = unit.iconUrl ?: "",
            canChangeUnitIcon = canChangeIcon
            )
    }


    override fun handleUiEvent(uiEvent: UnitEditUiEvent) {
        when(uiEvent) {
            is UnitEditUiEvent.EnterUnitName -> {
                // The typed text is stored before validation, so the field shows it even when it
                // is rejected.
                _uiState.value = _uiState.value.copy(unitName = uiEvent.unitName)
                // Checks run in order: under 4 characters is SHORT before length over 50 or
                // isItemNameValid is consulted.
                if (uiEvent.unitName.length < 4) {
                    _uiState.value = _uiState.value.copy(unitNameValidationState = UnitNameValidationState.SHORT, unitNameChanged = true)
                } else if (uiEvent.unitName.length > 50 || !isItemNameValid(uiEvent.unitName)) {
                    _uiState.value = _uiState.value.copy(unitNameValidationState = UnitNameValidationState.INCORRECT, unitNameChanged = true)
                } else if (uiEvent.unitName != this.unit?.name) {
                    _uiState.value = _uiState.value.copy(unitNameValidationState = UnitNameValidationState.VALID, unitNameChanged = true)
                } else {
                    // Typing the original name back clears unitNameChanged, so a save then sends
                    // null for the name.
                    _uiState.value = _uiState.value.copy(unitNameValidationState = UnitNameValidationState.VALID, unitNameChanged = false)
                }
            }

            is UnitEditUiEvent.UpdateProperties -> {
                val unit = this.unit ?: return
                // Each argument is null when its field is unchanged, so only edited properties are
                // sent.
                updateProperties(
                    unit.id,
                    if (_uiState.value.unitNameChanged) _uiState.value.unitName else null,
                    if (_uiState.value.newUnitIcon.isNotEmpty()) _uiState.value.newUnitIcon else null,
                    if (_uiState.value.isIconRotatedChanged) _uiState.value.isIconRotated else null
                )
            }

            is UnitEditUiEvent.ChangeIconRotation -> {
                // The change flag compares against the original unit. For example, if the original
                // isIconRotate is 1, choosing false sets it to true, and choosing true again
                // clears it.
                _uiState.value = _uiState.value.copy(
                    isIconRotated = uiEvent.isIconRotated,
                    isIconRotatedChanged = uiEvent.isIconRotated != (unit?.isIconRotate == 1)
                )
            }

            is UnitEditUiEvent.ChangeIcon -> {
                // Picking the original icon URL sets newUnitIcon to empty, which UpdateProperties
                // reads as no icon change.
                _uiState.value = _uiState.value.copy(
                    unitIconUrl = uiEvent.url,
                    newUnitIcon = if (uiEvent.url != unit?.iconUrl) uiEvent.iconName else "",
                    isIconRotated = uiEvent.isIconRotated,
                    isIconRotatedChanged = uiEvent.isIconRotated != (unit?.isIconRotate == 1)
                )
            }

            is UnitEditUiEvent.SetUiState -> {
                setViewState(uiEvent.unit)
            }

            UnitEditUiEvent.LoadIcons -> {
                loadUnitIcons()
            }
        }
    }

    private fun loadUnitIcons() {
        // Failures from loadIcons are ignored and leave the state as it was.
        viewModelScope.launch {
            loadIcons()
                .collectLatest { icons ->
                    icons.either({ }, { model -> _uiState.value = _uiState.value.copy(iconsModel = model) })
                }
        }
    }

    private fun updateProperties(itemId: Long, unitName: String?, unitIcon: String?, isIconRotated: Boolean?) {
        // Every emitted result overwrites updateResult, and the collection is cancelled with
        // viewModelScope when the view model is cleared.
        viewModelScope.launch {
            updateUnitProperties(itemId, unitName, unitIcon, isIconRotated)
                .collectLatest { result ->
                    _uiState.value = _uiState.value.copy(updateResult = result)
                }
        }
    }

}
