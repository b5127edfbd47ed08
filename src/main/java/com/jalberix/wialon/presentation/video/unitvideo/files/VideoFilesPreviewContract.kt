/*
 * Declares both sides of the preview of one recorded event. The presenter loads and saves camera
 * and map visibility keyed by unit and title time, preloads the unit's locations for a time span,
 * looks up the position at a playback time and opens the full-screen player. The view is built
 * from the visibility settings, which may be null, with a flag telling a first show from a
 * restore, and it receives visibility updates and the unit with its position.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.presentation.AnalyticsPresenter
import com.jalberix.wialon.presentation.model.VideoFilesModel
import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.UnitModel

interface VideoFilesPreviewContract {

    interface Presenter : MvpPresenter<ContractView>, AnalyticsPresenter {
        /**
         * titleTime is the formatted event time that keys the saved settings.
         */
        fun getVisibilitySettings(unitId: Long, titleTime: String)
        fun saveVisibilitySettings(unitId: Long, titleTime: String, unitStreamsSettings: UnitStreamsSettings)
        fun preparePositions(unitId: Long, startTime: Long, endTime: Long)
        fun getPositionForFiles(time: Long)
        /**
         * Progress and the stopped state are passed on, so full screen starts from the preview's
         * player state.
         */
        fun showFullscreen(videoFilesModel: VideoFilesModel, unit: UnitModel, isMapVisible: Boolean, progress: Int, isStopped: Boolean)
    }

    interface ContractView : BaseMvpView {
        /**
         * restore is true on any request after the first one.
         */
        fun initViews(visibilitySettings: UnitStreamsSettings?, restore: Boolean)
        fun onCamerasAndMapVisibilitySettingsUpdate(unitId: Long, unitStreamsSettings: UnitStreamsSettings)
        fun onUpdateUnit(unitModel: UnitModel)
    }
}
