/*
 * Renders a compact, single-line white search field with rounded corners, built from
 * BasicTextField and Material's TextFieldDefaults decoration instead of the stock TextField. The
 * caller owns the text: the field shows value, and every edit goes out through onValueChange,
 * including the clear button's empty string. One colors object and one interaction source drive
 * the indicator line, cursor and decoration box, so all of them see the same focus state.
 */
package com.jalberix.wialon.presentation.compose.component.appbar

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.ui.ColorTextDefault
import com.jalberix.wialon.presentation.compose.ui.ColorTextFieldPlaceholder
import com.jalberix.wialon.presentation.compose.ui.dimenCornerSize
import com.jalberix.wialon.presentation.compose.ui.dimenElevation
import com.jalberix.wialon.presentation.compose.ui.dimenTextNormal

/**
 * The opt-in is required by the Material decoration box and indicator line APIs used below.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AppSearchOnPrimaryBar(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit
) {
    // Every indicator color is transparent, so the indicator line draws nothing visible; the white
    // background and rounded shape give the field its look.
    val colors = TextFieldDefaults.textFieldColors(
        backgroundColor = Color.White,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent
    )
    // Uses the same font size as the placeholder, so typed text and hint render at one size.
    val textStyle = TextStyle(
        color = ColorTextDefault,
        fontSize = dimenTextNormal
    )
    // This shape is used only to clip the surface, not as the Surface's own shape.
    val shape = RoundedCornerShape(dimenCornerSize)
    // Shared between the text field and its indicator line / decoration box
    val interactionSource = remember { MutableInteractionSource() }
    // Clip comes before background so the white fill is cut to the rounded corners.
    Surface(
        elevation = dimenElevation,
        modifier = modifier
            .clip(shape)
            .background(Color.White)
            .fillMaxWidth()
    ) {
        // Using BasicTextField with a decoration box allows zero content padding inside a fixed
        // 44dp height.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            textStyle = textStyle,
            modifier = with(TextFieldDefaults) {
                // The indicator line reads focus from the shared interaction source, and its
                // enabled and isError values match the decoration box.
                Modifier.indicatorLine(
                    enabled = true,
                    isError = false,
                    interactionSource = interactionSource,
                    colors = colors
                )
            }
                .fillMaxWidth()
                .height(44.dp),
            singleLine = true,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(colors.cursorColor(isError = false).value),
            decorationBox = {
                innerTextField -> TextFieldDefaults.TextFieldDecorationBox(
                    value = value,
                    innerTextField = innerTextField,
                    enabled = true,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = interactionSource,
                    placeholder = { Text(text = stringResource(id = R.string.search), color = ColorTextFieldPlaceholder, fontSize = dimenTextNormal)},
                    trailingIcon = {
                        if(value.isNotEmpty()) {
                            // The click lambda is remembered per onValueChange. For example, with
                            // value "abc" a click sends "", and once the caller stores it the
                            // value is empty and this button disappears.
                            IconButton(onClick = remember(onValueChange) { { onValueChange("") } }){
                                // The close icon reuses the search string as its content
                                // description.
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_close),
                                    contentDescription = stringResource(R.string.search)
                                )
                            }
                        }
                    },
                    leadingIcon = {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_search),
                            contentDescription = stringResource(R.string.search)
                        )
                    },
                    colors = colors,
                    contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
                )
            }
        )
    }
}
