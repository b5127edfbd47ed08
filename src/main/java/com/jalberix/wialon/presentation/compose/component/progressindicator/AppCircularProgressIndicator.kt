/*
 * Wraps the indicator in a Box that fills all the space the caller's modifier allows, so placed on
 * a screen it covers that screen and centres the spinner.
 */
package com.jalberix.wialon.presentation.compose.component.progressindicator

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.jalberix.wialon.presentation.compose.ui.ColorPrimary

/** A spinning progress circle in the app's primary colour, centred over the space it is given. */
@Composable
fun AppCircularProgressIndicator(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // No progress value is given, so the circle spins with no set end.
        CircularProgressIndicator(color = ColorPrimary)
    }
}
