/*
 * Both calls delegate at once and never touch the view, so they work whether or not a view is
 * attached.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.reports.GenerateReport
import com.jalberix.wialon.presentation.IntentNavigator
import javax.inject.Inject

/**
 * Presenter of the report viewer: shares the shown report file through the intent navigator and
 * posts the screen's analytics events.
 */
class ReportViewerPresenter @Inject constructor(
    private val generateReport: GenerateReport,
    private val intentNavigator: IntentNavigator,
    private val analyticsPostEvent: AnalyticsPostEvent
) : MvpBasePresenter<ReportViewerContract.ContractView>(), ReportViewerContract.Presenter {

    override fun shareReport(filePath: String) {
        // The path is handed to the navigator unchanged.
        intentNavigator.shareReportResult(filePath)
    }

    override fun postAnalyticsEvent(name: String) {
        // The event carries only the name. The empty callback means the result, success or
        // failure, is ignored.
        analyticsPostEvent.params(AnalyticsEvent(name)).execute { }
    }
}
