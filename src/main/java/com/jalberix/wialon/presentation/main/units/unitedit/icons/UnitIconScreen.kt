/*
 * Shows a screen for choosing a unit's icon. On entering composition it sends LoadIcons, shows the
 * current icon from uiState.unitIconUrl, then fills a grid from uiState.iconsModel, loading each
 * image from host + path + "?sid=" + sid. Tapping a cell stores its position and model in
 * remembered state, highlights the cell and shows ColorPicker inside it. The picker's callback
 * sends ChangeIcon and clears the selection. The system back button and the app bar arrow both
 * call navigateBack.
 */
package com.jalberix.wialon.presentation.main.units.unitedit.icons

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView

import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.UnitIconModel
import com.jalberix.wialon.presentation.compose.component.appbar.AppBar
import com.jalberix.wialon.presentation.compose.component.image.GlideImageView
import com.jalberix.wialon.presentation.compose.ui.WialonTypography
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundApp
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundRow
import com.jalberix.wialon.presentation.compose.ui.ColorSurfacePressed
import com.jalberix.wialon.presentation.compose.ui.dimenDefaultIconCellHeight
import com.jalberix.wialon.presentation.compose.ui.dimenDefaultIconImageSize
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingExtraSmall
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingNormal
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceExtraLarge
import com.jalberix.wialon.presentation.main.units.unitedit.UnitEditUiEvent
import com.jalberix.wialon.presentation.main.units.unitedit.UnitEditUiState

