/*
 * Renders the top app bar for a notification type screen by handing everything to AppBar, with a
 * close icon for navigation and the done icon always shown but enabled only as the caller decides.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.component.appbar.AppBar

@Composable
fun NotificationTypeTopBar(
    notificationCreating: Boolean,
    title: String,
    iconDoneEnabled: Boolean = true,
    onDone: () -> Unit,
    onNavigateBack: () -> Unit,
) {
    // While a notification is being created, the fixed new-notification string replaces the given
    // title.
    val subtitle =
        if (notificationCreating) stringResource(id = R.string.new_notification) else title
    AppBar(
        title = subtitle,
        iconDoneVisible = true,
        iconDoneEnabled = iconDoneEnabled,
        navigationIcon = Icons.Filled.Close,
        onDone = onDone,
        onNavigateBack = onNavigateBack
    )
}
