/*
 * Holds the MVP view and presenter interfaces for the unit info screen. The view receives unit
 * updates, sensor events, a hardware string, loaded sections, tooltip display and progress
 * visibility. The presenter accepts section loading, open-state changes for sections, tooltip
 * decisions, analytics events and unit update notifications.
 */
package com.jalberix.wialon.presentation.main.units.info

import com.jalberix.wialon.domain.entities.InfoSectionItem
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.AnalyticsPresenter
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class UnitInfoContract {

    interface ContractView : BaseMvpView {

        fun onUpdateUnit(unitModel: UnitModel)

        fun onUnitUpdated(unitModel: UnitModel)

        fun onUpdateSensorsInfo(events: List<UnitEvent>)

        fun onHwLoaded(hw: String)

        fun onSectionsLoaded(unitModel: UnitModel?, sections: List<InfoSectionItem>)

        fun showTooltip()

        fun showProgressBar(show: Boolean)
    }

    interface Presenter : MvpPresenter<ContractView>, AnalyticsPresenter {

        /**
         * afterSessionRestore is false when callers omit it.
         */
        fun loadSections(unitId: Long, afterSessionRestore: Boolean = false)

        /**
         * Records whether the section of the given type is open.
         */
        fun updateOpenStateSections(type: String, isOpen: Boolean)

        fun logTooltipShow()

        fun checkIsNeedToShowTooltip()

        fun doNotShowTooltip()

        fun postAnalyticsSectionEvent(name: String)

        fun logShowInfoSectionEvent()

        fun receiveUnitsUpdateNotification(id: Long)

        fun disableUnitsUpdateNotification()
    }
}
