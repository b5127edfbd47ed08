/*
 * Declares both sides of the video unit list screen. The presenter loads units, optionally without
 * a progress bar, and opens a chosen unit's video. The view receives the loaded list, toggles
 * progress, filters by a typed query and builds a search hint from the unit count.
 */
package com.jalberix.wialon.presentation.video

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.presentation.AnalyticsPresenter
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.SearchHintReadyListener
import com.jalberix.wialon.presentation.model.UnitModel

interface VideoListContract {

    interface Presenter : MvpPresenter<ContractView>, AnalyticsPresenter {
        fun onAttach()
        /**
         * The default holds for every caller, so a call with no argument shows the progress bar.
         */
        fun loadUnits(showProgress: Boolean = true)
        fun goToUnitVideo(unit: UnitModel)
    }

    interface ContractView : BaseMvpView {
        fun onUnitsLoaded(units: List<UnitModel>)
        fun clickProcessed()
        fun showProgressBar(show: Boolean)
        fun filter(query: String)
        /**
         * Null is allowed when the view has no hint to offer.
         */
        fun getSearchHint(unitsSize: Int): String?
        fun setSearchHintReadyListener(searchHintReadyListener: SearchHintReadyListener?)
    }
}
