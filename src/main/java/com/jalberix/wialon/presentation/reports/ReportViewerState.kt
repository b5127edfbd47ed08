/*
 * filePath is a public var set from outside; apply hands it to onRestored as it is, including null
 * when nothing was kept.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * View state of the report viewer: the path of the shown PDF file.
 */
class ReportViewerState : ViewState<ReportViewerContract.ContractView> {

    var filePath: String? = null

    override fun apply(view: ReportViewerContract.ContractView, retained: Boolean) {
        view.onRestored(filePath)
    }
}
