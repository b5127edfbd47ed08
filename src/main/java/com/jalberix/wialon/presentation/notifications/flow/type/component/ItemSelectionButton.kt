/*
 * Shows a selection button whose value sums up the chosen item names; when error is true, the
 * button is styled as an error and shows a "can't be empty" message.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.component.button.AppSelectionButton

@Composable
fun ItemSelectionButton(
    title: String,
    itemNames: List<String>,
    error: Boolean,
    onSelectItems: () -> Unit
) {
    // For example, ["A", "B"] shows "A, B", while four names show the selected_items text followed
    // by 4.
    val value = when {
        itemNames.isEmpty() -> {
            stringResource(id = R.string.select_items)
        }

        itemNames.size < 3 -> {
            itemNames.joinToString(", ")
        }

        else -> {
            "${stringResource(id = R.string.selected_items)} ${itemNames.size}"
        }
    }
    AppSelectionButton(
        title,
        value,
        isError = error,
        errorText = stringResource(id = R.string.cant_be_empty),
        showErrorText = error,
        isEnabled = true,
        onClick = onSelectItems)
}
