/*
 * Renders the screen where the user picks which units or groups are visible. It also shows the
 * work-list generation mode and offers a search field and a select-all checkbox.
 * ContentVisibilityScreen reads everything from one ContentVisibilityUiState and reports user
 * actions as ContentVisibilityUiEvent values through handleUiEvent. It asks for the item list once
 * on entry and calls navigateBack when the state's flag turns true. Rows are drawn by UnitItem,
 * and both rows and the select-all checkbox are disabled while the mode is MonitoringMode.WEB.
 */
package com.jalberix.wialon.presentation.main.visibility

import android.view.MotionEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TriStateCheckbox
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jalberix.wialon.R
import com.jalberix.wialon.data.model.MonitoringMode
import com.jalberix.wialon.presentation.compose.component.TitleSubtitleItem
import com.jalberix.wialon.presentation.compose.component.appbar.AppBar
import com.jalberix.wialon.presentation.compose.component.appbar.AppSearchOnPrimaryBar
import com.jalberix.wialon.presentation.compose.component.checkbox.AppCheckbox
import com.jalberix.wialon.presentation.compose.component.divider.AppDivider
import com.jalberix.wialon.presentation.compose.component.image.GlideImageView
import com.jalberix.wialon.presentation.compose.component.progressindicator.AppCircularProgressIndicator
import com.jalberix.wialon.presentation.compose.component.spacer.AppSpacerHorizontal
import com.jalberix.wialon.presentation.compose.ui.WialonTypography
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundApp
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundAppBar
import com.jalberix.wialon.presentation.compose.ui.ColorGray500
import com.jalberix.wialon.presentation.compose.ui.ColorPrimary
import com.jalberix.wialon.presentation.compose.ui.dimenItemInListHeight
import com.jalberix.wialon.presentation.compose.ui.dimenPadding12Dp
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingNormal
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingSmall
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceExtraSmall
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceLarge

