package com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage.paraminmessageselection

/** The parameters found in the units' last messages (filtered by the search text) and the chosen one. */
data class ParamInMessageSelectionUiState(
    val searchText: String = "",
    val isLoading: Boolean = false,
    val parameters: List<String> = emptyList(),
    val selectedParameter: String = ""
)
