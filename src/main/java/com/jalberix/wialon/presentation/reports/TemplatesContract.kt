/*
 * The view gets a nullable template list, a separate failure callback, and a pair of calls that
 * show or hide the empty-list message.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Pairs the report template picker with its presenter, which loads the cached templates.
 */
class TemplatesContract {
    interface Presenter : MvpPresenter<ContractView> {
        fun loadTemplates(selectedTemplate: TemplateModel?)
    }

    interface ContractView : MvpView {
        fun onTemplatesLoaded(templates: List<TemplateModel>?)
        fun failure()
        fun showNoTemplates()
        fun hideNoTemplates()
    }
}
