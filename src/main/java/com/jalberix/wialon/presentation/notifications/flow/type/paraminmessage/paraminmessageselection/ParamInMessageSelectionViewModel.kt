/*
 * Backs a screen that lists the message parameters available for a notification's units and
 * filters them by search text. initUiState must supply the template before LoadParameters, since
 * both the unit ids and the stored parameter come from it; clearUiState drops the template and
 * resets the state. A successful load is kept in full in the parameters flow, while the UI state
 * shows either that list or a filtered subset.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage.paraminmessageselection

import androidx.lifecycle.ViewModel
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.interactor.GetParametersMessages
import com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage.parseParamInMessageControlParameters
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.wialon.presentation.support.UiEventHandler
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ParamInMessageSelectionViewModel @Inject constructor(
    private val loadParametersMessages: GetParametersMessages
) : ViewModel(), UiEventHandler<ParamInMessageSelectionUiEvent> {

    private val _uiState = MutableStateFlow(ParamInMessageSelectionUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * Full unfiltered result of the last successful load; every search filters from this, so empty
     * text restores every parameter.
     */
    private val parameters = MutableStateFlow(emptyList<String>())

    private var notificationTemplate: NotificationTemplateModel? = null

    fun initUiState(notificationTemplate: NotificationTemplateModel) {
        this.notificationTemplate = notificationTemplate
    }

    fun clearUiState() {
        _uiState.value = ParamInMessageSelectionUiState()
        notificationTemplate = null
    }

    override fun handleUiEvent(uiEvent: ParamInMessageSelectionUiEvent) {
        when (uiEvent) {
            ParamInMessageSelectionUiEvent.LoadParameters -> loadParameters()
            is ParamInMessageSelectionUiEvent.EnterSearchText -> searchParameters(uiEvent.searchText)
        }
    }

    private fun loadParameters() {
        _uiState.value = _uiState.value.copy(isLoading = true)

        // Groups add their member ids (none when itemIds is null) and other items add their own
        // id; ids are not deduplicated, so a unit listed alone and inside a group appears twice.
        val units = mutableListOf<Long>()
        notificationTemplate?.items?.forEach { model ->
            if (model.isGroup) {
                units += model.itemIds.orEmpty()
                return@forEach
            }

            units += model.id
        }

        loadParametersMessages.params(units).execute {
            // The use case returns the parameters found as a map of name to last value.
            it.either(::onLoadParametersFailure) { result -> onLoadParametersSuccess(result as Map<*, *>) }
        }
    }

    /**
     * Only the loading flag is cleared; the previous list and search text stay as they were.
     */
    private fun onLoadParametersFailure(failure: Failure) {
        _uiState.value = _uiState.value.copy(isLoading = false)
    }

    // The loaded map is keyed by parameter name
    private fun onLoadParametersSuccess(parameters: Map<*, *>) {
        handleLoadedParameters(parameters.keys.map { it.toString() })
    }

    private fun handleLoadedParameters(loadedParameters: List<String>) {
        // If clearUiState ran before the result arrived, the template is gone and the result is
        // ignored.
        val notificationTemplate = notificationTemplate ?: return
        val controlParameters = parseParamInMessageControlParameters(notificationTemplate.controlParameters)
        // The stored parameter is preselected only when the loaded list contains it exactly;
        // otherwise nothing is selected.
        val selectedParameter = loadedParameters.find { it == controlParameters.selectedParameter } ?: ""

        parameters.value = loadedParameters

        // Search text is reset because the shown list is the full set again.
        _uiState.value = _uiState.value.copy(
            searchText = "",
            isLoading = false,
            parameters = loadedParameters,
            selectedParameter = selectedParameter
        )
    }

    private fun searchParameters(searchText: String) {
        _uiState.value = _uiState.value.copy(searchText = searchText)

        val parameters = if (searchText.isNotEmpty()) {
            // Case-insensitive substring match: "fuel" keeps "Fuel_lvl" and "can_FUEL" but drops
            // "speed".
            parameters.value.filter {
                it.lowercase().contains(searchText.lowercase())
            }

        } else {
            parameters.value
        }

        _uiState.value = _uiState.value.copy(parameters = parameters)
    }
}
