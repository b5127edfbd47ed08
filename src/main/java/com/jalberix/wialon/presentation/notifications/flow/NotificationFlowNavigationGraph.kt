/*
 * Hosts the notification create/edit flow. The template's control type picks one of four type
 * screens as the start destination, and selection screens can be pushed on top of it. View models
 * come from the activity's component through one-off factories and are reset or initialized once
 * per flow, before the NavHost draws. A selection screen returns its result by writing it to the
 * previous back stack entry's savedStateHandle under an ARG_ key and then popping itself. When the
 * type screen recomposes, it reads those keys and passes any values to its view model, so the
 * handle is the channel between destinations.
 */
package com.jalberix.wialon.presentation.notifications.flow

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationProcessingStatus
import com.jalberix.wialon.presentation.notifications.flow.type.alarm.AlarmNotificationScreen
import com.jalberix.wialon.presentation.notifications.flow.type.alarm.AlarmNotificationViewModel
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.GeoFenceNotificationScreen
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection.GeoFenceSelectionScreen
import com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage.ParamInMessageNotificationScreen
import com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage.paraminmessageselection.ParamInMessageSelectionScreen
import com.jalberix.wialon.presentation.notifications.flow.type.speed.SpeedNotificationScreen
import com.jalberix.wialon.presentation.notifications.flow.unitselection.UnitSelectionScreen
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.GeoFenceControlParameters
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.GeoFenceNotificationViewModel
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection.GeoFenceSelectionViewModel
import com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage.ParamInMessageNotificationViewModel
import com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage.paraminmessageselection.ParamInMessageSelectionViewModel
import com.jalberix.wialon.presentation.notifications.flow.type.speed.SpeedNotificationViewModel
import com.jalberix.wialon.presentation.notifications.flow.unitselection.UnitGroupListViewModel
import com.jalberix.wialon.presentation.notifications.flow.unitselection.UnitListViewModel
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel

/**
 * Keys under which selection screens store their result on the previous entry's savedStateHandle;
 * the type-screen destinations read them back through the extensions below.
 */
const val ARG_SELECTED_UNITS = "arg_selected_units"
const val ARG_SELECTED_GEO_FENCES = "arg_selected_geo_fences"
const val ARG_SELECTED_PARAM_IN_MESSAGE = "arg_selected_param_in_message"

/**
 * Returns null until a unit selection has been written to this entry, for example on the first
 * visit, so callers skip the update. The handle does not check the generic type, so this key must
 * only ever hold a list of ItemModel.
 */
internal fun NavBackStackEntry.getSelectedUnits(): List<ItemModel>? =
    savedStateHandle.get<List<ItemModel>>(ARG_SELECTED_UNITS)

/**
 * Returns null until geofences have been chosen; this key must only hold a list of GeoFence,
 * because the handle does not check the stored type.
 */
internal fun NavBackStackEntry.getSelectedGeoFences(): List<GeoFenceControlParameters.GeoFence>? =
    savedStateHandle.get<List<GeoFenceControlParameters.GeoFence>>(ARG_SELECTED_GEO_FENCES)

/**
 * Returns the single chosen parameter, or null until one has been picked.
 */
internal fun NavBackStackEntry.getSelectedParamInMessage(): String? =
    savedStateHandle.get<String>(ARG_SELECTED_PARAM_IN_MESSAGE)

/**
 * notificationCreating and notificationTemplate go to the start screen's initUiState. The template
 * is also read by every selection view model and changed by unit selection. onNavigateBack and
 * onNotificationProcessingStatus go only to the type screens, and onHideKeyBoard goes only to the
 * geofence and parameter selection screens.
 */
