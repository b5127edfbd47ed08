/*
 * Loads the units that have video through the SearchVideoUnits interactor, maps them to UnitModel
 * and hands them to the attached list view. It also opens a unit's video screen on request. Once
 * onAttach has run, a restored session or restored connectivity reloads the list with the progress
 * bar.
 */
package com.jalberix.wialon.presentation.video

import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsTrackScreen
import com.jalberix.wialon.domain.interactor.video.SearchVideoUnits
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.video.VideoListContract.ContractView
import com.jalberix.wialon.presentation.video.VideoListContract.Presenter
import javax.inject.Inject

class VideoListPresenter @Inject constructor(
    private val searchVideoUnits: SearchVideoUnits,
    subscriber: EventSubscriber,
    private val appNavigator: AppNavigator,
    private val analyticsTrackScreen: AnalyticsTrackScreen
) : BaseMvpPresenter<ContractView>(subscriber), Presenter {

    override fun trackScreen() {
        // Records a screen view under this path key, with an empty result callback.
        analyticsTrackScreen.params("path_video").execute { }
    }

    override fun onAttach() {
        setOnSessionRestored {
            loadUnits(true)
        }
        subscribe(Event.CONNECTIVITY_RESTORED) {
            loadUnits(true)
        }
    }

    /**
     * Progress is hidden on both failure and success. A failure shows nothing else, so the list
     * keeps what it already showed.
     */
    override fun loadUnits(showProgress: Boolean) {
        if (showProgress) {
            ifViewAttached { it.showProgressBar(true) }
        }
        searchVideoUnits.execute {
            it.either({
                ifViewAttached { view -> view.showProgressBar(false) }
            }, { units ->
                ifViewAttached { view ->
                    view.showProgressBar(false)
                    view.onUnitsLoaded(units.map { unit -> unit.toPresentation() })
                }
            })
        }
    }

    /**
     * Opens the video screen with photo set to false and passes the unit's id, its name and the
     * whole model.
     */
    override fun goToUnitVideo(unit: UnitModel) {
        appNavigator.showUnitVideoScreen(
            id = unit.id,
            initialName = unit.name,
            photo = false,
            unit = unit
        )
    }
}
