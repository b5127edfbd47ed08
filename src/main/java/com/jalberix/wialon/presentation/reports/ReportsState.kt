/*
 * The template, item and loading flag change only through their setters, while the interval,
 * server time and orientation are plain public vars. apply passes all seven to onRestored in one
 * call.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.reports.OrientationDialogController.Companion.Orientation

/**
 * View state of the reports screen: the chosen template, object, interval, orientation, the
 * server time and whether a report is being made; replayed through ContractView.onRestored.
 */
class ReportsState : ViewState<ReportsContract.ContractView> {

    private var template: TemplateModel? = null
    private var item: ItemModel? = null
    private var isLoading = false

    /**
     * The interval ends stay null until set, and nulls reach onRestored unchanged.
     */
    var intervalFrom: Long? = null
    var intervalTo: Long? = null
    var serverTimes: ServerTime? = null
    var currentOrientation: Orientation? = null

    fun setTemplate(template: TemplateModel?) {
        this.template = template
    }

    fun setItem(item: ItemModel?) {
        this.item = item
    }

    fun setStateLoading() {
        isLoading = true
    }

    fun setStateNothing() {
        isLoading = false
    }

    override fun apply(view: ReportsContract.ContractView, retained: Boolean) {
        // The argument order must match onRestored's parameters: template, item, from, to, server
        // time, loading flag, orientation.
        view.onRestored(template, item, intervalFrom, intervalTo, serverTimes, isLoading, currentOrientation)
    }
}
