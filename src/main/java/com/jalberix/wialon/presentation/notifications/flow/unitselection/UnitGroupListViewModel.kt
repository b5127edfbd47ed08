/*
 * Loads unit groups through SearchGroups and turns each one into a group ItemModel for the shared
 * selection list.
 */
package com.jalberix.wialon.presentation.notifications.flow.unitselection

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.interactor.SearchGroups
import com.jalberix.wialon.presentation.model.ItemModel
import javax.inject.Inject

class UnitGroupListViewModel @Inject constructor(
    private val loadUnitGroups: SearchGroups
) : ItemListViewModel() {

    /**
     * isLoading is raised before the call and lowered in both outcomes. A failure leaves
     * previously loaded items in place. Each group passes its unit ids as itemIds.
     */
    override fun loadItems() {
        _uiState.value = _uiState.value.copy(isLoading = true)
        loadUnitGroups.execute { resource ->
            resource.either(
                { _: Failure ->
                    _uiState.value = _uiState.value.copy(isLoading = false)
                },
                { groups: List<Group> ->
                    val items = groups.map { group -> ItemModel(group.id, group.name, isGroup = true, itemIds = group.unitIds) }
                    allItems.value = items
                    // Shown items come first when already selected and ignore any current search
                    // text.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        shownItems = sortItemsBySelection(items)
                    )
                }
            )
        }
    }

}
