/*
 * Backs the full-screen stream view. It stores the per-camera map visibility choice in the session
 * settings and pushes the current unit to the view, first when subscribing and then on each
 * UNIT_UPDATE event.
 */
package com.jalberix.wialon.presentation.video.unitvideo.livestream

import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetVideoUnitForMap
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.mapper.toPresentation

import javax.inject.Inject

class StreamingFullScreenPresenter @Inject constructor(
    private var getVideoUnitForMap: GetVideoUnitForMap,
    private val sessionLocal: SessionLocal,
    private val subscriber: EventSubscriber,
) : BaseMvpPresenter<StreamingFullScreenContract.ContractView>(subscriber),
        StreamingFullScreenContract.Presenter {

    override fun saveMapSettingForCamera(isMapVisible: Boolean, unitId: Long, channelId: Int) {
        val unitStreamsSettings = sessionLocal.getUnitStreamsSettings(unitId)
        // The flag is set on the object read from sessionLocal, and then the whole settings object
        // is saved back. With no matching camera, the settings are saved unchanged.
        unitStreamsSettings?.camerasList?.firstOrNull { it.id == channelId }?.isMapOnFullScreenVisible =
                isMapVisible
        unitStreamsSettings?.let { sessionLocal.saveUnitStreamsSettings(unitId, it) }
    }

    override fun getUnit(unitId: Long) {
        val unitModel = getVideoUnitForMap.getVideoUnitForMap()?.toPresentation()
        ifViewAttached {
            unitModel?.let { unit -> it.onUpdateUnit(unit) }
        }
    }

    override fun subscribeToEvents(unitId: Long) {
        // Called once up front so the view shows the unit before the first UNIT_UPDATE arrives.
        getUnit(unitId)
        subscribe(Event.UNIT_UPDATE) {
            getUnit(unitId)
        }
    }
}
