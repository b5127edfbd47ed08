/*
 * Draws a labelled event-registration switch only when allowed is true; otherwise it draws
 * nothing.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.component.switch_.AppSwitch

@Composable
fun EventRegistrationSwitch(
    allowed: Boolean,
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    if (allowed) {
        // The switch keeps no state of its own: checked mirrors enabled, so the caller must update
        // enabled in onCheckedChange.
        AppSwitch(
            text = stringResource(R.string.register_event_for_unit),
            checked = enabled,
            onCheckedChange = onCheckedChange,
        )
    }
}
