/*
 * Declares the two sides of the reports screen. The presenter picks templates and items, fetches
 * server time, runs reports and records analytics. The view shows progress, selections, time
 * bounds, results and failures. The view's onRestored hands back every piece of screen state at
 * once, each of them nullable.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.entities.reports.ItemType
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.presentation.AnalyticsPresenter
import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class ReportsContract {
    interface Presenter : MvpPresenter<ContractView>, AnalyticsPresenter {

        fun reselectItem(currentTemplate: TemplateModel, selectedItem: ItemModel?)
        fun checkReport()
        fun selectRelevantTemplateAndItem(unitId: Long?, groupId: Long?, isRestored: Boolean)
        /**
         * Kotlin applies interface defaults to every implementation, and overrides cannot change
         * them, so callers may omit isRestored and get false.
         */
        fun getServerTime(unitId: Long?, groupId: Long?, isRestored: Boolean = false)
        /**
         * timePreset defaults to an empty string, while pageOrientation has no default and must
         * always be passed.
         */
        fun executeReport(itemId: Long, itemResourceId: Long?, name: String, template: TemplateModel, intervalFrom: Long, intervalTo: Long, serverTime: ServerTime, timePreset: String = "", pageOrientation: String)
        fun postReportOrientationAnalytics(portrait: Boolean)
        fun showReport(filePath: String)
        fun setSelectedTemplate(template: TemplateModel?)
    }

    interface ContractView : BaseMvpView {
        fun loading()
        fun selectItem(itemModel: ItemModel)
        fun selectTemplate(template: TemplateModel)
        fun setFromTime(time: Long, isUseTime: Boolean)
        fun setToTime(time: Long, isUseTime: Boolean)
        fun hideProgress()
        fun showProgress()
        fun showReport(filePath: String)

        fun showNoData()
        fun resetButtons()
        fun showAccessDeniedFailure()
        fun setServerTime(time: ServerTime)
        fun showNoItem(itemType: ItemType)

        fun onRestored(currentTemplate: TemplateModel?, currentItem: ItemModel?,
                       intervalFrom: Long?, intervalTo: Long?, serverTime: ServerTime?,
                       isLoading: Boolean, orientation: OrientationDialogController.Companion.Orientation?)
    }
}
