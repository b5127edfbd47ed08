package com.jalberix.wialon.presentation.notifications.flow.unitselection

import androidx.compose.runtime.Composable

/** One tab of the unit selection screen: its title and the list it shows. */
data class UnitSelectionTab(
    val text: String,
    val screen: @Composable () -> Unit
)
