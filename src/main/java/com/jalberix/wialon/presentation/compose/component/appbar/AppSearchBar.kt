/*
 * Draws a search row with a text field and a tri-state checkbox on a white background, with a
 * divider below it. The composable keeps no state of its own. The caller supplies the search text
 * and the checked flag, receives edits and checkbox taps through the two callbacks, and recomposes
 * it with the new values.
 */
package com.jalberix.wialon.presentation.compose.component.appbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.state.ToggleableState

import com.jalberix.wialon.presentation.compose.component.checkbox.AppTriStateCheckbox
import com.jalberix.wialon.presentation.compose.component.divider.AppDivider
import com.jalberix.wialon.presentation.compose.component.spacer.AppSpacerHorizontal
import com.jalberix.wialon.presentation.compose.component.textfield.AppSearchTextField
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingNormal
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingSmall
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceExtraSmall

/**
 * A null areAllItemsChecked is the third checkbox state. onCheckedChange carries no value, so the
 * caller must work out the next state itself.
 */
@Composable
fun AppSearchBar(
    searchText: String,
    areAllItemsChecked: Boolean?,
    modifier: Modifier = Modifier,
    onSearchTextChange: (String) -> Unit,
    onCheckedChange: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the row gets the white background; the divider below is drawn outside it.
        Box(
            modifier = Modifier
                .background(Color.White)
        ) {
            // End padding is smaller than start padding, which places the checkbox nearer the
            // right edge than the field is to the left.
            Row(
                modifier = Modifier
                    .padding(
                        start = dimenPaddingLarge,
                        top = dimenPaddingNormal,
                        end = dimenPaddingSmall,
                        bottom = dimenPaddingNormal,
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Weight 1f gives the field all the width left after the spacer and checkbox are
                // measured, which keeps the checkbox at the end.
                AppSearchTextField(
                    modifier = Modifier
                        .weight(weight = 1f),
                    value = searchText,
                    onValueChange = onSearchTextChange,
                )
                AppSpacerHorizontal(width = dimenSpaceExtraSmall)
                // Example: false maps to Off and null maps to Indeterminate, so a null flag never
                // shows as unchecked.
                val checkState = when (areAllItemsChecked) {
                    true -> ToggleableState.On
                    false -> ToggleableState.Off
                    null -> ToggleableState.Indeterminate
                }
                AppTriStateCheckbox(
                    state = checkState,
                    onClick = onCheckedChange,
                )
            }
        }
        AppDivider()
    }
}
