/*
 * Fullscreen stream's contract. The presenter loads the unit, subscribes to its events and stores
 * map visibility for one camera channel, while the view receives unit updates.
 */
package com.jalberix.wialon.presentation.video.unitvideo.livestream

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.UnitModel

interface StreamingFullScreenContract {

    interface Presenter : MvpPresenter<ContractView> {
        fun saveMapSettingForCamera(isMapVisible: Boolean, unitId: Long, channelId: Int)
        fun getUnit(unitId: Long)
        fun subscribeToEvents(unitId: Long)
    }

    interface ContractView : BaseMvpView {
        fun onUpdateUnit(unitModel: UnitModel)
    }
}
