/*
 * Moves the unit's marker on the full-screen player's map to match the playback time. Each call
 * reads the unit currently chosen for the video map and looks up its position at that time. Only
 * when both are found is the unit sent to the attached view.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files

import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetVideoUnitForMap
import com.jalberix.wialon.domain.interactor.video.GetPositionForPlayback
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.model.UnitModel
import javax.inject.Inject

/** Full-screen player of a recorded file: moves the unit on the small map along the video's time. */
class VideoFilesFullScreenPresenter @Inject constructor(
    private val getVideoUnitForMap: GetVideoUnitForMap,
    private val sessionLocal: SessionLocal,
    private val getPositionForPlayback: GetPositionForPlayback,
    subscriber: EventSubscriber
) : BaseMvpPresenter<VideoFilesFullScreenContract.ContractView>(subscriber),
    VideoFilesFullScreenContract.Presenter {

    /**
     * The view is updated only when both the unit and a position for this time (seconds) are
     * found, so the marker never jumps to an empty position.
     */
    override fun getPositionForVideo(time: Long) {
        // With no unit chosen for the video map, nothing happens and the marker stays where it
        // was.
        val unitModel: UnitModel = getVideoUnitForMap.getVideoUnitForMap()?.toPresentation() ?: return
        // With no position for this time, the view is not called and the last shown position
        // stays.
        val position = getPositionForPlayback.withTime(time) ?: return
        // Sets the looked-up position on the model before the model reaches the view.
        unitModel.position = position.toPresentation()
        // A detached view drops the update; nothing is queued for later.
        ifViewAttached { it.onUpdateUnit(unitModel) }
    }
}