@Composable
fun ContentVisibilityScreen(
    uiState: ContentVisibilityUiState,
    handleUiEvent: (ContentVisibilityUiEvent) -> Unit,
    navigateBack: () -> Unit,
    onSelectModeClick: () -> Unit,
    onHideKeyBoard: () -> Unit,
) {

    // The Unit key makes this run once when the screen first enters composition, not on every
    // recomposition, so LoadItems is sent one time per entry.
    LaunchedEffect(Unit) { handleUiEvent(ContentVisibilityUiEvent.LoadItems) }

    // Keyed on the flag so the effect restarts whenever it changes; the comparison with true is
    // needed because the value is nullable, and null or false does nothing.
    LaunchedEffect(uiState.navigateBack) {
        if (uiState.navigateBack == true) navigateBack()
    }



    // The top bar title depends on isUnits, and the done button is enabled only when the mode or
    // the selection differs, so saving does nothing until one has changed.
    Scaffold(

        topBar = {
            val title = stringResource(
                id = if (uiState.isUnits) R.string.select_units else R.string.select_groups
            )
            val enableButton = uiState.isMonitoringModeChanged || uiState.isSelectionChanged

            AppBar(
                title = title,
                iconDoneVisible = true,
                iconDoneEnabled = enableButton,
                elevation = 0.dp,
                onDone = remember(handleUiEvent) {
                    { handleUiEvent(ContentVisibilityUiEvent.UpdateContentVisibility) }
                },
                onNavigateBack = remember(navigateBack) {
                    { navigateBack() }
                }
            )
        },
        backgroundColor = ColorBackgroundApp
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .background(ColorBackgroundApp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The elevated surface holds the search field and the select-all checkbox, visually
            // separating them from the list below.
            Surface(
                color = ColorBackgroundAppBar,
                elevation = 18.dp
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimenPaddingLarge,
                            end = dimenPaddingLarge,
                            bottom = dimenPaddingNormal
                        ),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {

                    // The field shows uiState.searchText and sends every keystroke as
                    // EnterSearchText, so typed text appears only once the state carries it back.
                    AppSearchOnPrimaryBar(
                        modifier = Modifier.weight(1f),
                        value = uiState.searchText,
                        onValueChange = remember(handleUiEvent) {
                            { text -> handleUiEvent(ContentVisibilityUiEvent.EnterSearchText(text)) }
                        }
                    )
                    AppSpacerHorizontal(width = dimenSpaceLarge)
                    val checkboxModifier = Modifier.height(24.dp).width(24.dp)
                        .padding(top = 16.dp)
                    // Same rule as the rows: in WEB mode the selection is not editable here, so
                    // the select-all checkbox is disabled.
                    val enableCheckbox =
                        uiState.monitoringMode != MonitoringMode.WEB
                    // The click is decided by the current state: only a fully selected list (true)
                    // sends UnselectAllUnits. For example, with some items selected (null,
                    // indeterminate) or none (false), a click sends SelectAllUnits.
                    TriStateCheckbox(
                        state = when (uiState.allSelected) {
                            // allSelected is a nullable Boolean; null stands for a partial
                            // selection and is drawn as the indeterminate mark.
                            true -> ToggleableState.On
                            false -> ToggleableState.Off
                            null -> ToggleableState.Indeterminate
                        },
                        onClick = {
                            handleUiEvent(
                                if (uiState.allSelected == true) ContentVisibilityUiEvent.UnselectAllUnits
                                else ContentVisibilityUiEvent.SelectAllUnits
                            )
                        },
                        modifier = checkboxModifier,
                        enabled = enableCheckbox,
                        colors = MyDefaultCheckboxColors(
                            ColorPrimary,
                            Color.White,
                            Color.White,
                            Color.White,
                            ColorGray500,
                            ColorGray500,
                            Color.White.copy(alpha = ContentAlpha.disabled),
                            Color.White,
                            Color.White,
                            ColorGray500,
                            Color.White.copy(alpha = ContentAlpha.disabled)
                        )
                    )
                }
            }

            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimenPadding12Dp)
                    .background(Color.Transparent)
            )
            // Tapping the mode row goes out through onSelectModeClick instead of handleUiEvent, so
            // choosing a mode is handled outside this screen.
            TitleSubtitleItem(
                title = stringResource(id = R.string.work_list_generation_mode),
                subtitle = stringResource(
                    id = when (uiState.monitoringMode) {
                        // NOT_SET shares the subtitle of ALL, so an unset mode reads as showing
                        // everything.
                        MonitoringMode.NOT_SET, MonitoringMode.ALL -> R.string.show_all
                        MonitoringMode.WEB -> R.string.synchronize_with_web
                        MonitoringMode.MANUAL -> R.string.configure_manually
                    }
                ),
                onClick = remember(onSelectModeClick) {
                    { onSelectModeClick() }
                }
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimenPaddingLarge)
                    .background(Color.Transparent)
            )

            // Rows come from shownItems rather than the full item set.
            LazyColumn {
                // The enabled flag is computed for each row but depends only on the mode, so every
                // row is enabled or disabled together.
                items(uiState.shownItems) { item ->
                    val enable = uiState.monitoringMode != MonitoringMode.WEB
                    UnitItem(
                        uiState = uiState,
                        item = item,
                        handleUiEvent = handleUiEvent,
                        enable = enable,
                        onClick = remember(onHideKeyBoard) {
                            { onHideKeyBoard() }
                        }
                    )
                }
            }

            // The indicator is placed in the column after the list and shows only while isLoading
            // is true.
            if (uiState.isLoading) AppCircularProgressIndicator()
        }

    }

}

/**
 * Covers its area with white at 70% opacity; the clickable is disabled, so it adds no click action
 * of its own.
 */
@Composable
fun AppDisablerView(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White.copy(alpha = 0.7f))
            .clickable(enabled = false, onClick = {}),
        contentAlignment = Alignment.Center
    ) {}
}

