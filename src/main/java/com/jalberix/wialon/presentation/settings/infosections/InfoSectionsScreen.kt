/*
 * Shows a settings screen with one row per info section, each row holding a localized name and a
 * switch for visibility. The screen calls getInfoSections, reads the view model's infoSections as
 * Compose state and draws them in a lazy list. Each switch change is sent back through
 * updateInfoSection. Every emission from viewEffects triggers navigateBack. Each row keeps its own
 * switch state, seeded from the item, so the switch flips at once without waiting for the list to
 * change.
 */
package com.jalberix.wialon.presentation.settings.infosections

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.jalberix.wialon.R
import com.jalberix.wialon.data.model.InfoSectionType
import com.jalberix.wialon.domain.entities.InfoSectionItem
import com.jalberix.wialon.presentation.compose.component.appbar.AppBar
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundApp
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundRow
import com.jalberix.wialon.presentation.compose.ui.ColorBorder
import com.jalberix.wialon.presentation.compose.ui.ColorPrimary
import com.jalberix.wialon.presentation.compose.ui.dimenDividerHeight
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingNormal
import com.jalberix.wialon.presentation.compose.ui.WialonTypography
import kotlinx.coroutines.flow.collectLatest

@Composable
fun InfoSectionsScreen(
    navigateBack: () -> Unit,
    viewModel: InfoSectionsViewModelInterface
) {

    // Because this call sits directly in the composable body, it runs on every recomposition of
    // the screen, not only the first.
    viewModel.getInfoSections()

    val infoSections by viewModel.infoSections.collectAsState()

    // The key never changes, so the collector starts once when the screen enters composition and
    // is cancelled when it leaves. Any emitted value, whatever its content, calls navigateBack.
    LaunchedEffect(true) {
        viewModel.viewEffects
            .collectLatest { navigateBack() }
    }

    Scaffold(
        topBar = {
            AppBar(title = stringResource(id = R.string.info_section_settings),
                onNavigateBack = navigateBack)
        },
        backgroundColor = ColorBackgroundApp) { padding ->
        Column(modifier = Modifier.padding(padding)) {
            Text(
                text = stringResource(R.string.info_section_how_to),
                modifier = Modifier
                    .padding(horizontal = dimenPaddingLarge, vertical = dimenPaddingNormal),
                style = WialonTypography.body1)
            LazyColumn(contentPadding = padding) {
                // remember keyed on viewModel hands every row the same lambda instance across
                // recompositions until the view model object changes. No item key is given, so
                // rows are matched by list position.
                items(items = infoSections, itemContent = { item ->
                    val onClick = remember(viewModel) {
                        { section: InfoSectionItem -> viewModel.updateInfoSection(section) }
                    }
                    InfoSectionsItem(item, onClick)
                })
            }
        }
    }
}

/**
 * Draws one section row followed by a divider, and reports switch changes through onNewsItemClick.
 */
@Composable
internal fun InfoSectionsItem(item: InfoSectionItem, onNewsItemClick: (InfoSectionItem) -> Unit) {
    Row(
        modifier = Modifier
            .background(ColorBackgroundRow)
            .fillMaxWidth()
            .padding(horizontal = dimenPaddingLarge),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = getTypeName(LocalContext.current, item.type), textAlign = TextAlign.Center,
            style = WialonTypography.subheading1)
        // This state is read from item.isVisible only when the slot is first composed. A later
        // change to that flag in the list does not reset the switch unless the slot is recreated.
        val isChecked = remember { mutableStateOf(item.isVisible) }
        // The handler sets the item's isVisible flag in place before the callback, so
        // updateInfoSection receives the same object already carrying the new value.
        Switch(checked = isChecked.value,
            onCheckedChange = { checked ->
                isChecked.value = checked
                item.isVisible = checked
                onNewsItemClick(item)
            },
            colors = SwitchDefaults.colors(
                checkedThumbColor = ColorPrimary,
                checkedTrackColor = ColorPrimary,
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = Color.Gray
            ))
    }
    // A full-width strip of dimenDividerHeight in ColorBorder acts as the separator under each
    // row.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimenDividerHeight)
            .background(ColorBorder))
}

/**
 * Parses the raw type string with InfoSectionType.fromString and maps each of the ten handled
 * values to a string resource; for example, HARDWARE shows the connectivity_settings text. Any
 * other result throws IllegalArgumentException while that row is being composed.
 */
private fun getTypeName(context: Context, type: String): String {
    return when (InfoSectionType.fromString(type)) {
        InfoSectionType.COUNTERS -> context.getString(R.string.counters)
        InfoSectionType.PROFILE -> context.getString(R.string.profile)
        InfoSectionType.PARAMETERS -> context.getString(R.string.message_params)
        InfoSectionType.TRAILERS -> context.getString(R.string.trailers)
        InfoSectionType.DRIVERS -> context.getString(R.string.drivers)
        InfoSectionType.ALTITUDE -> context.getString(R.string.altitude)
        InfoSectionType.SENSORS -> context.getString(R.string.sensors)
        InfoSectionType.SATELLITES -> context.getString(R.string.satellites)
        InfoSectionType.HARDWARE -> context.getString(R.string.connectivity_settings)
        InfoSectionType.CUSTOM_FIELDS -> context.getString(R.string.custom_fields)
        else -> throw IllegalArgumentException("type not exist")
    }
}

@Preview
@Composable
fun ComposablePreview() {
    // Feeds the preview view model implementation and a no-op back action, so the screen renders
    // without real data or navigation.
    InfoSectionsScreen(viewModel = InfoSectionsViewModelPreview(), navigateBack = {})
}
