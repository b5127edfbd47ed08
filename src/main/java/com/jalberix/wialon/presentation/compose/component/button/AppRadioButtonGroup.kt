/*
 * Draws a titled, shaded column of radio rows from a list of option strings and reports taps by
 * index. The shown choice lives in local remembered state, seeded once from the given index, so
 * the parent learns of changes only through onOptionSelected. The preview calls it with two sample
 * options.
 */
package com.jalberix.wialon.presentation.compose.component.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.jalberix.wialon.presentation.compose.component.spacer.AppSpacerHorizontal
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundRow
import com.jalberix.wialon.presentation.compose.ui.dimenPadding7Dp
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenRowHeightNormal
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceLarge
import com.jalberix.wialon.presentation.compose.ui.WialonTypography

@Composable
fun AppRadioButtonGroup(
    title: String,
    options: List<String>,
    selectedOption: Int,
    modifier: Modifier = Modifier,
    onOptionSelected: (index: Int) -> Unit
) {
    // The local state shadows the selectedOption index parameter and holds the option text, not
    // its index. options[selectedOption] throws if the index is outside the list, including when
    // options is empty. The remember call has no keys, so a new index passed on recomposition does
    // not change the shown choice.
    val (selectedOption, setOption) = remember { mutableStateOf(options[selectedOption]) }
    Column(
        modifier = modifier
            .background(ColorBackgroundRow)
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(
                start = dimenPaddingLarge,
                top = dimenPadding7Dp,
                end = dimenPaddingLarge
            ),
            style = WialonTypography.subheading1
        )
        // selectableGroup marks the rows as one radio group for accessibility services.
        Column(modifier = Modifier.selectableGroup()) {
            // Selection is matched by text, so if two options share the same string, both rows
            // appear selected. A tap stores the text first, then sends the row's index to the
            // caller.
            options.forEachIndexed { index, text ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimenRowHeightNormal)
                        .selectable(
                            selected = (text == selectedOption),
                            onClick = {
                                setOption(text)
                                onOptionSelected(index)
                            }
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppSpacerHorizontal(width = dimenSpaceLarge)
                    // onClick is null, so the whole row is the only tap target and the button just
                    // mirrors its state.
                    RadioButton(
                        selected = (text == selectedOption),
                        onClick = null
                    )
                    AppSpacerHorizontal(width = dimenSpaceLarge)
                    Text(
                        text = text,
                        style = WialonTypography.subheading1
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun AppRadioButtonGroupPreview() {
    // The empty callback ignores taps, so the preview only shows the list and its starting choice.
    AppRadioButtonGroup(
        "Title",
        listOf("Option 1", "Option 2"),
        0
    ) { defaultOptionIndex: Int ->
    }
}
