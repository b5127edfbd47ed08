/*
 * Declares the full-screen player of a recorded file. The presenter is asked for the unit's
 * position at a playback time, and the view gets the unit with that position set.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.UnitModel

interface VideoFilesFullScreenContract {

    interface Presenter : MvpPresenter<ContractView> {
        /** Shows the unit at its position at this time of the video (seconds). */
        fun getPositionForVideo(time: Long)
    }

    interface ContractView : BaseMvpView {
        /**
         * Receives the unit with its position already set for the asked time.
         */
        fun onUpdateUnit(unitModel: UnitModel)
    }
}
