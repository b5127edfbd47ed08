/*
 * A text field made from BasicTextField inside TextFieldDefaults.TextFieldDecorationBox, taking
 * the same parameters as Material's TextField plus contentPadding. The text colour, cursor colour
 * and decoration all come from the one colors object. The field and the decoration share one
 * interaction source, so the focus and press states of the text drive the label and indicator.
 */
package com.jalberix.wialon.presentation.compose.component.textfield

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation

/**
 * A Material filled text field whose inner padding is set by the caller ([contentPadding]), which
 * the stock TextField does not allow: a BasicTextField in Material's decoration box.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AppBasicTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textStyle: TextStyle = TextStyle.Default,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    singleLine: Boolean = false,
    shape: Shape = TextFieldDefaults.TextFieldShape,
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
    contentPadding: PaddingValues = TextFieldDefaults.textFieldWithLabelPadding()
) {
    // Remembered so the same source survives recomposition; BasicTextField writes focus into it
    // and the decoration box reads it, so both must get this one instance.
    val interactionSource = remember { MutableInteractionSource() }
    // The enabled or disabled text colour from colors, used only when textStyle has no colour of
    // its own.
    val textColor = colors.textColor(enabled).value
    // A colour set in textStyle wins over colors, so a red textStyle keeps red text, and the
    // cursor brush follows colors.cursorColor for isError. The decoration box is given value,
    // singleLine and visualTransformation again so it places the label and placeholder from the
    // same state the text field has.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        textStyle = textStyle.merge(TextStyle(color = if (textStyle.color.isSpecified) textStyle.color else textColor)),
        cursorBrush = SolidColor(colors.cursorColor(isError).value),
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        interactionSource = interactionSource,
        singleLine = singleLine,
        decorationBox = { innerTextField ->
            TextFieldDefaults.TextFieldDecorationBox(
                value = value,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = singleLine,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                isError = isError,
                label = label,
                placeholder = placeholder,
                trailingIcon = trailingIcon,
                shape = shape,
                colors = colors,
                contentPadding = contentPadding
            )
        }
    )
}
