/*
 * Renders a titled, number-only input row: a heading above an AppTextField on a row-coloured
 * background. The caller owns the text, and each edit reaches onValueChange only when it is empty
 * or parses as an Int.
 */
package com.jalberix.wialon.presentation.compose.component.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundRow
import com.jalberix.wialon.presentation.compose.ui.dimenPadding7Dp
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import com.jalberix.wialon.presentation.compose.ui.WialonTypography

/**
 * The field is stateless, so the caller must pass each accepted string back as value for the field
 * to change; isValueCorrect is inverted into isError.
 */
@Composable()
@Suppress("FunctionName")
fun AppNumberTextField(
    title: String,
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    isValueCorrect: Boolean = true,
    onValueChange: (String) -> Unit
) {
    // The background goes on the caller's modifier, so the Column padding stays inside the
    // coloured area.
    Box(
        modifier = modifier.background(color = ColorBackgroundRow)
    ) {
        Column(
            modifier = Modifier.padding(
                start = dimenPaddingLarge,
                top = dimenPadding7Dp,
                end = dimenPaddingLarge,
                bottom = dimenPadding7Dp
            )
        ) {
            Text(
                text = title,
                style = WialonTypography.subheading1
            )

            AppTextField(
                label = label,
                value = value,
                // Only empty input or input that parses as an Int is passed on
                onValueChange = { valueFilter ->
                    if (valueFilter.isEmpty() || valueFilter.toIntOrNull() != null) {
                        onValueChange.invoke(valueFilter)
                    }
                },
                contentPadding = TextFieldDefaults.textFieldWithLabelPadding(start = 0.dp),
                isError = !isValueCorrect,
                keyboardType = KeyboardType.Number
            )
        }
    }
}

@Preview
@Composable()
fun AppNumberTextFieldPreview() {
    // The theme wraps no content, so this preview renders nothing.
    WialonTheme {
    }
}
