/*
 * Fetches templates through the GetTemplates use case and maps each one to its presentation model.
 * The list goes to the attached view, or failure is called on error. After attachView, a
 * REPORT_TEMPLATES_UPDATE event triggers a fresh load.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.reports.GetTemplates
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.mapper.toPresentation
import javax.inject.Inject

class TemplatesPresenter @Inject constructor(
        private val getTemplates: GetTemplates,
        private val subscriber: EventSubscriber
) : BaseMvpPresenter<TemplatesContract.ContractView>(subscriber), TemplatesContract.Presenter {

    override fun loadTemplates(selectedTemplate: TemplateModel?) {
        getTemplates.execute {
            // The elvis to Unit gives each branch a Unit result when no view is attached, in which
            // case the result is dropped.
            it.either(
                    { view?.failure() ?: Unit },
                    { templates ->
                        view?.onTemplatesLoaded(templates.map { template ->
                            template.toPresentation()
                        }) ?: Unit
                    }
            )
        }
    }

    override fun attachView(view: TemplatesContract.ContractView) {
        super.attachView(view)
        // Reloads without a selection each time the templates-update event fires while the view is
        // attached.
        subscribe(Event.REPORT_TEMPLATES_UPDATE) { loadTemplates(null) }
    }
}
