/*
 * Builds a two-tab picker in which units and unit groups are chosen from separate lists, each
 * driven by its own ItemListUiState and event handler. Each tab renders ItemListScreen with a row
 * that shows an item as checked when that state's selectedItems contains it, and a tap sends
 * UnselectItem or SelectItem to match. The TabRow and the HorizontalPager read and drive one
 * shared pager state, so tapping a tab and swiping stay in step. The app bar's done action passes
 * the selected units and groups to onUnitsSelected as one list.
 */
package com.jalberix.wialon.presentation.notifications.flow.unitselection

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Scaffold
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.component.Item
import com.jalberix.wialon.presentation.compose.component.ItemGroup
import com.jalberix.wialon.presentation.compose.component.appbar.AppBar
import com.jalberix.wialon.presentation.compose.component.image.GlideImageView
import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundApp
import com.jalberix.wialon.presentation.compose.ui.dimenTextSmall
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.support.toStringWithLocale
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun UnitSelectionScreen(
  unitListUiState: ItemListUiState,
  handleUnitListUiEvent: (ItemListUiEvent) -> Unit,
  unitGroupListUiState: ItemListUiState,
  handleUnitGroupListUiState: (ItemListUiEvent) -> Unit,
  onUnitsSelected: (List<ItemModel>) -> Unit
) {
  val scaffoldState = rememberScaffoldState()
  val coroutineScope = rememberCoroutineScope()
  // List order fixes page indices, with units at 0 and groups at 1, and both the TabRow and the
  // pager index into this list. For a group whose itemIds is null, the subtitle reports 0 units.
  val unitSelectionTabs = listOf(
    UnitSelectionTab(
      text = stringResource(id = R.string.tab_units),
      screen = {
        ItemListScreen(
          uiState = unitListUiState,
          handleUiEvent = handleUnitListUiEvent
        ) { unitItem ->
          Item(
            image = {
              unitItem.iconUrl?.let {
                // When iconUrl is null, let draws nothing, so the row keeps an empty image slot.
                GlideImageView(
                  iconUrl = it
                )
              }
            },
            title = unitItem.name,
            checked = unitListUiState.selectedItems.contains(unitItem),
            onClick = {
              if (unitListUiState.selectedItems.contains(unitItem)) {
                // The tap reads the same selectedItems that set checked, so it always asks to flip
                // what is shown. The row changes only once the caller passes an updated
                // unitListUiState back in.
                handleUnitListUiEvent(ItemListUiEvent.UnselectItem(unitItem))
              } else {
                handleUnitListUiEvent(ItemListUiEvent.SelectItem(unitItem))
              }
            }
          )
        }
      }
    ),
    UnitSelectionTab(
      text = stringResource(id = R.string.tab_groups),
      screen = {
        ItemListScreen(
          uiState = unitGroupListUiState,
          handleUiEvent = handleUnitGroupListUiState
        ) { unitItem ->
          ItemGroup(
            title = unitItem.name,
            subtitle = String.format(
              stringResource(id = R.string.units_in_group),
              (unitItem.itemIds?.size ?: 0).toStringWithLocale()
            ),
            checked = unitGroupListUiState.selectedItems.contains(unitItem),
            onClick = {
              if (unitGroupListUiState.selectedItems.contains(unitItem)) {
                // Groups go through their own handler, so selecting a group does not mark the
                // units in it.
                handleUnitGroupListUiState(ItemListUiEvent.UnselectItem(unitItem))
              } else {
                handleUnitGroupListUiState(ItemListUiEvent.SelectItem(unitItem))
              }
            }
          )
        }
      })
  )

  // The count is read through a lambda from the tab list, which gives 2 pages here.
  val pagerState = rememberPagerState(pageCount = { unitSelectionTabs.size })

  // onDone puts the selected units first, then the selected groups. Nothing removes duplicates
  // across the two states.
  Scaffold(
    scaffoldState = scaffoldState,
    topBar = {
      AppBar(
        title = stringResource(id = R.string.select_units),
        iconDoneVisible = true,
        iconDoneEnabled = true,
        onDone = {
          onUnitsSelected(
            unitListUiState.selectedItems.toList() + unitGroupListUiState.selectedItems
          )
        }
      ) {
        // The indicator follows currentPage, so a swipe also moves the highlighted tab.
        TabRow(
          selectedTabIndex = pagerState.currentPage
        ) {
          // animateScrollToPage suspends, so each tap launches it in the composition's scope. For
          // example, tapping index 1 on page 0 animates the pager to the groups list.
          unitSelectionTabs.forEachIndexed { index, unitSelectionTab ->
            Tab(
              selected = pagerState.currentPage == index,
              onClick = {
                coroutineScope.launch { pagerState.animateScrollToPage(index) }
              },
              text = {
                Text(
                  text = unitSelectionTab.text.uppercase(),
                  fontSize = dimenTextSmall,
                  fontWeight = FontWeight.W500
                )
              }
            )
          }
        }
      }
    },
    backgroundColor = ColorBackgroundApp
  ) { innerPadding ->
    Column(
      Modifier.padding(innerPadding)
    ) {
      // Each page index selects its tab's screen lambda from unitSelectionTabs.
      HorizontalPager(
        state = pagerState
      ) { page ->
        unitSelectionTabs[page].screen()
      }
    }
  }
}

/**
 * Uses default-constructed states and no-op handlers, so taps in the preview send events that
 * nothing handles.
 */
@Composable
@Preview
fun UnitSelectionScreenPreview() {
  WialonTheme {
    UnitSelectionScreen(
      unitListUiState = ItemListUiState(),
      handleUnitListUiEvent = {},
      unitGroupListUiState = ItemListUiState(),
      handleUnitGroupListUiState = {},
      onUnitsSelected = {}
    )
  }
}
