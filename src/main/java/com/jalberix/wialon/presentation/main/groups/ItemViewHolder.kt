/*
 * Binds one unit row inside a grouped list and turns taps on it into calls on the adapter's click
 * listener. A plain tap forwards the bound unit with id 0. A long tap or the row's menu button
 * first posts an analytics event, then opens an actions menu, and the id of the chosen menu item
 * is forwarded instead. The unit is stored by bind, so a listener that fires before the first bind
 * finds the lateinit item unset and throws.
 */
package com.jalberix.wialon.presentation.main.groups

import com.jalberix.wialon.App
import com.jalberix.wialon.di.component.ViewComponent
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.presentation.main.units.UnitView
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.common.showUnitInfoActions
import com.jalberix.wialon.presentation.support.grouprecyclerview.ChildViewHolder
import javax.inject.Inject
import kotlinx.android.extensions.LayoutContainer

class ItemViewHolder(
        override val containerView: UnitView,
        private val groupsPresenter: GroupsContract.Presenter,
        private val onClickListener: GroupsAdapter.OnClickListener
) : ChildViewHolder<UnitModel>(containerView), LayoutContainer {
    private lateinit var item: UnitModel
    private var isClickable = true
    /**
     * Built lazily on first use, which is the inject call in init.
     */
    private val component: ViewComponent by lazy {
        App[containerView.context].component.createViewComponent().build()
    }

    init {
        // Injection runs before the listeners are set, so analyticsPostEvent is ready when any of
        // them fires.
        component.inject(this)
        containerView.setOnClickListener {
            if (isClickable) {
                // Passes 0 as the id for a plain tap, while menu selections pass the chosen item's
                // id.
                onClickListener.onItemClick(item, 0)
            }
        }

        containerView.setOnLongClickListener {
            analyticsPostEvent.params(AnalyticsEvent("unit_menu_open", "type", "longtap_list"))
                    .execute { }
            showMenu()
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            true
        }

        containerView.setMenuClickListener {
            analyticsPostEvent.params(AnalyticsEvent("unit_menu_open", "type", "button_list"))
                    .execute { }
            showMenu()
        }
    }

    private fun showMenu() {
        // The second flag is true only when the unit has report templates and no report is
        // running; the third is true only when the unit has a position.
        containerView.showUnitInfoActions(item.hasCommands, item.hasReportTemplates && !groupsPresenter.isReportExecuting(), item.position != null) {
            onClickListener.onItemClick(item, it.itemId)
            true
        }
    }

    override fun bind(item: UnitModel, position: Int) {
        (itemView as UnitView).apply {
            // Stored so the listeners set in init act on the most recently bound unit, since a
            // holder is reused across rows.
            this@ItemViewHolder.item = item
            setUnitModel(item)
            this@ItemViewHolder.isClickable = true
        }
    }

    @Inject
    lateinit var analyticsPostEvent: AnalyticsPostEvent
}
