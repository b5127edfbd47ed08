/*
 * Shows a popup row of round color buttons, one for each non-blank icon variant in a
 * UnitIconModel, and reports the picked icon string through onSelectColor. The buttons are emitted
 * in a fixed order: red, purple, blue, green, yellow, gray. A local flag puts the check mark on
 * the first button shown, so the check follows that order and not a selection passed in. Only the
 * red button sends true as the second callback argument. The extension helper skips null or blank
 * strings, and ColorPickerButton draws each colored circle.
 */
package com.jalberix.wialon.presentation.main.units.unitedit.icons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.jalberix.wialon.domain.entities.UnitIconModel
import com.jalberix.wialon.presentation.compose.ui.*
import com.jalberix.wialon.presentation.support.dpToPx

@Composable
fun ColorPicker(
    iconModel: UnitIconModel,
    onSelectColor: ((icon: String, colorRed: Boolean) -> Unit)? = null,
) {
    // Back press is not treated as dismissal; only a tap outside the popup is, and the popup takes
    // no focus from the screen under it.
    val properties = PopupProperties(
        focusable = false,
        dismissOnBackPress = false,
        dismissOnClickOutside = true)
    // IntOffset is in pixels, so the dp values go through dpToPx first; the negative values shift
    // the popup 16 dp left and 52 dp up from its anchor.
    Popup(
        offset = IntOffset(-dpToPx(dp = 16f), -dpToPx(dp = 52f)),
        properties = properties) {
        Card(modifier = Modifier.wrapContentWidth()
            .padding(horizontal = dimenPaddingLarge, vertical = 0.dp), shape = RoundedCornerShape(8.dp), backgroundColor = ColorBackgroundRow, elevation = dimenElevation) {
            Row(modifier = Modifier, horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {

                // Cleared after each button that is shown. If redIcon is blank and purpleIcon is
                // set, red is skipped, isFirst is still true, and purple gets the check.
                var isFirst = true
                // This is the only branch that passes true as colorRed; every other color passes
                // false.
                iconModel.redIcon.runBlockIfNotNullAndNotBlank { icon ->
                    ColorPickerButton(
                        color = ColorRed700,
                        isChecked = isFirst,
                        onClick = { onSelectColor?.invoke(icon, true) },
                    )
                    isFirst = false
                }
                iconModel.purpleIcon.runBlockIfNotNullAndNotBlank { icon ->
                    ColorPickerButton(
                        color = ColorPurple700,
                        isChecked = isFirst,
                        onClick = { onSelectColor?.invoke(icon, false) },
                    )
                    isFirst = false
                }
                iconModel.blueIcon.runBlockIfNotNullAndNotBlank { icon ->
                    ColorPickerButton(
                        color = ColorBlue700,
                        isChecked = isFirst,
                        onClick = { onSelectColor?.invoke(icon, false) },
                    )
                    isFirst = false
                }
                iconModel.greenIcon.runBlockIfNotNullAndNotBlank { icon ->
                    ColorPickerButton(
                        color = ColorGreen700,
                        isChecked = isFirst,
                        onClick = { onSelectColor?.invoke(icon, false) },
                    )
                    isFirst = false
                }
                iconModel.yellowIcon.runBlockIfNotNullAndNotBlank { icon ->
                    ColorPickerButton(
                        color = ColorYellow700,
                        isChecked = isFirst,
                        onClick = { onSelectColor?.invoke(icon, false) },
                    )
                    isFirst = false
                }
                // Gray is the last button, so isFirst is not cleared here.
                iconModel.grayIcon.runBlockIfNotNullAndNotBlank { icon ->
                    ColorPickerButton(
                        color = ColorGray500,
                        isChecked = isFirst,
                        onClick = { onSelectColor?.invoke(icon, false) },
                    )
                }
            }
        }
    }
}

/**
 * Being inline lets the composable calls in block run inside the composable caller. After the
 * isNullOrBlank check, this is known to be a non-null String.
 */
inline fun String?.runBlockIfNotNullAndNotBlank(block: (String) -> Unit) {
    if (!isNullOrBlank()) {
        block.invoke(this)
    }
}

@Composable
fun ColorPickerButton(
    color: Color,
    isChecked: Boolean = false,
    onClick: () -> Unit,
) {
    // The button takes a 48 dp square, and dimenPaddingNormal is inset on every side, so the drawn
    // circle is 48 dp minus twice that padding.
    val modifier = Modifier
        .width(48.dp)
        .height(48.dp)
        .padding(dimenPaddingNormal)

    // With zero content padding the 20 dp check is centered in the circle, not pushed by the
    // default button insets.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(backgroundColor = color),
        contentPadding = PaddingValues(0.dp),
    ) {
        // The check is tinted with the card's background color so it stands out against the
        // colored fill.
        if (isChecked) {
            val tint = ColorBackgroundRow
            val iconModifier = Modifier.size(20.dp)
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = "Checked",
                modifier = iconModifier,
                tint = tint,
            )
        }
    }
}