/** Unit icon selection: grid of icons to choose from. */
@Composable
fun UnitIconScreen(
    uiState: UnitEditUiState,
    handleUiEvent: (UnitEditUiEvent) -> Unit,
    navigateBack: () -> Unit
) {
    // The system back press goes through navigateBack, the same callback the app bar arrow uses.
    BackHandler { navigateBack() }

    // The Unit key means the icons are requested once each time the screen enters composition, not
    // on every recomposition; leaving and re-entering requests them again.
    LaunchedEffect(Unit) { handleUiEvent(UnitEditUiEvent.LoadIcons) }
    val backgroundColor = ColorBackgroundApp

    Scaffold(
        topBar = {
            AppBar(
                title = uiState.unitName,
                iconDoneVisible = false,
                onNavigateBack = navigateBack
            )
        },
        backgroundColor = backgroundColor
    ) { paddingValues ->
        var clickedPosition by remember {
            // NO_POSITION is -1, and grid positions start at 0, so no cell matches and nothing is
            // highlighted at first. This is plain remember, not rememberSaveable, so the selection
            // is lost when the screen leaves composition.
            mutableStateOf(RecyclerView.NO_POSITION)
        }
        var uiColorPickerModel by remember {
            // Holds the model passed to ColorPicker. A tap on a cell replaces it with that cell's
            // model.
            mutableStateOf(UnitIconModel(""))
        }

        Column(modifier = Modifier.padding(paddingValues)) {
            Text(
                text = stringResource(R.string.current_unit_icon),
                modifier = Modifier.padding(
                    start = dimenPaddingLarge,
                    top = dimenSpaceExtraLarge,
                    bottom = dimenPaddingNormal
                ),
                textAlign = TextAlign.Center,
                style = WialonTypography.body2
            )

            UnitIconField(state = uiState)
            Text(
                text = stringResource(R.string.choose_unit_icon),
                modifier = Modifier.padding(
                    start = dimenPaddingLarge,
                    top = dimenSpaceExtraLarge,
                    bottom = dimenPaddingNormal
                ),
                textAlign = TextAlign.Center,
                style = WialonTypography.body2
            )

            // The Adaptive column count fits as many columns as the width allows at the cell
            // height as a minimum width, so cells come out roughly square. A tap on the grid
            // outside a cell replaces the picker model with a fresh one built like its initial
            // value.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(minSize = dimenDefaultIconCellHeight),
                modifier = Modifier
                    .background(color = ColorBackgroundRow)
                    .padding(
                        horizontal = dimenPaddingLarge,
                        vertical = dimenPaddingExtraSmall
                    )
                    .clickable { uiColorPickerModel = UnitIconModel("") }
            ) {
                // Both icons and iconsModel must be non-null, for example once LoadIcons has
                // filled them in. Until then the grid has no items.
                uiState.iconsModel?.icons?.let { icons ->
                    uiState.iconsModel?.let { unitIconsModel ->
                        items(icons.size) { position ->
                            Column(
                                modifier = Modifier
                                    .height(dimenDefaultIconCellHeight)
                                    .clip(RoundedCornerShape(8.dp))
                                    .clickable {
                                        // Position and model are set together, so the picker in
                                        // this cell always receives this cell's model. Tapping
                                        // another cell moves the highlight and the picker there,
                                        // so only one cell shows it at a time.
                                        clickedPosition = position
                                        uiColorPickerModel = icons[position]
                                    }
                                    .background(
                                        if (clickedPosition == position) ColorSurfacePressed else ColorBackgroundRow,
                                        RoundedCornerShape(8.dp)
                                    ),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // No onClick is passed, so the image adds no clickable of its own.
                                // Taps reach the cell's clickable.
                                IconImageView(
                                    model = icons[position],
                                    host = unitIconsModel.host,
                                    sid = unitIconsModel.sid
                                )
                                if (position == clickedPosition) {
                                    // The picker's callback hands the chosen icon, with the
                                    // cell's rotation, to the edit screen and resets
                                    // clickedPosition to NO_POSITION. That closes the picker and
                                    // returns the cell to the normal row background.
                                    ColorPicker(uiColorPickerModel) { icon, _ ->
                                        val url = unitIconsModel.host + icon + "?sid=" + unitIconsModel.sid
                                        // The URL uses the path returned by the picker, not the
                                        // cell's defaultIcon. With host H, path P and sid S it is
                                        // H + P + "?sid=" + S, with no separator inserted. A null
                                        // isRotatable counts as false.
                                        handleUiEvent(UnitEditUiEvent.ChangeIcon(url, icon, icons[position].isRotatable == true))
                                        clickedPosition = RecyclerView.NO_POSITION
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows the current icon in a full-width row. After ChangeIcon, whatever URL the state holder puts
 * in unitIconUrl appears here.
 */
@Composable
private fun UnitIconField(state: UnitEditUiState) {
    Column(
        modifier = Modifier
            .background(color = ColorBackgroundRow)
            .fillMaxWidth()
            .padding(
                horizontal = dimenPaddingLarge,
                vertical = dimenPaddingNormal
            )
    ) {
        // Modifier order matters here: size first, then padding, then drawBehind. The circle is
        // therefore drawn in the area inside the horizontal padding, centred, with a radius of
        // half that area's smaller side.
        GlideImageView(
            state.unitIconUrl,
            modifier = Modifier
                .height(dimenDefaultIconImageSize)
                .width(dimenDefaultIconImageSize)
                .padding(
                    start = dimenPaddingNormal,
                    end = dimenPaddingNormal
                )
                .drawBehind { drawCircle(color = ColorBackgroundApp) }
        )
    }
}

/**
 * Loads the image for a model's defaultIcon from the given host and session id. When onClick is
 * given, the image becomes clickable and passes the model back to the caller.
 */
@Composable
internal fun IconImageView(
    model: UnitIconModel,
    host: String,
    sid: String,
    onClick: ((UnitIconModel) -> Unit)? = null
) {
    // Built the same way as the URL sent with ChangeIcon, but from defaultIcon rather than a
    // picked path.
    val iconUrl = host + model.defaultIcon + "?sid=" + sid
    var modifier =
        Modifier.padding(horizontal = dimenPaddingNormal, vertical = dimenPaddingNormal)
    // The clickable is added only when a callback exists. Without it, taps fall through to the
    // parent, which in this screen is the grid cell.
    if (onClick != null) {
        modifier = modifier.clickable(onClick = { onClick(model) })
    }
    GlideImageView(iconUrl, modifier = modifier)
}
