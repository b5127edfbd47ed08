/*
 * Live stream screen's contract. The presenter is primed with a unit model, reloads the unit by
 * id, opens fullscreen for a channel with the calling controller as listener, and subscribes to or
 * unsubscribes from unit events. The view receives stream settings, unit updates and per-channel
 * stopped flags.
 */
package com.jalberix.wialon.presentation.video.unitvideo.livestream

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.UnitModel

interface LiveStreamContract {

    interface Presenter : MvpPresenter<ContractView> {
        fun onNewViewStateInstance(unitModel: UnitModel)
        fun getUnit(unitId: Long)
        fun showFullscreen(streamLink: String?, unitId: Long, channelId: Int, cameraName: String, listener: LiveStreamController)
        fun subscribeToEvents(unitId: Long)
        fun unsubscribeFromEvents()
    }

    interface ContractView : BaseMvpView {
        fun videoStopped(isStopped: Boolean, chId: Int)
        fun showScreenContents(settings: UnitStreamsSettings)
        fun onUpdateUnit(unitModel: UnitModel)
    }
}
