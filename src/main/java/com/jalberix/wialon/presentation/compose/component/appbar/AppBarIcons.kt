package com.jalberix.wialon.presentation.compose.component.appbar

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import com.jalberix.wialon.presentation.compose.ui.ColorIconOnPrimary
import com.jalberix.wialon.presentation.compose.ui.ColorIconOnPrimaryDisabled

/** The app bar's navigation icon (back by default), tinted for the primary bar. */
@Composable
fun AppBarNavigationIcon(vector: ImageVector) {
    Icon(imageVector = vector, contentDescription = null, tint = ColorIconOnPrimary)
}

/** The app bar's Done icon; dimmed while it is not enabled. */
@Composable
fun AppBarIconDone(enabled: Boolean) {
    Icon(
        imageVector = Icons.Filled.Done,
        contentDescription = null,
        tint = if (enabled) ColorIconOnPrimary else ColorIconOnPrimaryDisabled
    )
}
