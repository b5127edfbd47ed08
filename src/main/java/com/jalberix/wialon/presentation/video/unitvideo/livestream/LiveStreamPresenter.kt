/*
 * Drives the live stream screen for one unit. It reads the unit's stream settings from
 * getUnitStreamsSettings and passes them to the view, and it opens the full-screen player through
 * the navigator. While the main map is visible, it keeps sending unit updates to the view.
 * subscribeToEvents and unsubscribeFromEvents pair up around UNIT_UPDATE and
 * VIDEO_SETTINGS_UPDATED, and a settings change both redraws the contents and adds or removes the
 * UNIT_UPDATE handler.
 */
package com.jalberix.wialon.presentation.video.unitvideo.livestream

import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetVideoUnitForMap
import com.jalberix.wialon.domain.interactor.video.GetUnitStreamsSettings
import com.jalberix.wialon.domain.interactor.video.ListenUnitLocation
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.model.UnitModel

import javax.inject.Inject

class LiveStreamPresenter @Inject constructor(
    private var getVideoUnitForMap: GetVideoUnitForMap,
    private val subscriber: EventSubscriber,
    private val navigator: AppNavigator,
    private val getUnitStreamsSettings: GetUnitStreamsSettings,
    private val listenUnitLocation: ListenUnitLocation,
) : BaseMvpPresenter<LiveStreamContract.ContractView>(subscriber), LiveStreamContract.Presenter {
    override fun onNewViewStateInstance(unitModel: UnitModel) {
        showScreenContents(unitModel.id)
    }

    private fun showScreenContents(unitId: Long) {
        ifViewAttached {
            // When there are no settings for the unit, the view gets nothing.
            getUnitStreamsSettings.getUnitStreamsSettings(unitId)?.let { settings ->
                it.showScreenContents(
                    settings
                )
            }
        }
    }

    override fun getUnit(unitId: Long) {
        // The lookup runs before ifViewAttached, so it is done even when no view takes the result.
        val unitModel = getVideoUnitForMap.getVideoUnitForMap()?.toPresentation()
        ifViewAttached {
            unitModel?.let { unit -> it.onUpdateUnit(unit) }
        }
    }

    override fun showFullscreen(
        streamLink: String?,
        unitId: Long,
        channelId: Int,
        cameraName: String,
        listener: LiveStreamController,
    ) {
        navigator.showStreamingFullScreen(
            streamLink,
            unitId,
            channelId,
            cameraName,
            shouldShowMap(unitId, channelId, cameraName),
            listener
        )
    }

    /**
     * A per-camera choice wins over the unit-wide one. If camerasList has an entry whose id equals
     * channelId, its isMapVisibleOnFullScreen is used; otherwise isMainMapVisible is used, and the
     * result is false with no settings. For example, channel 3 missing from the list with
     * isMainMapVisible true gives true.
     */
    private fun shouldShowMap(unitId: Long, channelId: Int, cameraName: String): Boolean {
        val settings = getUnitStreamsSettings.getUnitStreamsSettings(unitId)
        return settings?.camerasList?.firstOrNull { it.id == channelId }?.isMapVisibleOnFullScreen
            ?: settings?.isMainMapVisible ?: false
    }

    override fun subscribeToEvents(unitId: Long) {
        with(getUnitStreamsSettings.getUnitStreamsSettings(unitId)) {
            if (this?.isMainMapVisible == true) {
                // Location listening starts only when the main map is visible at subscribe time,
                // and both result branches are empty.
                listenUnitLocation.params(unitId, true).execute {
                    it.either({}, {})
                }
                subscribe(Event.UNIT_UPDATE) {
                    getUnit(unitId)
                }
            }
        }
        // This handler is registered in every case, so turning the main map on later still adds
        // the UNIT_UPDATE handler. The contents are redrawn after each settings event.
        subscribe(Event.VIDEO_SETTINGS_UPDATED) {
            getUnitStreamsSettings.getUnitStreamsSettings(unitId)?.let { settings ->
                if (settings.isMainMapVisible) {
                    subscribe(Event.UNIT_UPDATE) {
                        getUnit(unitId)
                    }
                } else {
                    unSubscribe(Event.UNIT_UPDATE)
                }
            }
            showScreenContents(unitId)
        }
    }

    override fun unsubscribeFromEvents() {
        // Removes both event handlers that subscribeToEvents may have added.
        unSubscribe(Event.UNIT_UPDATE)
        unSubscribe(Event.VIDEO_SETTINGS_UPDATED)
    }

    override fun detachView() {
        super.detachView()
    }
}
