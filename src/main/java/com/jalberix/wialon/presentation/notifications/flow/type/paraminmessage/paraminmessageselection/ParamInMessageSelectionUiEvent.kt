/*
 * Two actions on the parameter picker: load the parameter list and filter it by typed text.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage.paraminmessageselection

sealed class ParamInMessageSelectionUiEvent {
    object LoadParameters : ParamInMessageSelectionUiEvent()
    data class EnterSearchText(val searchText: String) : ParamInMessageSelectionUiEvent()
}
