/*
 * Pairs the playback screen with its presenter. The view asks the presenter for server time, date
 * and time pickers, the camera selector and a playback load. The presenter answers through the
 * view's callbacks: setServerTime, dateChanged, timeChanged, onCameraSelectorUpdate,
 * enableExecuteButton, showLoader, and playBackOk or playBackError.
 */
package com.jalberix.wialon.presentation.video.unitvideo.playback

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.VideoTimelineDomain
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.video.settings.VideoSettingsPresentation
import java.util.Calendar

interface PlaybackContract {

    interface Presenter : MvpPresenter<ContractView> {
        fun getServerTime()
        fun showFullscreen(videoTimelineDomain: VideoTimelineDomain, unitId: Long, channelId: Int, cameraName: String)
        fun showCameraSelectorDialog(videoSettings: VideoSettingsPresentation, selectedId: Int, playbackController: PlaybackController)
        fun showDatePicker(dateAndTime: Calendar, maxTime: Long?, playbackController: PlaybackController)
        /**
         * The from flag selects which end of the interval is being picked, and the choice comes
         * back as isFrom in timeChanged.
         */
        fun showTimePicker(dateAndTime: Calendar, from: Boolean, minTime: Long?, maxTime: Long?, playbackController: PlaybackController)
        fun abortRequest()
        /**
         * The interval bounds are in milliseconds; abortRequest is the call for dropping a load
         * still in progress.
         */
        fun loadPlayback(unit: UnitModel, intervalFromInMs: Long, intervalToInMs: Long, selectedId: Int)
    }

    interface ContractView : BaseMvpView {
        fun setServerTime(time: ServerTime)
        fun onCameraSelectorUpdate(selectedId: Int, name: String)
        fun dateChanged(selectedTimeInMillis: Long)
        fun timeChanged(isFrom: Boolean, selectedTimeInMillis: Long)
        fun enableExecuteButton(enableExecuteButton: Boolean)
        fun showLoader(needToShowLoader: Boolean)
        fun playBackError()
        fun playBackOk(videoTimeline: VideoTimelineDomain)
    }
}
