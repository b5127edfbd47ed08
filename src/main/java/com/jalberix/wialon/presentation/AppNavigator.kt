/*
 * The set of screen changes that presenters ask for, kept free of any view code. Each method names
 * one destination and passes the ids, models and flags that screen needs. Some calls also pass a
 * Conductor Controller or a listener, such as a geofence controller or a playback controller, so
 * that the opened screen has an object to hand its result to.
 */
package com.jalberix.wialon.presentation

import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.domain.entities.VideoTimelineDomain
import com.jalberix.wialon.domain.interactor.dashboard.UnitStatus
import com.jalberix.wialon.presentation.geofences.BaseGeoFencesController
import com.jalberix.wialon.presentation.geofences.geofencedetails.EditVisibilityController
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeoFencesGroupModel
import com.jalberix.wialon.presentation.map.base.entities.MapCameraPosition
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.VideoFilesModel
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.wialon.presentation.video.settings.VideoSettingsPresentation
import com.jalberix.wialon.presentation.video.unitvideo.livestream.StreamingFullScreenController
import com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackController
import java.util.Calendar

/**
 * Moves between the app's screens. The presenters call it; the activity implements it on its
 * Conductor router.
 */
interface AppNavigator {

    // ---- sign-in and the frame ----

    fun goToRoot()

    /**
     * The flag chooses between the single-login form and the other login form.
     */
    fun goToSingleLogin(singleLogin: Boolean)

    /**
     * isActiveLogin is passed through unchanged to the login screen.
     */
    fun goToLoginScreen(isActiveLogin: Boolean)

    fun goToHelpView()

    /** The list of saved accounts; [isStandardAnimation] false swaps it in without the slide. */
    fun goToAccountsList(isStandardAnimation: Boolean = true)

    /**
     * A separate entry point from goToAccountsList, used for the active-login case; it takes no
     * animation flag.
     */
    fun goToAccountsListActiveLogin()

    /**
     * Opens the login for one named account; showCurrentUser is passed through to that screen.
     */
    fun goToLogin(accountName: String, showCurrentUser: Boolean)

    fun goToLocalExpiration()

    /**
     * Unlike goToLocalExpiration, this takes only the message text and shows it as an alert.
     */
    fun showLocalExpiredAlert(message: String)

    fun showWhatsNew()

    fun showInfoMessages()

    // ---- units ----

    fun showUnitInfo(id: Long, name: String?, isFromMap: Boolean = false, unit: UnitModel? = null)

    /**
     * Takes the whole UnitModel rather than an id, so the edit screen starts from the model as it
     * is passed in.
     */
    fun showUnitEditScreen(unit: UnitModel)

    /**
     * Accepts several unit ids at once.
     */
    fun shareLocation(unitsIds: LongArray)

    /**
     * The ids come as a LongArray, so one named command can be aimed at several units in a single
     * call.
     */
    fun showCommand(unitId: LongArray, commandName: String)

    /** What the monitoring list shows: the units' ([isUnitsTab]) or the groups' visibility. */
    fun showContentVisibility(isUnitsTab: Boolean)

    // ---- reports ----

    /** The report builder for the units or groups with these ids (null where there is none). */
    fun showReport(itemIds: List<Long?>)

    /** The report file built at [filePath]. */
    fun showReport(filePath: String)

    // ---- geofences ----

    fun editGeoFence(
        listener: BaseGeoFencesController<*, *, *>?,
        item: GeoFenceWithVisibleState?,
        mapPosition: MapCameraPosition?,
        canCrudNotification: Boolean,
        copy: Boolean = false,
        newFence: Boolean = false
    )

    /**
     * Unlike editGeoFence, this listener is not nullable, so a group is always edited on behalf of
     * a controller.
     */
    fun editGeoFencesGroup(
        listener: BaseGeoFencesController<*, *, *>,
        item: GeoFencesGroupModel?,
        mapPosition: MapCameraPosition?,
        canCrudNotification: Boolean
    )

