/*
 * A stateless selection row for forms: it shows a caption over a value line and reports taps
 * through onClick, leaving the choice itself to the caller. isError only colours the caption,
 * while the error line appears only when showErrorText is set, so the two flags act independently.
 * isEnabled false greys the value and the arrow and blocks taps.
 */
package com.jalberix.wialon.presentation.compose.component.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.jalberix.wialon.presentation.compose.component.divider.AppDivider
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundRow
import com.jalberix.wialon.presentation.compose.ui.ColorIconDefault
import com.jalberix.wialon.presentation.compose.ui.ColorIconDisabled
import com.jalberix.wialon.presentation.compose.ui.ColorTextCritical
import com.jalberix.wialon.presentation.compose.ui.ColorTextDefault
import com.jalberix.wialon.presentation.compose.ui.ColorTextDisabled
import com.jalberix.wialon.presentation.compose.ui.ColorTextSecondary
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingNormal
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingSmall
import com.jalberix.wialon.presentation.compose.ui.dimenTextExtraSmall
import com.jalberix.wialon.presentation.compose.ui.dimenTextNormal

/**
 * A full-width row that opens a selection: the caption above the current choice (or the
 * placeholder), an arrow at the end, and the error text below it when [showErrorText] is set.
 */
@Composable
fun AppSelectionButton(
    caption: String,
    buttonPlaceholder: String,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    errorText: String = "",
    showErrorText: Boolean = false,
    isEnabled: Boolean = true,
    onClick: () -> Unit
) {
    // The caller's modifier applies to the whole column, including both dividers and the error
    // text.
    Column(modifier = modifier.fillMaxWidth()) {
        AppDivider()
        // clickable comes before padding, so the touch area and ripple cover the padded row; when
        // isEnabled is false the row takes no taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(ColorBackgroundRow)
                .clickable(enabled = isEnabled) { onClick() }
                .padding(horizontal = dimenPaddingLarge, vertical = dimenPaddingNormal),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the two texts all the width the arrow icon leaves.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = caption,
                    color = if (isError) ColorTextCritical else ColorTextSecondary,
                    fontSize = dimenTextExtraSmall
                )
                // This line is kept to one line and cut with an ellipsis, so a long value does not
                // make the row taller.
                Text(
                    text = buttonPlaceholder,
                    color = if (isEnabled) ColorTextDefault else ColorTextDisabled,
                    fontSize = dimenTextNormal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // The arrow greys out together with the value text when isEnabled is false.
            Icon(
                imageVector = Icons.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = if (isEnabled) ColorIconDefault else ColorIconDisabled
            )
        }
        AppDivider()
        // The error line sits below the lower divider and shows whenever showErrorText is set,
        // even when isError is false.
        if (showErrorText) {
            Text(
                modifier = Modifier.padding(start = dimenPaddingLarge, top = dimenPaddingSmall),
                text = errorText,
                color = ColorTextCritical,
                fontSize = dimenTextExtraSmall
            )
        }
    }
}
