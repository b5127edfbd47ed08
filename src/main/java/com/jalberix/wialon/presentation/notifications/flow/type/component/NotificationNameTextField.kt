/*
 * Binds the notification name to AppTextField under the name label; the error flag drives both the
 * error styling and whether the "can't be empty" message shows.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.component.textfield.AppTextField

@Composable
fun NotificationNameTextField(
    name: String,
    error: Boolean,
    onNameChange: (String) -> Unit
) {
    AppTextField(
        stringResource(id = R.string.name),
        name,
        onNameChange,
        isError = error,
        message = stringResource(id = R.string.cant_be_empty),
        messageVisible = error)
}
