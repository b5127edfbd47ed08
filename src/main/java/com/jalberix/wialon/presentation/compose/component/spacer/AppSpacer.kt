/*
 * Two fixed-size Spacer helpers that take no modifier, so the size of the gap is the only thing
 * the caller sets; a Spacer draws nothing.
 */
package com.jalberix.wialon.presentation.compose.component.spacer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** An empty gap of the given width between the items of a row. */
@Composable
fun AppSpacerHorizontal(width: Dp) {
    // Only a width is set, so the spacer adds no height of its own.
    Spacer(modifier = Modifier.width(width))
}

/** An empty gap of the given height between the items of a column. */
@Composable
fun AppSpacerVertical(height: Dp) {
    Spacer(modifier = Modifier.height(height))
}
