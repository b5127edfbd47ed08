/*
 * Serves the full-screen playback screen. It stores per-camera map visibility in the session's
 * stream settings. It pushes the map unit, optionally with its position at a playback time, to the
 * attached view. It also saves a chosen interval through SavePlayback. The outcome of a save is
 * handled by two private callback classes, which notify the view and post a true or false
 * analytics event; subscribeToEvents does nothing here.
 */
package com.jalberix.wialon.presentation.video.unitvideo.playback

import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.GetVideoUnitForMap
import com.jalberix.wialon.domain.interactor.video.GetPositionForPlayback
import com.jalberix.wialon.domain.interactor.video.SavePlayback
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.model.UnitModel

import javax.inject.Inject

class PlaybackFullScreenPresenter @Inject constructor(
    getVideoUnitForMap: GetVideoUnitForMap,
    private val sessionLocal: SessionLocal,
    private val subscriber: EventSubscriber,
    private val getPositionForPlayback: GetPositionForPlayback,
    private val savePlayback: SavePlayback,
    private val analyticsPostEvent: AnalyticsPostEvent
) : BaseMvpPresenter<PlaybackFullScreenContract.ContractView>(subscriber), PlaybackFullScreenContract.Presenter {

    /**
     * Subscribes to nothing; the unit id is ignored.
     */
    override fun subscribeToEvents(unitId: Long) {
    }

    private var getVideoUnitForMap: GetVideoUnitForMap = getVideoUnitForMap

    override fun saveMapSettingForCamera(isMapVisible: Boolean, unitId: Long, channelId: Int) {
        val streamSettings = sessionLocal.getUnitStreamsSettings(unitId)
        // Only the camera whose id equals channelId is changed; null entries never match, and if
        // no camera matches, the settings are still written back unchanged below.
        streamSettings?.camerasList?.find { it?.id == channelId }?.apply {
            isMapOnFullScreenVisible = isMapVisible
        }
        // Writes back only when settings exist for this unit, so an unknown unit leaves the
        // session untouched.
        streamSettings?.apply {
            sessionLocal.saveUnitStreamsSettings(unitId, streamSettings)
        }
    }

    /**
     * The view is updated only when both the map unit and a position for the given time exist. A
     * missing position therefore means no update at all, unlike getUnit, which sends the unit as
     * it is.
     */
    override fun getPositionForPlayback(time: Long) {
        val appUnitForMap = getVideoUnitForMap.getVideoUnitForMap()
        val unitModel: UnitModel? = appUnitForMap?.toPresentation()
        if (unitModel != null) {
            val appPos = getPositionForPlayback.withTime(time)
            unitModel.position = appPos?.toPresentation()
        }
        if (unitModel != null && unitModel.position != null) {
            ifViewAttached {
                it.onUpdateUnit(unitModel)
            }
        }
    }

    /**
     * The unit, channel, tag and times are passed to SavePlayback in this order.
     */
    override fun saveInterval(unitId: Long, channelId: Int, tag: String, eventTime: Double?,
                              startTime: Double?, duration: Int?) {
        // If any of the three optional values is null, the save is skipped silently, with no
        // message to the view and no analytics event.
        if (startTime != null && duration != null && eventTime != null) {
            savePlayback.params(unitId, tag, channelId, eventTime, startTime, duration).execute {
                it.either(SaveIntervalOnFailure(this), SaveIntervalOnSuccess(this))
            }
        }
    }

    internal fun postIsVideoPlaybackFileSaved(isVideoPlaybackFileSaved: Boolean) {
        val analyticsEvent = AnalyticsEvent(
            event = "video_playback_save_file",
            parameter = "is_video_playback_file_saved",
            value = isVideoPlaybackFileSaved.toString()
        )
        // The result of posting is ignored by the empty callback.
        analyticsPostEvent.params(analyticsEvent).execute { }
    }

    /**
     * unitId is not used; the unit always comes from GetVideoUnitForMap, and nothing is sent if it
     * is null.
     */
    override fun getUnit(unitId: Long) {
        val appUnit = getVideoUnitForMap.getVideoUnitForMap()
        val unitModel = appUnit?.toPresentation()
        ifViewAttached {
            unitModel?.let { model -> it.onUpdateUnit(model) }
        }
    }

    /**
     * Shows the save error and records false; the Failure value itself is not inspected.
     */
    private class SaveIntervalOnFailure constructor(private val presenter: PlaybackFullScreenPresenter) :
        (Failure) -> Unit {
        override fun invoke(p1: Failure) {
            presenter.ifViewAttached { it.showSavePlaybackError() }
            presenter.postIsVideoPlaybackFileSaved(false)
        }
    }

    /**
     * Shows the saved message and records true.
     */
    private class SaveIntervalOnSuccess constructor(private val presenter: PlaybackFullScreenPresenter) :
        (Unit) -> Unit {
        override fun invoke(p1: Unit) {
            presenter.ifViewAttached { it.showIntervalSavedMessage() }
            presenter.postIsVideoPlaybackFileSaved(true)
        }
    }
}
