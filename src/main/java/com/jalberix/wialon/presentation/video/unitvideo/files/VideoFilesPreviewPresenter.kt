/*
 * Runs the preview of one recorded event. The visibility of cameras and map is read and saved
 * under the unit id and the event's title time. preparePositions starts loading the unit's
 * locations for the file's time span, and getPositionForFiles then reads the position at each
 * playback time and sends the unit to the view. Analytics events are posted without waiting for
 * them.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.GetVideoUnitForMap
import com.jalberix.wialon.domain.interactor.video.GetPositionForPlayback
import com.jalberix.wialon.domain.interactor.video.GetVideoFilesCameraVisibilitySettings
import com.jalberix.wialon.domain.interactor.video.ListenUnitLocation
import com.jalberix.wialon.domain.interactor.video.LoadUnitLocations
import com.jalberix.wialon.domain.interactor.video.SaveVideoFilesVisibilitySettings
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.VideoFilesModel
import javax.inject.Inject

/**
 * Preview of one recorded event: its files on every camera, the visible cameras and map (kept per
 * unit and file), and the unit's position on the map at the video's time.
 */
class VideoFilesPreviewPresenter @Inject constructor(
    private val getVideoUnitForMap: GetVideoUnitForMap,
    subscriber: EventSubscriber,
    private val appNavigator: AppNavigator,
    private val loadUnitLocations: LoadUnitLocations,
    private val getPositionForPlayback: GetPositionForPlayback,
    private val saveVideoFilesVisibilitySettings: SaveVideoFilesVisibilitySettings,
    private val getVideoFilesCameraVisibilitySettings: GetVideoFilesCameraVisibilitySettings,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val listenUnitLocation: ListenUnitLocation
) : BaseMvpPresenter<VideoFilesPreviewContract.ContractView>(subscriber), VideoFilesPreviewContract.Presenter {

    /** Set once the settings were handed to a view, so a later request is a restore. */
    private var settingsShown = false

    /**
     * The result is ignored, so a failed post has no effect on the screen.
     */
    override fun postAnalyticsEvent(name: String) {
        analyticsPostEvent.params(AnalyticsEvent(name)).execute { }
    }

    override fun getVisibilitySettings(unitId: Long, titleTime: String) {
        // May be null when nothing was saved for this unit and title; the view gets null in that
        // case.
        val settings = getVideoFilesCameraVisibilitySettings.getSettings(unitId, titleTime)
        val restore = settingsShown
        // Set before the view is reached, so a request made while no view is attached still counts
        // as shown and the next one is treated as a restore.
        settingsShown = true
        ifViewAttached { it.initViews(settings, restore) }
    }

    override fun saveVisibilitySettings(unitId: Long, titleTime: String, unitStreamsSettings: UnitStreamsSettings) {
        // Saved under the same unit and title pair that getVisibilitySettings reads.
        saveVideoFilesVisibilitySettings.saveSettings(unitId, titleTime, unitStreamsSettings)
    }

    /** Loads the unit's messages of the file's time span, so positions can be looked up while it plays. */
    override fun preparePositions(unitId: Long, startTime: Long, endTime: Long) {
        // Its result is not awaited, and the callback ignores it.
        loadUnitLocations.params(unitId, startTime, endTime).execute { }
    }

    override fun getPositionForFiles(time: Long) {
        // With no unit chosen for the video map, no update is sent.
        val unitModel: UnitModel = getVideoUnitForMap.getVideoUnitForMap()?.toPresentation() ?: return
        // A time with no known position leaves the marker where it was.
        val position = getPositionForPlayback.withTime(time) ?: return
        unitModel.position = position.toPresentation()
        // A detached view drops the update.
        ifViewAttached { it.onUpdateUnit(unitModel) }
    }

    override fun showFullscreen(
        videoFilesModel: VideoFilesModel,
        unit: UnitModel,
        isMapVisible: Boolean,
        progress: Int,
        isStopped: Boolean
    ) {
        // All player state is passed on unchanged.
        appNavigator.showVideoFilesFullScreen(videoFilesModel, unit, isMapVisible, progress, isStopped)
    }
}
