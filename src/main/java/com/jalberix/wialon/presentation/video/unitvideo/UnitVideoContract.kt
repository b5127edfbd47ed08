/*
 * Declares both sides of a unit's video screen. The presenter starts the screen for a unit, opens
 * its video settings, saves stream settings and asks for the camera and map visibility dialog. The
 * view shows that dialog and takes updated visibility settings for a unit id.
 */
package com.jalberix.wialon.presentation.video.unitvideo

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.UnitModel

interface UnitVideoContract {

    interface Presenter : MvpPresenter<ContractView> {
        fun onNewViewStateInstance(unitModel: UnitModel)
        fun onVideoSettingsClick(unit: UnitModel)
        /**
         * Takes the unit id apart from the settings, so the settings are stored under that id.
         */
        fun saveSettings(unitId: Long, unitStreamsSettings: UnitStreamsSettings)
        fun onCamerasAndMapVisibilitySettingsClicked(unitModel: UnitModel)
    }

    interface ContractView : BaseMvpView {
        /**
         * Carries the unit id with the settings, so the view can ignore updates meant for another
         * unit.
         */
        fun onCamerasAndMapVisibilitySettingsUpdate(unitId: Long, unitStreamsSettings: UnitStreamsSettings)
        fun showCamerasAndMapVisibilitySettingsDialog(id: Long, unitStreamsSettings: UnitStreamsSettings)
    }
}
