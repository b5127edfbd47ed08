/*
 * Passes the edited camera settings of a unit to the update interactor without waiting for it.
 */
package com.jalberix.wialon.presentation.video.settings

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.jalberix.wialon.domain.interactor.video.UpdateUnitVideoSettings
import javax.inject.Inject

/** Sends the edited camera names and flags of a unit to the server. */
class VideoSettingsPresenter @Inject constructor(
    private val updateUnitVideoSettings: UpdateUnitVideoSettings
) : MvpBasePresenter<VideoSettingsContract.ContractView>(), VideoSettingsContract.Presenter {

    override fun updateVideoSettings(unitId: Long, settings: List<Triple<Int, Int, String>>) {
        // The result goes to UpdateVideoSettingsResultHandler, not to the view, so the view never
        // hears back from this call.
        updateUnitVideoSettings.params(unitId, settings).execute(UpdateVideoSettingsResultHandler)
    }
}
