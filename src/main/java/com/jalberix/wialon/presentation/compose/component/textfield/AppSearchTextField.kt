/*
 * Draws a single-line search field with a white rounded background, a leading search icon, a
 * placeholder and a trailing clear button. The text is controlled entirely by the caller, which
 * passes the current value and gets every edit back through onValueChange. The preview at the end
 * renders the empty state inside the app theme.
 */
package com.jalberix.wialon.presentation.compose.component.textfield

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.ui.ColorIconDefault
import com.jalberix.wialon.presentation.compose.ui.ColorTextDefault
import com.jalberix.wialon.presentation.compose.ui.ColorTextFieldPlaceholder
import com.jalberix.wialon.presentation.compose.ui.dimenCornerSize
import com.jalberix.wialon.presentation.compose.ui.dimenElevation
import com.jalberix.wialon.presentation.compose.ui.dimenTextNormal
import com.jalberix.wialon.presentation.compose.ui.WialonTheme

/**
 * Holds no text state of its own, so the caller must store each value from onValueChange and pass
 * it back as value, or typed characters never appear.
 */
@Composable
fun AppSearchTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit
) {

    // All indicator colors are transparent, so the usual Material underline is hidden in every
    // focus and enabled state, and the shadow and rounded shape set the field apart instead.
    val colors = TextFieldDefaults.textFieldColors(
        backgroundColor = Color.White,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent,
    )

    val textStyle = TextStyle(
        color = ColorTextDefault,
        fontSize = dimenTextNormal
    )

    // Built once here and handed to TextField, so the field's background is clipped to these
    // rounded corners.
    val shape = RoundedCornerShape(dimenCornerSize)

    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .shadow(dimenElevation),
        textStyle = textStyle,
        placeholder = {
            Text(
                text = stringResource(id = R.string.search),
                color = ColorTextFieldPlaceholder,
                fontSize = dimenTextNormal,
            )
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = "",
                tint = ColorIconDefault
            )
        },
        trailingIcon = {
            // Clear button is only shown while there is text to clear
            if (value.isNotEmpty()) {
                // Clearing goes through onValueChange with an empty string, so the caller's state
                // is emptied; on the next recomposition value is empty and this button disappears.
                IconButton(
                    onClick = { onValueChange("") }
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_close),
                        contentDescription = "",
                        tint = ColorIconDefault
                    )
                }
            }
        },
        singleLine = true,
        shape = shape,
        colors = colors
    )
}

@Preview(
    name = "AppSearchTextField",
    showBackground = true
)
@Composable
fun AppSearchTextFieldPreview() {
    // With value empty, the preview shows the placeholder and no clear button.
    WialonTheme {
        AppSearchTextField(
            value = "",
            onValueChange = {}
        )
    }
}
