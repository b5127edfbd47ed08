/*
 * Renders a screen header as a Material top app bar, with an optional tab row stacked beneath it.
 * The bar shows a one-line title, a count badge beside the title when the count is positive, a
 * navigation button on the left and an optional done action on the right. The click handlers are
 * nullable, so a button can be shown whose click does nothing. Colors come from the theme
 * constants, and elevation defaults to the Material top bar value.
 */
package com.jalberix.wialon.presentation.compose.component.appbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jalberix.wialon.presentation.compose.component.spacer.AppSpacerHorizontal
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundAppBar
import com.jalberix.wialon.presentation.compose.ui.ColorTextOnPrimary
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceExtraSmall
import com.jalberix.wialon.presentation.compose.ui.dimenTextSmall
import com.jalberix.wialon.presentation.compose.ui.WialonTheme

/**
 * Every parameter except title has a default, so the shortest call shows only the title and a back
 * arrow, with no badge, no done action and no tabs.
 */
@Composable
fun AppBar(
    title: String,
    iconDoneVisible: Boolean = false,
    iconDoneEnabled: Boolean = false,
    navigationIcon: ImageVector = Icons.Filled.ArrowBack,
    counter: Int = 0,
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
    onDone: (() -> Unit)? = null,
    onNavigateBack: (() -> Unit)? = null,
    tabRow: (@Composable () -> Unit)? = null,
) {
    // The Column places tabRow directly under the bar, so a caller's tabs always share the
    // header's position.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopAppBar(
            title = {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The title is capped at one line and ellipsized, so a long title cannot push
                    // the badge or the actions out of the bar.
                    Text(
                        text = title,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // A zero or negative count hides the badge. For example, counter = 3 shows "3"
                    // after a small spacer.
                    if (counter > 0) {
                        AppSpacerHorizontal(width = dimenSpaceExtraSmall)
                        // A 50.dp corner radius on a box this small turns the badge into a pill,
                        // however many digits it holds.
                        Box(
                            modifier = Modifier
                                .background(
                                    color = Color(0x0A21480F),
                                    shape = RoundedCornerShape(50.dp),
                                ),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = counter.toString(),
                                modifier = Modifier.padding(2.dp),
                                fontSize = dimenTextSmall,
                                maxLines = 1,
                            )
                        }
                    }
                }
            },
            navigationIcon = {
                IconButton(
                    onClick = { onNavigateBack?.invoke() },
                ) {
                    // The navigation button is always drawn. When onNavigateBack is null, a click
                    // does nothing, and the button stays visible.
                    AppBarNavigationIcon(vector = navigationIcon)
                }
            },
            actions = {
                if (iconDoneVisible) {
                    // iconDoneEnabled goes to both the button and the icon, so click gating and
                    // the icon's state follow the same flag.
                    IconButton(onClick = { onDone?.invoke() }, enabled = iconDoneEnabled) {
                        AppBarIconDone(enabled = iconDoneEnabled)
                    }
                }
            },
            backgroundColor = ColorBackgroundAppBar,
            contentColor = ColorTextOnPrimary,
            elevation = elevation,
        )
        tabRow?.invoke()
    }
}

@Preview
@Composable
fun AppBarPreview() {
    WialonTheme {
        // The preview relies only on defaults, so it shows the title and the back arrow alone.
        AppBar(title = "Dashboard")
    }
}