/**
 * Draws a vertical fade from black at the given alpha to transparent; with the defaults it is 10%
 * black fading out over 8 dp.
 */
@Composable
fun BottomShadow(alpha: Float = 0.1f, height: Dp = 8.dp) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.Black.copy(alpha = alpha),
                        Color.Transparent
                    )
                )
            )
    )
}

/**
 * One selectable row for an item: icon, name and checkbox. Selection is always derived from
 * uiState.selectedItems by item.id, and changes go out as SelectItem or UnselectItem events, never
 * mutated here.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun UnitItem(
    modifier: Modifier = Modifier,
    uiState: ContentVisibilityUiState,
    item: ContentVisibilityItem,
    handleUiEvent: (ContentVisibilityUiEvent) -> Unit,
    enable: Boolean = true,
    onClick: () -> Unit,
) {

    // A tap on the row toggles by current membership. If item.id is already in selectedItems it
    // sends UnselectItem, otherwise SelectItem; when the row is disabled the tap sends nothing.
    Column(
        modifier = modifier
            .background(color = Color.White)
            .clickable {
                if (enable)
                    handleUiEvent(
                        if (uiState.selectedItems.contains(item.id)) ContentVisibilityUiEvent.UnselectItem(item)
                        else ContentVisibilityUiEvent.SelectItem(item)
                    )
            }
            // Every press triggers onClick; presses on disabled rows are consumed here.
            .pointerInteropFilter(
                onTouchEvent = remember(onClick, enable) {
                    { event: MotionEvent ->
                        var consumed = false
                        // Only the press itself is inspected; moves and releases fall through with
                        // consumed left false.
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            // At the screen level this is onHideKeyBoard, so the keyboard is
                            // dismissed on any press, even on a disabled row.
                            onClick()
                            if (enable.not()) {
                                consumed = true
                            }
                        }
                        // Returning false leaves the event to the other pointer handlers, so
                        // enabled rows still get their click.
                        consumed
                    }
                }
            )
    ) {
        Row(
            modifier = Modifier
                .height(height = dimenItemInListHeight)
                .padding(start = dimenPaddingLarge, end = dimenPaddingSmall),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null iconUrl is passed on as an empty string, and the icon is drawn disabled
            // together with the row.
            GlideImageView(
                iconUrl = item.iconUrl.orEmpty(),
                imageSizeDp = 24,
                enabled = enable,
                useCircleBackground = true
            )
            AppSpacerHorizontal(width = dimenSpaceLarge)
            // weight(1f) gives the name all width left over, which keeps the checkbox at the row's
            // end; long names are cut to one line with an ellipsis.
            Text(
                text = item.name,
                style = if (enable) WialonTypography.subheading1 else WialonTypography.subheading1Disabled,
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            AppSpacerHorizontal(width = dimenSpaceExtraSmall)
            // Unlike the row tap, the checkbox reports its new checked value directly; for the
            // same state both paths produce the same event.
            AppCheckbox(
                checked = uiState.selectedItems.contains(item.id),
                enabled = enable,
                onCheckedChange = { checked ->
                    handleUiEvent(
                        if (checked) ContentVisibilityUiEvent.SelectItem(item)
                        else ContentVisibilityUiEvent.UnselectItem(item)
                    )
                }
            )

        }

        // Each row ends with a divider, so consecutive items are separated without extra spacing.
        AppDivider()
    }

}

/**
 * Uses MonitoringMode.ALL so the preview shows the rows and checkbox enabled; all callbacks are
 * no-ops.
 */
@Preview
@Composable
fun ContentVisibilityScreenPreview() {
    ContentVisibilityScreen(
        uiState = ContentVisibilityUiState(monitoringMode = MonitoringMode.ALL),
        handleUiEvent = {},
        navigateBack = {},
        onSelectModeClick = {},
        onHideKeyBoard = {},
    )
}
