/*
 * Backs the geofence notification screen by adding a geofence selection and an inside/outside
 * trigger to the shared notification-type state kept by the base ViewModel. On init it loads
 * geofences and geofence groups at the same time and merges them. It then restores the selection
 * and trigger from the template's control parameters, filling in display names from the loaded
 * list. Each change to the selection or trigger rewrites the template's control parameters, so the
 * template and the UI state agree. Validation adds one rule: at least one geofence must be
 * selected.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.geofence

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.jalberix.wialon.domain.interactor.IsLocalVersionLowerThan2204
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFences
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesGroups
import com.jalberix.wialon.domain.interactor.notifications.CreateNotification
import com.jalberix.wialon.domain.interactor.notifications.GetNotificationsTemplates
import com.jalberix.wialon.domain.interactor.notifications.UpdateNotification
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationProcessingStatus
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationTypeUiEvent
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationTypeViewModel
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.GeoFenceControlParameters.GeoFence
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class GeoFenceNotificationViewModel @Inject constructor(
    application: Application,
    getNotificationsTemplates: GetNotificationsTemplates,
    isLocalVersionLowerThan2204: IsLocalVersionLowerThan2204,
    createNotification: CreateNotification,
    updateNotification: UpdateNotification,
    private val getGeoFences: GetGeoFences,
    private val getGeoFencesGroups: GetGeoFencesGroups
) : NotificationTypeViewModel<GeoFenceNotificationUiState>(
    application,
    getNotificationsTemplates,
    isLocalVersionLowerThan2204,
    createNotification,
    updateNotification
) {

    /**
     * The base class writes to this state through copyUiState and the other overrides; uiState
     * exposes the same flow read-only.
     */
    override val _uiState = MutableStateFlow(GeoFenceNotificationUiState())
    val uiState: StateFlow<GeoFenceNotificationUiState> = _uiState.asStateFlow()

    /**
     * Used only to look up display names for selected entries; it stays empty until both loads in
     * initUiState finish.
     */
    private val allGeoFences = MutableStateFlow<List<GeoFence>>(emptyList())

    override fun copyUiState(
        notificationCreating: Boolean,
        notificationName: String,
        notificationNameIncorrect: Boolean,
        units: List<ItemModel>,
        unitListIncorrect: Boolean,
        eventRegistrationAllowed: Boolean,
        eventRegistrationEnabled: Boolean,
        notificationProcessing: Boolean,
        notificationProcessingStatus: NotificationProcessingStatus?
    ) {
        // These are positional arguments, so they bind to the first nine constructor parameters of
        // GeoFenceNotificationUiState in order; reordering that class could swap same-typed fields
        // such as the Booleans.
        _uiState.value = _uiState.value.copy(
            notificationCreating,
            notificationName,
            notificationNameIncorrect,
            units,
            unitListIncorrect,
            eventRegistrationAllowed,
            eventRegistrationEnabled,
            notificationProcessing,
            notificationProcessingStatus
        )
    }

    override fun handleUiEvent(uiEvent: NotificationTypeUiEvent) {
        // The base class handles shared events first; this when reacts only to UpdateTrigger and
        // does nothing here for any other event.
        super.handleUiEvent(uiEvent)
        when (uiEvent) {
            is GeoFenceNotificationUiEvent.UpdateTrigger -> {
                // The current selection is passed through because updateControlParameters rebuilds
                // the parameters from both the selection and the trigger.
                updateTrigger(_uiState.value.selectedGeoFences, uiEvent.triggerInsideGeoFences)
            }
        }
    }

    override fun initUiState(
        notificationCreating: Boolean,
        notificationTemplate: NotificationTemplateModel
    ) {
        super.initUiState(notificationCreating, notificationTemplate)

        viewModelScope.launch {
            // The busy flag is set before the loads and cleared only by the final copy, so the UI
            // shows progress for the whole restore.
            _uiState.value = _uiState.value.copy(notificationProcessing = true)

            // Both loads start before either is awaited, so they run concurrently. Neither can
            // throw, because a failure resumes with an empty list.
            val loadGeoFencesDeferred = async { loadGeoFences() }
            val loadGeoFenceGroupsDeferred = async { loadGeoFenceGroups() }
            val geoFences = loadGeoFencesDeferred.await()
            val geoFenceGroups = loadGeoFenceGroupsDeferred.await()
            // Geofences and geofence groups share one list; a selected one is matched by resource,
            // id and kind, since ids repeat across resources and kinds. A failed load of either
            // kind contributes an empty list rather than aborting the merge.
            allGeoFences.value = geoFences + geoFenceGroups

            // When no parameters are parsed, the selection is empty and the trigger defaults to
            // true (inside).
            val parameters = parseGeoFenceControlParameters(notificationTemplate.controlParameters)
            val selectedGeoFences = parameters?.selectedGeoFences ?: emptyList()
            // Copy names from the loaded geofences into the selected ones
            allGeoFences.value.forEach { geoFence ->
                selectedGeoFences.firstOrNull { it.sameAs(geoFence) }?.apply {
                    // Selected entries are changed in place. Entries with no loaded match keep
                    // whatever name the parse gave them.
                    name = geoFence.name
                }
            }
            val triggerInsideGeoFences = parameters?.triggerInsideGeoFences ?: true

            // When creating, the template is rewritten at once, so a fresh template gets the
            // default trigger and the selection written into it. When editing, the template is
            // left as it is until the user changes something.
            if (notificationCreating) {
                updateTrigger(selectedGeoFences, triggerInsideGeoFences)
            }

            _uiState.value = _uiState.value.copy(
                notificationProcessing = false,
                selectedGeoFences = selectedGeoFences,
                triggerInsideGeoFences = triggerInsideGeoFences
            )
        }
    }

    override fun validateNotificationParameters(): Boolean {
        // This is the only place the flag is set; only updateSelectedGeoFences clears it.
        if (_uiState.value.selectedGeoFences.isEmpty()) {
            _uiState.value = _uiState.value.copy(geoFenceListIncorrect = true)
        }
        // Because super comes first in the &&, the base validation always runs and updates its own
        // flags, even when the geofence check fails.
        return super.validateNotificationParameters() && !_uiState.value.geoFenceListIncorrect
    }

    fun updateSelectedGeoFences(selectedGeoFences: List<GeoFence>) {
        // If this runs before the init loads finish, allGeoFences is empty and names stay as
        // given.
        allGeoFences.value.forEach { geoFence ->
            selectedGeoFences.firstOrNull { it.sameAs(geoFence) }?.apply {
                name = geoFence.name
            }
        }

        // The template is updated before the state, so both hold the new selection.
        updateControlParameters(selectedGeoFences, _uiState.value.triggerInsideGeoFences)

        _uiState.value = _uiState.value.copy(
            selectedGeoFences = selectedGeoFences,
            geoFenceListIncorrect = false
        )
    }

    private fun updateTrigger(selectedGeoFences: List<GeoFence>, triggerInsideGeoFences: Boolean) {
        updateControlParameters(selectedGeoFences, triggerInsideGeoFences)

        _uiState.value = _uiState.value.copy(
            triggerInsideGeoFences = triggerInsideGeoFences
        )
    }

    private fun updateControlParameters(
        selectedGeoFences: List<GeoFence>,
        triggerInsideGeoFences: Boolean
    ) {
        // Without a template nothing is written, but callers still update the UI state.
        val notificationTemplate = notificationTemplate ?: return

        // The existing parameters are passed in with the new values, and the result replaces them
        // on the template.
        notificationTemplate.controlParameters = buildGeoFenceControlParametersJson(
            notificationTemplate.controlParameters,
            triggerInsideGeoFences,
            selectedGeoFences
        )
    }

    private suspend fun loadGeoFences(): List<GeoFence> {
        // suspendCoroutine wraps the callback-based execute, and each branch resumes once. Loaded
        // geofences are marked as not groups.
        return suspendCoroutine { continuation ->
            getGeoFences.execute { result ->
                result.either(
                    { continuation.resume(emptyList()) },
                    { geoFences -> continuation.resume(geoFences.map { GeoFence(it.resourceId, it.id, false, it.name) }) }
                )
            }
        }
    }

    /**
     * Groups use geoFencesGroupId as their id and are flagged as groups, so sameAs never confuses
     * them with a geofence that has the same id.
     */
    private suspend fun loadGeoFenceGroups(): List<GeoFence> {
        return suspendCoroutine { continuation ->
            getGeoFencesGroups.execute { result ->
                result.either(
                    { continuation.resume(emptyList()) },
                    { groups -> continuation.resume(groups.map { GeoFence(it.resourceId, it.geoFencesGroupId, true, it.name) }) }
                )
            }
        }
    }

    /**
     * The name is left out of the comparison, so an unnamed parsed entry still matches its loaded
     * counterpart.
     */
    private fun GeoFence.sameAs(other: GeoFence) =
        resourceId == other.resourceId && id == other.id && isGeoFenceGroup == other.isGeoFenceGroup
}
