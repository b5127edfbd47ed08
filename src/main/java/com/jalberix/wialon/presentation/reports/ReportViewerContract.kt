/*
 * The presenter only acts outward, sharing a file path and posting analytics by event name. The
 * view's single callback receives the path kept across recreation.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Pairs the report viewer (a stored PDF file) with its presenter, which shares the file.
 */
class ReportViewerContract {
    interface Presenter : MvpPresenter<ContractView> {
        fun shareReport(filePath: String)
        fun postAnalyticsEvent(name: String)
    }

    interface ContractView : MvpView {
        /** The restored path of the shown file, null when none was kept. */
        fun onRestored(fileUri: String?)
    }
}
