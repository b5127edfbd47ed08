/*
 * Shows a searchable list whose row content comes from the caller's item slot, and turns user
 * input into ItemListUiEvent values passed to handleUiEvent. The screen keeps no state of its own
 * and draws everything from uiState. On first composition it clears the search and then asks for
 * items, and a progress indicator appears below the list while isLoading is true.
 */
package com.jalberix.wialon.presentation.notifications.flow.unitselection

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.jalberix.wialon.presentation.compose.component.appbar.AppSearchBar
import com.jalberix.wialon.presentation.compose.component.progressindicator.AppCircularProgressIndicator
import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import com.jalberix.wialon.presentation.model.ItemModel

@Composable
fun ItemListScreen(
    uiState: ItemListUiState,
    handleUiEvent: (ItemListUiEvent) -> Unit,
    modifier: Modifier = Modifier,
    item: @Composable (ItemModel) -> Unit
) {
    // Keyed on Unit, so this runs once per entry into composition rather than on every
    // recomposition, and clearing comes before loading.
    LaunchedEffect(Unit) {
        with(handleUiEvent) {
            this(ItemListUiEvent.ClearItemSearch)
            this(ItemListUiEvent.LoadItems)
        }
    }

    Column(
        modifier = modifier
    ) {
        // The header checkbox toggles: a false or null allItemsSelected sends SelectAllItems, and
        // only true sends UnselectAllItems.
        AppSearchBar(
            searchText = uiState.searchText,
            areAllItemsChecked = uiState.allItemsSelected,
            onSearchTextChange = { handleUiEvent(ItemListUiEvent.EnterItemSearchText(it)) },
            onCheckedChange = {
                handleUiEvent(
                    if (uiState.allItemsSelected == false || uiState.allItemsSelected == null)
                        ItemListUiEvent.SelectAllItems
                    else ItemListUiEvent.UnselectAllItems
                )
            }
        )
        LazyColumn {
            items(
                count = uiState.shownItems.size,
                itemContent = {
                    item(uiState.shownItems[it])
                }
            )
        }
        if (uiState.isLoading)
            AppCircularProgressIndicator()
    }
}

@Preview
@Composable
fun UnitListScreenPreview() {
    WialonTheme {
        ItemListScreen(
            uiState = ItemListUiState(),
            handleUiEvent = {},
            item = { _ ->

            }
        )
    }
}
