/*
 * Draws a titled row of two side-by-side numeric text fields, typically a from/to range. The
 * caller owns both values. Each field forwards an edit only when the text is empty or parses as an
 * Int. A rejected edit is dropped, so the field keeps showing its previous value. Each correctness
 * flag only switches its field's error state; the caller does the validating.
 */
package com.jalberix.wialon.presentation.compose.component.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jalberix.wialon.presentation.compose.component.spacer.AppSpacerHorizontal
import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import com.jalberix.wialon.presentation.compose.ui.WialonTypography
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundRow
import com.jalberix.wialon.presentation.compose.ui.dimenPadding7Dp
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceLarge

/**
 * Both correctness flags default to true, so no error is shown unless the caller checks the values
 * itself (for example a "from" larger than "to").
 */
@Composable
fun AppRangeTextField(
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
    Box(
        modifier = modifier.background(ColorBackgroundRow),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.padding(
                horizontal = dimenPaddingLarge,
                vertical = dimenPadding7Dp,
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                style = WialonTypography.subheading1,
            )

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Modifier.weight(1f) on both fields splits the row width left after the spacer
                // equally between them.
                AppTextField(
                    label = firstLabel,
                    value = firstValue,
                    onValueChange = { text: String ->
                        // Only empty input or a valid integer is passed on
                        if (text.isEmpty() || text.toIntOrNull() != null) {
                            // The filter rejects "12a" and a lone "-" (toIntOrNull gives null),
                            // but accepts "-5" in one edit. It also rejects "3000000000", which is
                            // above Int.MAX_VALUE, so the field can never hold an out-of-range
                            // number.
                            onFirstValueChange(text)
                        }
                    },
                    modifier = Modifier.weight(1f),
                    contentPadding = TextFieldDefaults.textFieldWithLabelPadding(start = 0.dp),
                    isError = !isFirstValueCorrect,
                    keyboardType = KeyboardType.Number,
                )
                AppSpacerHorizontal(width = dimenSpaceLarge)
                AppTextField(
                    label = secondLabel,
                    value = secondValue,
                    onValueChange = { text: String ->
                        if (text.isEmpty() || text.toIntOrNull() != null) {
                            // Same empty-or-Int filter as the first field, applied independently.
                            onSecondValueChange(text)
                        }
                    },
                    modifier = Modifier.weight(1f),
                    contentPadding = TextFieldDefaults.textFieldWithLabelPadding(start = 0.dp),
                    isError = !isSecondValueCorrect,
                    keyboardType = KeyboardType.Number,
                )
            }
        }
    }
}

@Preview
@Composable
fun AppRangeTextFieldPreview() {
    WialonTheme {
        // The values are fixed and the callbacks do nothing, so the preview only shows the empty
        // layout and typing changes nothing.
        AppRangeTextField(
            title = "Speed",
            firstLabel = "FROM",
            firstValue = "",
            onFirstValueChange = {},
            secondLabel = "TO",
            secondValue = "",
            onSecondValueChange = {},
        )
    }
}
