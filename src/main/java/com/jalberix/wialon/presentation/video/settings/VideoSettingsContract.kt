/*
 * The presenter sends a unit's cameras as (camera id, flags, name) triples, the form toTripleList
 * builds. The view is told of restores and of a changed camera list.
 */
package com.jalberix.wialon.presentation.video.settings

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.presentation.BaseMvpView

interface VideoSettingsContract {

    interface Presenter : MvpPresenter<ContractView> {
        /**
         * The unit id travels with the triples, and the list is sent as given.
         */
        fun updateVideoSettings(unitId: Long, settings: List<Triple<Int, Int, String>>)
    }

    interface ContractView : BaseMvpView {
        fun onRestored()
        fun onCameraListChanged(cameras: VideoSettingsPresentation)
    }
}
