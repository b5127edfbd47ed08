/*
 * Draws a single-line Material text field with a label, an optional helper message, an optional
 * character counter, and a trailing button that either toggles password masking or clears the
 * text. The caller owns the text: `value` comes in and every edit goes back out through
 * `onValueChange`. The field itself keeps only two pieces of local state, whether the password is
 * revealed and whether it has focus. Focus drives the label colour and is also forwarded to the
 * caller, and pressing Done on the keyboard drops focus. A preview entry point wraps the theme
 * around no content.
 */
package com.jalberix.wialon.presentation.compose.component.textfield

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.ui.ColorGray400
import com.jalberix.wialon.presentation.compose.ui.ColorTextCritical
import com.jalberix.wialon.presentation.compose.ui.ColorTextDefault
import com.jalberix.wialon.presentation.compose.ui.ColorTextDisabled
import com.jalberix.wialon.presentation.compose.ui.ColorTextPrimary
import com.jalberix.wialon.presentation.compose.ui.ColorTextSecondary
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceLarge
import com.jalberix.wialon.presentation.compose.ui.dimenTextExtraSmall
import com.jalberix.wialon.presentation.compose.ui.dimenTextNormal
import com.jalberix.wialon.presentation.compose.ui.WialonTheme

/**
 * Label colour follows a fixed precedence: disabled wins over error, and error wins over focus.
 * `maxSymbolCount` is only displayed in the counter; nothing here stops `value` from growing past
 * it.
 */
@Composable
fun AppTextField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = TextFieldDefaults.textFieldWithLabelPadding(),
    enabled: Boolean = true,
    messageVisible: Boolean = false,
    message: String = "",
    isError: Boolean = false,
    maxSymbolCountVisible: Boolean = false,
    maxSymbolCount: Int = 0,
    keyboardType: KeyboardType = KeyboardType.Text,
    focusable: Boolean = false,
    onFocusChanged: ((FocusState) -> Unit)? = null,
    onClear: (() -> Unit)? = null
) {
    // Starts false, so password input is masked when the field first appears; `remember` keeps the
    // choice across recompositions.
    var passwordVisible by remember { mutableStateOf(false) }

    // Remembered so that the requester attached through `focusRequester` below is the same
    // instance that `requestFocus` targets.
    val requester = remember { FocusRequester() }
    var focused by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    // Keyed on `Unit`, so this runs once when the field enters composition; changing `focusable`
    // afterwards does not request focus again. Effects run after the composition is applied, so
    // the requester is already attached by then.
    LaunchedEffect(Unit) {
        if (focusable) requester.requestFocus()
    }

    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        AppBasicTextField(
            textStyle = TextStyle(
                color = if (enabled) ColorTextDefault else ColorTextDisabled,
                fontSize = dimenTextNormal
            ),
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.White,
                unfocusedIndicatorColor = ColorGray400
            ),
            shape = RoundedCornerShape(0.dp),
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(requester)
                .onFocusChanged {
                    // The caller is notified first, then the local flag is updated. Both happen on
                    // every focus event, including the one caused by clearing focus on Done.
                    onFocusChanged?.invoke(it)
                    focused = it.isFocused
                },
            value = value,
            onValueChange = onValueChange,
            label = {
                Text(text = label,
                    color = if (enabled) {
                        // Example: enabled=true, isError=false, focused=true gives
                        // ColorTextPrimary; with enabled=false the label is ColorTextDisabled
                        // whatever `isError` is.
                        if (isError) ColorTextCritical else {
                            if (focused) ColorTextPrimary else ColorTextSecondary
                        }
                    } else ColorTextDisabled,
                    fontSize = dimenTextExtraSmall,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            },
            singleLine = true,
            enabled = enabled,
            isError = isError,
            // Password keyboards are masked unless the password is shown; other types show plain input
            visualTransformation =
                if ((keyboardType != KeyboardType.Password && keyboardType != KeyboardType.NumberPassword) || passwordVisible)
                    VisualTransformation.None
                else
                    PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = keyboardType,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = {
                focusManager.clearFocus()
            }),
            contentPadding = contentPadding,
            trailingIcon = {
                when (keyboardType) {
                    // Only `KeyboardType.Password` gets the visibility toggle. `NumberPassword` is
                    // masked by the transformation above but falls into the else branch, so it
                    // gets the clear button instead.
                    KeyboardType.Password -> {
                        // The icon shows the action a tap will take: the "off" icon while the text
                        // is visible, the plain icon while it is masked.
                        val image = ImageVector.vectorResource(if (passwordVisible) R.drawable.ic_visibility_off else R.drawable.ic_visibility)
                        IconButton(onClick = { passwordVisible = !passwordVisible }) {
                            Icon(image, contentDescription = null)
                        }
                    }
                    else -> {
                        // Shown only when a clear handler is given and there is text. A tap just
                        // calls `onClear`; the caller must reset `value` for the field to empty.
                        if (onClear != null && value.isNotEmpty()) {
                            IconButton(onClick = { onClear() }) {
                                Icon(Icons.Default.Clear, contentDescription = null)
                            }
                        }
                    }
                }
            }
        )
        // The row has a fixed height of `dimenSpaceLarge`, so the space below the field stays
        // reserved even when both the message and the counter are hidden.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .height(dimenSpaceLarge)
                .padding(start = dimenPaddingLarge, end = dimenPaddingLarge)
        ) {
            // The weights 2 and 1 split the row 2:1 between the message and the counter when both
            // are shown.
            if (messageVisible) {
                Text(
                    text = message,
                    color = if (isError) ColorTextCritical else ColorTextSecondary,
                    fontSize = dimenTextExtraSmall,
                    modifier = Modifier.weight(2f)
                )
            }
            // Renders as length over limit, for example "12/40". With the default `maxSymbolCount`
            // of 0 it reads "12/0". The length counts UTF-16 chars of `value`.
            if (maxSymbolCountVisible) {
                Text(
                    text = "${value.length}/${maxSymbolCount}",
                    color = if (isError) ColorTextCritical else ColorTextSecondary,
                    fontSize = dimenTextExtraSmall,
                    textAlign = TextAlign.End,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

/**
 * Renders only the theme wrapper, with no text field inside it.
 */
@Preview
@Composable
fun AppTextFieldPreview() {
    WialonTheme {

    }
}
