/*
 * Draws one selectable list row: a white, clickable column holding a 70 dp row of a
 * caller-supplied image, a one-line title and a checkbox, with a divider beneath. The checkbox
 * only shows `checked`, so any change of state must come from the caller's `onClick`. The preview
 * renders one row with an empty image.
 */
package com.jalberix.wialon.presentation.compose.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.jalberix.wialon.presentation.compose.component.checkbox.AppCheckbox
import com.jalberix.wialon.presentation.compose.component.divider.AppDivider
import com.jalberix.wialon.presentation.compose.component.spacer.AppSpacerHorizontal
import com.jalberix.wialon.presentation.compose.ui.ColorTextDefault
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceExtraSmall
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceLarge
import com.jalberix.wialon.presentation.compose.ui.dimenTextNormal

@Composable
fun Item(
    image: @Composable () -> Unit,
    title: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The caller's `modifier` comes first in the chain, so any size or padding it sets lies
    // outside the white background and the click area.
    Column(
        modifier = modifier
            .background(Color.White)
            .clickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .height(70.dp)
                .padding(start = dimenPaddingLarge, end = dimenPaddingLarge),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            image()
            AppSpacerHorizontal(width = dimenSpaceLarge)
            // `weight(1f)` gives the title only the width left after the image, spacers and
            // checkbox, so a long title is cut with an ellipsis on its single line instead of
            // pushing the checkbox out.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = ColorTextDefault,
                fontSize = dimenTextNormal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            AppSpacerHorizontal(width = dimenSpaceExtraSmall)
            // Display-only checkbox: the whole row handles the click
            AppCheckbox(checked = checked, onCheckedChange = null)
        }
        // The divider sits inside the clickable column, so a tap on it also fires `onClick`.
        AppDivider()
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun ItemPreview() {
    // The trailing `{}` is `onClick`, and the empty `image` lambda leaves only the large spacer
    // before the title.
    Item(
        image = {

        },
        title = "Title",
        checked = true
    ) {}
}