    /**
     * The type bound asks for one object that is both a Conductor Controller and an
     * EditVisibilityController.VisibilityListener. minVisibility and maxVisibility give the range
     * being edited.
     */
    fun <T> editGeoFenceVisibility(minVisibility: Int, maxVisibility: Int, listener: T)
            where T : Controller, T : EditVisibilityController.VisibilityListener

    /**
     * resourceId and geoFenceId identify the geofence; isGroup, which defaults to false, marks a
     * geofence group instead.
     */
    fun showDescription(
        name: String,
        description: String?,
        isEditMode: Boolean,
        resourceId: Long,
        geoFenceId: Long,
        isCanCrud: Boolean,
        isGroup: Boolean = false
    )

    // ---- dashboard ----

    fun goToDashboardGeoFences(items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>)

    /**
     * Shows the given units for one geofence; the units are passed in rather than loaded by id.
     */
    fun goToDashboardGeoFenceUnits(geoFence: GeoFenceWithVisibleState, units: List<UnitModel>)

    /**
     * Both arguments are nullable, so a caller may open the screen without a status or without a
     * unit list.
     */
    fun goToDashboardMotionStateUnits(type: UnitStatus?, units: List<UnitModel>?)

    // ---- notifications ----

    fun createNotification(model: NotificationTemplateModel)

    /**
     * Every text field here is nullable; only unitId is required.
     */
    fun showNotificationDetails(
        unitId: Long,
        unitName: String?,
        notificationName: String?,
        text: String?,
        formattedTime: String?,
        iconUrl: String?
    )

    /**
     * Takes the same fields as showNotificationDetails plus a latitude and longitude for the map.
     */
    fun showNotificationDetailsMap(
        unitId: Long,
        unitName: String?,
        lat: Double,
        lon: Double,
        notificationName: String?,
        text: String?,
        formattedTime: String?,
        iconUrl: String?
    )

    // ---- video ----

    fun showUnitVideoScreen(id: Long, initialName: String?, photo: Boolean, unit: UnitModel?)

    /**
     * The current settings come in as a VideoSettingsPresentation together with the unit id.
     */
    fun showVideoCamerasSettings(unitId: Long, settings: VideoSettingsPresentation)

    /**
     * streamLink is nullable. The VideoListener is the object that the full-screen stream reports
     * to.
     */
    fun showStreamingFullScreen(
        streamLink: String?,
        unitId: Long,
        channelId: Int,
        cameraName: String,
        showMap: Boolean,
        listener: StreamingFullScreenController.VideoListener
    )

    /** The recorded files of one event, titled with the event's time. */
    fun showVideoFilesPreview(unit: UnitModel, titleTime: String, files: List<VideoFilesModel>)

    /**
     * Passes the current progress and the stopped flag along with the file and unit; isMapVisible
     * says whether the map is shown.
     */
    fun showVideoFilesFullScreen(
        videoFilesModel: VideoFilesModel,
        unit: UnitModel,
        isMapVisible: Boolean,
        progress: Int,
        isStopped: Boolean
    )

    /**
     * Takes one VideoTimelineDomain for a single channel of the unit, named by cameraName.
     */
    fun showPlaybackFullScreen(videoTimelineDomain: VideoTimelineDomain, unitId: Long, channelId: Int, cameraName: String)

    /**
     * selectedId is the camera chosen so far; the PlaybackController receives the choice.
     */
    fun selectCameraForPlayback(videoSettings: VideoSettingsPresentation, selectedId: Int, playbackController: PlaybackController)

    /**
     * maxTime is nullable, so a caller can leave the latest selectable time open.
     */
    fun selectDayForPlayback(dateAndTime: Calendar, maxTime: Long?, playbackController: PlaybackController)

    /**
     * Each call picks one bound of the interval, told apart by from. minTime and maxTime are
     * nullable limits.
     */
    fun selectIntervalForPlayback(
        dateAndTime: Calendar,
        from: Boolean,
        minTime: Long?,
        maxTime: Long?,
        playbackController: PlaybackController
    )
}
