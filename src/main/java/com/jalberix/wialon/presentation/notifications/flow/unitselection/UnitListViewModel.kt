/*
 * Loads units through SearchUnits and turns each one into a plain ItemModel with only an id and a
 * name for the shared selection list.
 */
package com.jalberix.wialon.presentation.notifications.flow.unitselection

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.interactor.SearchUnits
import com.jalberix.wialon.presentation.model.ItemModel
import javax.inject.Inject

class UnitListViewModel @Inject constructor(
    private val loadUnits: SearchUnits
) : ItemListViewModel() {

    /**
     * isLoading is raised before the call and lowered on both failure and success. A failure keeps
     * whatever items were loaded before.
     */
    override fun loadItems() {
        _uiState.value = _uiState.value.copy(isLoading = true)
        loadUnits.execute { resource ->
            resource.either(
                { _: Failure ->
                    _uiState.value = _uiState.value.copy(isLoading = false)
                },
                { units: List<SimpleUnit> ->
                    val items = units.map { unit -> ItemModel(unit.id, unit.name) }
                    // allItems must be set here, because later searches and the all-selected check
                    // read it.
                    allItems.value = items
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        shownItems = sortItemsBySelection(items)
                    )
                }
            )
        }
    }

}
