package com.jalberix.wialon.presentation.notifications.flow

import androidx.compose.runtime.Composable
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
import com.jalberix.wialon.presentation.notifications.flow.type.alarm.AlarmNotificationViewModel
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
 * Key under which the unit selection screen leaves its result in a back stack entry's saved state;
 * readers and writers must use the same string.
 */
const val ARG_SELECTED_UNITS = "arg_selected_units"
/**
 * Key for the geofences chosen on the geofence selection screen, read back through
 * getSelectedGeoFences.
 */
const val ARG_SELECTED_GEO_FENCES = "arg_selected_geo_fences"
/**
 * Key for the single parameter name chosen on the parameter selection screen.
 */
const val ARG_SELECTED_PARAM_IN_MESSAGE = "arg_selected_param_in_message"

/**
 * Returns null when no unit selection has been stored under the key yet, so callers must treat
 * null as "nothing chosen".
 */
internal fun NavBackStackEntry.getSelectedUnits(): List<ItemModel>? =
    savedStateHandle.get<List<ItemModel>>(ARG_SELECTED_UNITS)

/**
 * Null until the geofence selection screen has stored a result in this entry.
 */
internal fun NavBackStackEntry.getSelectedGeoFences(): List<GeoFenceControlParameters.GeoFence>? =
    savedStateHandle.get<List<GeoFenceControlParameters.GeoFence>>(ARG_SELECTED_GEO_FENCES)

/**
 * Null until a parameter has been picked and stored in this entry.
 */
internal fun NavBackStackEntry.getSelectedParamInMessage(): String? =
    savedStateHandle.get<String>(ARG_SELECTED_PARAM_IN_MESSAGE)

/**
 * Hosts the screens for editing one notification template: the type's start screen plus the shared
 * unit, geofence and parameter selection screens.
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
        // Each route string here must match one of the composable routes registered below, or
        // NavHost has no start destination.
        NotificationType.SOS -> "alarm_notification"
        NotificationType.GEOFENCES -> "geo_fence_notification"
        // Both speed control types share one screen.
        NotificationType.SPEED_GIS, NotificationType.SPEED -> "speed_notification"
        NotificationType.PARAMETER_IN_MESSAGE -> "param_in_message_notification"
        else -> null
    }

    // Returning before any ViewModel or NavController is created means unsupported types render
    // nothing at all.
    if (startDestination == null) return

    // Throws ClassCastException if this composable is hosted outside MainActivity.
    val activity = LocalContext.current as MainActivity
    val component = activity.component

    // Every ViewModel is created here, outside NavHost, so it is scoped to the owner of this graph
    // rather than to a single back stack entry and keeps its state while selection screens are
    // pushed and popped.
    val alarmNotificationViewModel: AlarmNotificationViewModel =
        viewModel(factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The unchecked cast is valid only because viewModel() requests exactly
                // AlarmNotificationViewModel; requesting another type through this factory would
                // fail at the assignment.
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

    // Unit and group list ViewModels are shared by all notification types, since every type
    // navigates to the same unit_selection route.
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

    // One controller serves the whole flow; the navigation helpers below receive this same
    // instance so their routes resolve within this NavHost.
    val navController = rememberNavController()

    NavHost(
        navController = navController,
        startDestination = startDestination
    ) {
        // Route names must stay in sync with the startDestination mapping and with the strings the
        // navigation helpers push.
        composable("alarm_notification") {
            AlarmNotificationScreen(
                viewModel = alarmNotificationViewModel,
                notificationCreating = notificationCreating,
                notificationTemplate = notificationTemplate,
                onNavigateBack = onNavigateBack,
                onNotificationProcessingStatus = onNotificationProcessingStatus,
                navController = navController,
                onNavigateToUnitSelection = AlarmNavigateToUnitSelection(navController)
            )
        }
        composable("geo_fence_notification") {
            GeoFenceNotificationScreen(
                viewModel = geoFenceNotificationViewModel,
                notificationCreating = notificationCreating,
                notificationTemplate = notificationTemplate,
                onNavigateBack = onNavigateBack,
                onNotificationProcessingStatus = onNotificationProcessingStatus,
                navController = navController,
                onNavigateToUnitSelection = GeoFenceNavigateToUnitSelection(navController),
                onNavigateToGeoFenceSelection = GeoFenceNavigateToGeoFenceSelection(navController)
            )
        }
        composable("speed_notification") {
            SpeedNotificationScreen(
                viewModel = speedNotificationViewModel,
                notificationCreating = notificationCreating,
                notificationTemplate = notificationTemplate,
                onNavigateBack = onNavigateBack,
                onNotificationProcessingStatus = onNotificationProcessingStatus,
                navController = navController,
                onNavigateToUnitSelection = SpeedNavigateToUnitSelection(navController)
            )
        }
        composable("param_in_message_notification") {
            ParamInMessageNotificationScreen(
                viewModel = paramInMessageNotificationViewModel,
                notificationCreating = notificationCreating,
                notificationTemplate = notificationTemplate,
                onNavigateBack = onNavigateBack,
                onNotificationProcessingStatus = onNotificationProcessingStatus,
                navController = navController,
                onNavigateToUnitSelection = ParamInMessageNavigateToUnitSelection(navController),
                onNavigateToParamInMessageSelection = ParamInMessageNavigateToParamInMessageSelection(navController)
            )
        }
        // Reached from every notification type screen; the selection is passed back through the
        // saved state keys above.
        composable("unit_selection") {
            UnitSelectionScreen(
                unitListViewModel = unitListViewModel,
                notificationTemplate = notificationTemplate,
                unitGroupListViewModel = unitGroupListViewModel,
                navController = navController
            )
        }
        // Selection screens get onHideKeyBoard because they contain text input.
        composable("geo_fence_selection") {
            GeoFenceSelectionScreen(
                viewModel = geoFenceSelectionViewModel,
                notificationTemplate = notificationTemplate,
                onHideKeyBoard = onHideKeyBoard,
                navController = navController
            )
        }
        composable("param_in_message_selection") {
            ParamInMessageSelectionScreen(
                viewModel = paramInMessageSelectionViewModel,
                notificationTemplate = notificationTemplate,
                onHideKeyBoard = onHideKeyBoard,
                navController = navController
            )
        }
    }
}