@Composable
fun NotificationFlowNavigationGraph(
    notificationCreating: Boolean,
    notificationTemplate: NotificationTemplateModel,
    onNavigateBack: () -> Unit,
    onHideKeyBoard: () -> Unit,
    onNotificationProcessingStatus: (NotificationProcessingStatus) -> Unit
) {
    // Unsupported notification types have no start screen, so nothing is shown
    val startDestination = when (notificationTemplate.controlType) {
        // Two control types share one route, so either SPEED_GIS or SPEED opens the speed screen;
        // each string must match a composable route declared in the NavHost below.
        NotificationType.SOS -> "alarm_notification"
        NotificationType.GEOFENCES -> "geo_fence_notification"
        NotificationType.SPEED_GIS, NotificationType.SPEED -> "speed_notification"
        NotificationType.PARAMETER_IN_MESSAGE -> "param_in_message_notification"
        else -> null
    }

    // Returning here happens before any view model or nav controller is requested, so an
    // unsupported type creates nothing.
    if (startDestination == null) return

    // The composable must be hosted directly in MainActivity; any other context makes this cast
    // throw.
    val activity = LocalContext.current as MainActivity
    val component = activity.component

    // viewModel() calls create only when its store has no instance for this class yet. It then
    // keeps the component's object, cast without a check to T, and later recompositions reuse that
    // stored instance. The seven declarations below follow the same pattern.
    val alarmNotificationViewModel: AlarmNotificationViewModel =
        viewModel(factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return component.getAlarmNotificationViewModel() as T
            }
        })

    val geoFenceNotificationViewModel: GeoFenceNotificationViewModel =
        viewModel(factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return component.getGeofenceNotificationViewModel() as T
            }
        })

    val paramInMessageNotificationViewModel: ParamInMessageNotificationViewModel =
        viewModel(factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return component.getParamInMessageNotificationViewModel() as T
            }
        })

    val speedNotificationViewModel: SpeedNotificationViewModel =
        viewModel(factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return component.getSpeedNotificationViewModel() as T
            }
        })

    val unitListViewModel: UnitListViewModel =
        viewModel(factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return component.getUnitListViewModel() as T
            }
        })

    val unitGroupListViewModel: UnitGroupListViewModel =
        viewModel(factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return component.getUnitGroupListViewModel() as T
            }
        })

    val geoFenceSelectionViewModel: GeoFenceSelectionViewModel =
        viewModel(factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return component.getGeoFenceSelectionViewModel() as T
            }
        })

    val paramInMessageSelectionViewModel: ParamInMessageSelectionViewModel =
        viewModel(factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return component.getParamInMessageSelectionViewModel() as T
            }
        })

    // The navigator objects passed to the type screens capture this controller, so every push and
    // pop goes through the single remembered instance.
    val navController = rememberNavController()

    // The type screen's state is set up once per flow, from the template being created or edited.
    LaunchedEffect(Unit) {
        // The selection view models belong to the activity and outlive a flow: each flow starts them empty.
        unitListViewModel.clearUiState()
        unitGroupListViewModel.clearUiState()
        geoFenceSelectionViewModel.clearUiState()
        paramInMessageSelectionViewModel.clearUiState()
        // Only the start screen's view model is initialized; the other three type view models keep
        // whatever state they already had.
        when (startDestination) {
            "alarm_notification" -> alarmNotificationViewModel.initUiState(notificationCreating, notificationTemplate)
            "geo_fence_notification" -> geoFenceNotificationViewModel.initUiState(notificationCreating, notificationTemplate)
            "speed_notification" -> speedNotificationViewModel.initUiState(notificationCreating, notificationTemplate)
            "param_in_message_notification" -> paramInMessageNotificationViewModel.initUiState(notificationCreating, notificationTemplate)
        }
    }

    NavHost(
        navController = navController,
        startDestination = startDestination
    ) {
        // This block reruns on every recomposition of the entry. Returning here after unit
        // selection finds the units in the handle and passes them on. The handle keeps the value,
        // so each later recomposition of this entry passes the same list again.
        composable("alarm_notification") { entry ->
            entry.getSelectedUnits()?.let { alarmNotificationViewModel.updateSelectedUnits(it) }
            AlarmNotificationScreen(
                viewModel = alarmNotificationViewModel,
                onSelectUnits = AlarmNavigateToUnitSelection(navController),
                onNavigateBack = onNavigateBack,
                onNotificationProcessingStatus = onNotificationProcessingStatus
            )
        }
        // The two keys are read independently. After returning from geofence selection, the units
        // stored on an earlier trip are still in the handle and are applied again together with
        // the new geofences.
        composable("geo_fence_notification") { entry ->
            entry.getSelectedUnits()?.let { geoFenceNotificationViewModel.updateSelectedUnits(it) }
            entry.getSelectedGeoFences()?.let { geoFenceNotificationViewModel.updateSelectedGeoFences(it) }
            GeoFenceNotificationScreen(
                viewModel = geoFenceNotificationViewModel,
                onSelectUnits = GeoFenceNavigateToUnitSelection(navController),
                onSelectGeoFences = GeoFenceNavigateToGeoFenceSelection(navController),
                onNavigateBack = onNavigateBack,
                onNotificationProcessingStatus = onNotificationProcessingStatus
            )
        }
        composable("speed_notification") { entry ->
            entry.getSelectedUnits()?.let { speedNotificationViewModel.updateSelectedUnits(it) }
            SpeedNotificationScreen(
                viewModel = speedNotificationViewModel,
                onSelectUnits = SpeedNavigateToUnitSelection(navController),
                onNavigateBack = onNavigateBack,
                onNotificationProcessingStatus = onNotificationProcessingStatus
            )
        }
        // Units and the parameter are read separately, so choosing a parameter leaves any units
        // stored earlier in place.
        composable("param_in_message_notification") { entry ->
            entry.getSelectedUnits()?.let { paramInMessageNotificationViewModel.updateSelectedUnits(it) }
            entry.getSelectedParamInMessage()?.let { paramInMessageNotificationViewModel.updateSelectedParameter(it) }
            ParamInMessageNotificationScreen(
                viewModel = paramInMessageNotificationViewModel,
                onSelectUnits = ParamInMessageNavigateToUnitSelection(navController),
                onSelectParameters = ParamInMessageNavigateToParamInMessageSelection(navController),
                onNavigateBack = onNavigateBack,
                onNotificationProcessingStatus = onNotificationProcessingStatus
            )
        }
        // All four type screens push this one route, and the result always goes to whichever entry
        // sits directly below it.
        composable("unit_selection") {
            // This runs each time the destination is pushed, so it re-reads the template, which
            // already holds units chosen on an earlier visit.
            LaunchedEffect(Unit) {
                unitListViewModel.initUiState(notificationTemplate)
                unitGroupListViewModel.initUiState(notificationTemplate)
            }
            // The selection callback writes to the previous entry before popping, because after
            // the pop previousBackStackEntry refers to a different entry. If there is no previous
            // entry, the result is dropped and the pop still happens.
            UnitSelectionScreen(
                unitListUiState = unitListViewModel.uiState.collectAsState().value,
                handleUnitListUiEvent = unitListViewModel::handleUiEvent,
                unitGroupListUiState = unitGroupListViewModel.uiState.collectAsState().value,
                handleUnitGroupListUiState = unitGroupListViewModel::handleUiEvent,
                onUnitsSelected = { units ->
                    // The template is what gets saved, so it takes the new units first.
                    notificationTemplate.items = units
                    navController.previousBackStackEntry?.savedStateHandle?.set(ARG_SELECTED_UNITS, units)
                    navController.popBackStack()
                }
            )
        }
        // Unlike unit selection, the chosen geofences are not written into the template; they
        // reach the geofence view model only through the savedStateHandle.
        composable("geo_fence_selection") {
            LaunchedEffect(Unit) { geoFenceSelectionViewModel.initUiState(notificationTemplate) }
            GeoFenceSelectionScreen(
                viewModel = geoFenceSelectionViewModel,
                onGeoFencesSelected = { geoFences ->
                    navController.previousBackStackEntry?.savedStateHandle?.set(ARG_SELECTED_GEO_FENCES, geoFences)
                    navController.popBackStack()
                },
                onHideKeyBoard = onHideKeyBoard
            )
        }
        // The selected parameter travels back as a single string, and like geofences it goes only
        // to the handle, not to the template.
        composable("param_in_message_selection") {
            LaunchedEffect(Unit) { paramInMessageSelectionViewModel.initUiState(notificationTemplate) }
            ParamInMessageSelectionScreen(
                viewModel = paramInMessageSelectionViewModel,
                onParameterSelected = { parameter ->
                    navController.previousBackStackEntry?.savedStateHandle?.set(ARG_SELECTED_PARAM_IN_MESSAGE, parameter)
                    navController.popBackStack()
                },
                onHideKeyBoard = onHideKeyBoard
            )
        }
    }
}
