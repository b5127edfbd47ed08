/*
 * Draws a full-width clickable row with a title above a subtitle on the left and a chevron icon on
 * the right, followed by a thin colored divider strip. A tap anywhere in the row calls onClick
 * with true.
 */
package com.jalberix.wialon.presentation.compose.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundRow
import com.jalberix.wialon.presentation.compose.ui.ColorBorder
import com.jalberix.wialon.presentation.compose.ui.dimenDividerHeight
import com.jalberix.wialon.presentation.compose.ui.dimenPadding7Dp
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenRowHeightNormal
import com.jalberix.wialon.presentation.compose.ui.WialonTypography

/**
 * Emits two sibling nodes, the row and the spacer, so the caller's layout decides how they stack.
 * The divider lies outside the clickable area.
 */
@Composable
fun TitleSubtitleItem(
    title: String,
    subtitle: String,
    onClick: (Boolean) -> Unit
) {
    // SpaceBetween pushes the text column to the start and the chevron to the end. The fixed
    // height keeps the row from growing with larger text.
    Row(
        modifier = Modifier
            .background(color = ColorBackgroundRow)
            .fillMaxWidth()
            .height(dimenRowHeightNormal)
            .clickable { onClick.invoke(true) },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .background(color = ColorBackgroundRow)
                .padding(horizontal = dimenPaddingLarge, vertical = dimenPadding7Dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            // TextAlign.Center only aligns lines within each Text's own width. The column's
            // Alignment.Start still places both texts at the left.
            Text(
                textAlign = TextAlign.Center,
                style = WialonTypography.subheading1,
                text = title
            )
            Text(
                textAlign = TextAlign.Center,
                style = WialonTypography.caption2,
                text = subtitle
            )
        }
        // A null contentDescription marks the chevron as decorative for accessibility services.
        Image(
            painter = painterResource(id = R.drawable.ic_baseline_chevron_right_24dp),
            contentDescription = null
        )
    }
    // A background-filled Spacer serves as the divider line beneath the row.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimenDividerHeight)
            .background(color = ColorBorder)
    )
}

@Preview
@Composable
fun TitleSubtitleItemPreview() {
    // The empty lambda ignores the Boolean, so taps in the preview do nothing.
    TitleSubtitleItem("Title", "Subtitle", {})
}
