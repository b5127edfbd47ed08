/*
 * A Mosby view state for the video unit list that hands the kept units back to a recreated view,
 * and does nothing while none are stored.
 */
package com.jalberix.wialon.presentation.video

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState
import com.jalberix.wialon.presentation.model.UnitModel

/** Keeps the first units shown, so a recreated view shows them while the list reloads. */
class VideoListState : ViewState<VideoListContract.ContractView> {

    /**
     * Null until a list is stored, and apply then leaves the view untouched.
     */
    var units: ArrayList<UnitModel>? = null

    override fun apply(view: VideoListContract.ContractView, retained: Boolean) {
        // Only a stored list reaches the view; a null list is skipped without a call.
        units?.let { view.onUnitsLoaded(it) }
    }
}
