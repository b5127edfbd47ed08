/*
 * Presents a unit's video view: when a new view state starts, it rebuilds the unit's stored stream
 * settings from its current cameras and saves them. The rebuild keeps per-camera visibility and
 * map visibility from any settings stored before. The settings click opens the camera settings
 * screen through AppNavigator. The visibility option shows a dialog with the stored settings while
 * a view is attached. Saves from that dialog go straight to SaveUnitStreamsSettings.
 */
package com.jalberix.wialon.presentation.video.unitvideo

import com.jalberix.wialon.domain.entities.video.StreamCamera
import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.video.GetUnitStreamsSettings
import com.jalberix.wialon.domain.interactor.video.SaveUnitStreamsSettings
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.model.UnitModel
import javax.inject.Inject

class UnitVideoPresenter @Inject constructor(
        private val subscriber: EventSubscriber,
        private val saveUnitStreamsSettings: SaveUnitStreamsSettings,
        private val getUnitStreamsSettings: GetUnitStreamsSettings,
        private val appNavigator: AppNavigator,
) : BaseMvpPresenter<UnitVideoContract.ContractView>(subscriber), UnitVideoContract.Presenter {

    override fun onNewViewStateInstance(unitModel: UnitModel) {
        checkUnitStreamsSetting(unitModel)
    }

    override fun onVideoSettingsClick(unit: UnitModel) {
        appNavigator.showVideoCamerasSettings(unit.id, unit.videoSettings!!)
    }

    /**
     * Bit value 1 of flags sets both enabled and initial visibility, e.g. flags 3 gives both true
     * and flags 2 both false. A stored camera with the same id overrides visibility only, and
     * stored cameras absent from the unit are not carried over.
     */
    private fun checkUnitStreamsSetting(unitModel: UnitModel) {
        val unitStreamsSettings = getUnitStreamsSettings.getUnitStreamsSettings(unitModel.id)
        val settings = UnitStreamsSettings()
        unitModel.videoSettings?.cameras?.forEachIndexed { _, presentation ->
            val camera = StreamCamera(
                    id = presentation.id,
                    name = presentation.name,
                    isEnabled = presentation.flags.and(1) != 0,
                    isVisible = presentation.flags.and(1) != 0
            )
            unitStreamsSettings?.run {
                camerasList?.find {
                    it.id == presentation.id
                }
            }?.apply {
                camera.isVisible = this.isVisible
            }
            settings.camerasList += camera
        }
        // Map visibility is kept from stored settings, or defaults to true when none are stored.
        settings.isMainMapVisible = unitStreamsSettings?.isMainMapVisible ?: true
        saveUnitStreamsSettings.saveUnitStreamsSettings(unitModel.id, settings)
    }

    override fun saveSettings(unitId: Long, unitStreamsSettings: UnitStreamsSettings) {
        saveUnitStreamsSettings.saveUnitStreamsSettings(unitId, unitStreamsSettings)
    }

    override fun onCamerasAndMapVisibilitySettingsClicked(unitModel: UnitModel) {
        ifViewAttached {
            it.showCamerasAndMapVisibilitySettingsDialog(unitModel.id, getUnitStreamsSettings.getUnitStreamsSettings(unitModel.id)!!)
        }
    }
}
