/*
 * Drives the geofence picker for a notification template. A LoadGeoFences event sets the loading
 * flag and runs GetGeoFences, and handleLoadedGeoFences later turns the loaded items into the
 * shown list, preselecting the ones saved in the template's control parameters. The private
 * geoFences flow keeps the full ordered list. Search, selection and select-all events each build a
 * new copy of the ui state from that list and the current state. initUiState must run before the
 * load result arrives for the saved selection to apply, and clearUiState resets the template, the
 * list and the state together.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection

import androidx.lifecycle.ViewModel
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFences
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesGroups
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection.GeoFenceSelectionUiState.GeoFenceGroupUiModel
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection.GeoFenceSelectionUiState.GeoFenceUiItem
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection.GeoFenceSelectionUiState.GeoFenceUiModel
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.parseGeoFenceControlParameters
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.wialon.presentation.support.UiEventHandler
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class GeoFenceSelectionViewModel @Inject constructor(
    private val getGeoFences: GetGeoFences,
    internal val getGeoFencesGroups: GetGeoFencesGroups
) : ViewModel(), UiEventHandler<GeoFenceSelectionUiEvent> {

    internal val _uiState = MutableStateFlow(GeoFenceSelectionUiState())

    val uiState: StateFlow<GeoFenceSelectionUiState> = _uiState.asStateFlow()

    private var notificationTemplate: NotificationTemplateModel? = null

    /**
     * Full list in display order, as last produced by handleLoadedGeoFences. Search filters from
     * this copy, so clearing the text brings every item back, and single select or unselect counts
     * the selection against it.
     */
    private val geoFences = MutableStateFlow<List<GeoFenceUiItem>>(emptyList())

    fun initUiState(notificationTemplate: NotificationTemplateModel) {
        this.notificationTemplate = notificationTemplate
    }

    /**
     * Resets all three pieces of state together, so a later template starts with no leftover list
     * or selection.
     */
    fun clearUiState() {
        _uiState.value = GeoFenceSelectionUiState()
        notificationTemplate = null
        geoFences.value = emptyList()
    }

    override fun handleUiEvent(uiEvent: GeoFenceSelectionUiEvent) {
        when (uiEvent) {
            GeoFenceSelectionUiEvent.LoadGeoFences -> {
                loadGeoFences()
            }
            is GeoFenceSelectionUiEvent.EnterSearchText -> {
                searchGeoFences(uiEvent.searchText)
            }
            is GeoFenceSelectionUiEvent.SelectGeoFence -> {
                selectGeoFence(uiEvent.geoFence)
            }
            is GeoFenceSelectionUiEvent.UnselectGeoFence -> {
                unselectGeoFence(uiEvent.geoFence)
            }
            GeoFenceSelectionUiEvent.SelectAllGeoFences -> {
                selectAllGeoFences()
            }
            GeoFenceSelectionUiEvent.UnselectAllGeoFences -> {
                unselectAllGeoFences()
            }
        }
    }

    private fun loadGeoFences() {
        // isLoading stays true until handleLoadedGeoFences, the shown place that sets it back to
        // false.
        _uiState.value = _uiState.value.copy(
            isLoading = true
        )

        // Shadows the geoFences field. This local list goes to the success handler, while the
        // field is written only by handleLoadedGeoFences and clearUiState.
        val geoFences = mutableListOf<GeoFenceUiItem>()

        getGeoFences.execute {
            it.either(
                LoadGeoFencesFailureHandler(this),
                LoadGeoFencesSuccessHandler(geoFences, this)
            )
        }
    }

    internal fun handleLoadedGeoFences(loadedGeoFences: List<GeoFenceSelectionUiState.GeoFenceUiItem>) {
        // Without a template every loaded geofence is shown with none selected.
        val notificationTemplate = notificationTemplate
        val selectedGeoFences = mutableSetOf<GeoFenceUiItem>()

        // An absent template or unparsable control parameters select nothing, and the loaded list
        // is still shown.
        val parameters = notificationTemplate?.let { parseGeoFenceControlParameters(it.controlParameters) }
        // Groups and single geofences are matched separately by resourceId and id, so a group
        // never matches a plain geofence with the same ids. Saved entries with no loaded
        // counterpart are dropped.
        parameters?.selectedGeoFences?.forEach { geoFence ->
            if (geoFence.isGeoFenceGroup) {
                val geoFenceModel = loadedGeoFences.find {
                    it is GeoFenceSelectionUiState.GeoFenceGroupUiModel &&
                            it.resourceId == geoFence.resourceId &&
                            it.id == geoFence.id
                }
                if (geoFenceModel != null) {
                    selectedGeoFences.add(geoFenceModel)
                }
            } else {
                val geoFenceModel = loadedGeoFences.find {
                    it !is GeoFenceSelectionUiState.GeoFenceGroupUiModel &&
                            it.resourceId == geoFence.resourceId &&
                            it.id == geoFence.id
                }
                if (geoFenceModel != null) {
                    selectedGeoFences.add(geoFenceModel)
                }
            }
        }

        // Selected items come first, and each part is ordered by sortGeoFences. For example,
        // loaded [group B, fence A, fence C] with fence C saved gives [fence C, group B, fence A].
        val shownGeoFences = if (selectedGeoFences.isEmpty()) {
            sortGeoFences(loadedGeoFences)
        } else {
            val selectedGeoFencesList = mutableListOf<GeoFenceUiItem>()

            val notSelectedGeoFences =  loadedGeoFences.filter { it !in selectedGeoFences }

            selectedGeoFencesList.addAll(sortGeoFences(loadedGeoFences.filter { it in selectedGeoFences }))
            selectedGeoFencesList.addAll(sortGeoFences(notSelectedGeoFences))
            selectedGeoFencesList
        }

        geoFences.value = shownGeoFences

        _uiState.value = _uiState.value.copy(
            isLoading = false,
            shownGeoFences = shownGeoFences,
            allGeoFencesSelected = areAllGeoFencesSelected(loadedGeoFences, selectedGeoFences),
            selectedGeoFences = selectedGeoFences
        )
    }

    private fun searchGeoFences(searchText: String) {
        _uiState.value = _uiState.value.copy(
            searchText = searchText
        )

        // Case-insensitive substring match on the name over the full list, and an empty text shows
        // the full list again. The state is emitted twice, first with the new text and then with
        // the filtered list.
        val shownGeoFences = if (searchText.isNotEmpty()) {
            geoFences.value.filter {
                it.name.lowercase().contains(searchText.lowercase())
            }
        } else {
            geoFences.value
        }

        _uiState.value = _uiState.value.copy(
            shownGeoFences = shownGeoFences
        )
    }

    // null stands for a partial selection
    private fun areAllGeoFencesSelected(
        allGeoFences: List<GeoFenceUiItem>,
        selectedGeoFences: Set<GeoFenceUiItem>
    ): Boolean? = when {
        // Only counts are compared. With 3 loaded items, 0 selected gives false, 3 gives true, and
        // 1 or 2 gives null.
        selectedGeoFences.isEmpty() -> false
        selectedGeoFences.size == allGeoFences.size -> true
        else -> null
    }

    private fun selectGeoFence(geoFence: GeoFenceUiItem) {
        val selectedGeoFences = _uiState.value.selectedGeoFences.toMutableSet()
        selectedGeoFences += geoFence
        _uiState.value = _uiState.value.copy(
            allGeoFencesSelected = areAllGeoFencesSelected(geoFences.value, selectedGeoFences),
            selectedGeoFences = selectedGeoFences
        )
    }


    private fun unselectGeoFence(geoFence: GeoFenceUiItem) {
        val selectedGeoFences = _uiState.value.selectedGeoFences.toMutableSet()
        selectedGeoFences -= geoFence
        _uiState.value = _uiState.value.copy(
            allGeoFencesSelected = areAllGeoFencesSelected(geoFences.value, selectedGeoFences),
            selectedGeoFences = selectedGeoFences
        )
    }

    private fun selectAllGeoFences() {
        // Only the items currently shown, that is those matching the search, are added. Earlier
        // selections outside the filter are kept.
        val geoFences = _uiState.value.shownGeoFences
        val selectedGeoFences = _uiState.value.selectedGeoFences.toMutableSet()
        selectedGeoFences += geoFences

        _uiState.value = _uiState.value.copy(
            allGeoFencesSelected = true,
            selectedGeoFences = selectedGeoFences
        )
    }

    private fun unselectAllGeoFences() {
        // Removes only the shown items, so selections hidden by the current search survive.
        val geoFences = _uiState.value.shownGeoFences
        val selectedGeoFences = _uiState.value.selectedGeoFences.toMutableSet()
        selectedGeoFences -= geoFences.toSet()


        _uiState.value = _uiState.value.copy(
            allGeoFencesSelected = false,
            selectedGeoFences = selectedGeoFences
        )
    }

    /**
     * Puts groups first, then single geofences, each ordered by name. Items of any other
     * GeoFenceUiItem type are left out of the result.
     */
    private fun sortGeoFences(geoFences: List<GeoFenceUiItem>): List<GeoFenceUiItem> {
        val sortedGeoFences = mutableListOf<GeoFenceUiItem>()

        sortedGeoFences += geoFences.filterIsInstance<GeoFenceGroupUiModel>().sortedBy { it.name }
        sortedGeoFences += geoFences.filterIsInstance<GeoFenceUiModel>().sortedBy { it.name }

        return sortedGeoFences
    }
}
