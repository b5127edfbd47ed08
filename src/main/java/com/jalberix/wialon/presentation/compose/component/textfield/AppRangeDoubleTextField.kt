/*
 * Shows a titled pair of numeric text fields side by side on a row-coloured background, each with
 * its own label. The caller owns both strings and both validity flags. Each field reports edits
 * through its own callback and shows an error state when its flag is false. A preview renders the
 * component with empty values inside the app theme.
 */
package com.jalberix.wialon.presentation.compose.component.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.jalberix.wialon.presentation.compose.component.spacer.AppSpacerHorizontal
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundRow
import com.jalberix.wialon.presentation.compose.ui.dimenPadding7Dp
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceLarge
import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import com.jalberix.wialon.presentation.compose.ui.WialonTypography

/**
 * Both validity flags default to true, so neither field shows an error unless the caller passes
 * false.
 */
@Composable
fun AppRangeDoubleTextField(
    title: String,
    firstLabel: String,
    firstValue: String,
    onFirstValueChange: (String) -> Unit,
    secondLabel: String,
    secondValue: String,
    onSecondValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    isFirstValueCorrect: Boolean = true,
    isSecondValueCorrect: Boolean = true,
) {
    // The background is chained after the caller's modifier, so any padding the caller adds lies
    // outside the coloured area.
    Box(
        modifier = modifier.background(color = ColorBackgroundRow)
    ) {
        Column(
            modifier = Modifier.padding(
                horizontal = dimenPaddingLarge,
                vertical = dimenPadding7Dp,
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title sits above the fields inside the same padded column, so it shares their
            // left edge.
            Text(text = title, style = WialonTypography.subheading1)

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Weight 1f on both fields splits the width left after the fixed spacer equally,
                // and zero start padding lines the field text up with the title; isError is the
                // inverse of the caller's flag.
                AppTextField(
                    label = firstLabel,
                    value = firstValue,
                    onValueChange = { onFirstValueChange(it) },
                    modifier = Modifier.weight(weight = 1f),
                    contentPadding = TextFieldDefaults.textFieldWithLabelPadding(start = 0.dp),
                    isError = !isFirstValueCorrect,
                    keyboardType = KeyboardType.Number,
                )

                // This fixed gap is taken from the row width before the two weighted fields share
                // the rest.
                AppSpacerHorizontal(width = dimenSpaceLarge)

                // The second field mirrors the first, using the second label, value, callback and
                // flag.
                AppTextField(
                    label = secondLabel,
                    value = secondValue,
                    onValueChange = { onSecondValueChange(it) },
                    modifier = Modifier.weight(weight = 1f),
                    contentPadding = TextFieldDefaults.textFieldWithLabelPadding(start = 0.dp),
                    isError = !isSecondValueCorrect,
                    keyboardType = KeyboardType.Number,
                )
            }
        }
    }
}

/**
 * The preview passes empty values and no-op callbacks, so it only shows the layout with the
 * labels.
 */
@Preview
@Composable
fun AppRangeDoubleTextFieldPreview() {
    // WialonTheme wraps the component so its colours and typography match the app.
    WialonTheme {
        AppRangeDoubleTextField(
            title = "Driver's consumption",
            firstLabel = "from",
            firstValue = "",
            onFirstValueChange = {},
            secondLabel = "to",
            secondValue = "",
            onSecondValueChange = {},
        )
    }
}
