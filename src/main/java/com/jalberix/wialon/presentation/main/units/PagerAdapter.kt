/*
 * Supplies the two pages of a unit screen, info at position 0 and history at position 1, each
 * hosted in its own child router. configureRouter builds the page controllers from the parent
 * controller's arguments when a router is empty. When a router already has a root, it finds the
 * controllers by tag instead. Either way it records them in menuItems by position. updateCurrent
 * and stopUpdate walk menuItems to tell each page that implements BaseMvpView whether to keep
 * updating.
 */
package com.jalberix.wialon.presentation.main.units

import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.main.units.history.UnitHistoryController
import com.jalberix.wialon.presentation.main.units.info.UnitInfoController

class PagerAdapter(val controller: Controller) : RouterPagerAdapter(controller) {

    /**
     * Maps page position to controller and is filled only by configureRouter, so pages not yet
     * configured are absent and the update methods skip them.
     */
    var menuItems = mutableMapOf<Int, Controller>()

    override fun configureRouter(router: Router, position: Int) {
        // An empty router gets new controllers built from args; the history page also gets the
        // parent, which must be a UnitController or the cast throws.
        if (!router.hasRootController()) {
            menuItems[position] = if (position == 0) UnitInfoController(
                    controller.args.getLong("UnitId"),
                    controller.args.getString("UnitName"),
                    controller.args.getBoolean("IsFromMap")
            ) else UnitHistoryController(
                    controller.args.getLong("UnitId"),
                    controller.args.getString("UnitName"),
                    controller as UnitController
            )
        } else menuItems[position] = if (position == 0) router.getControllerWithTag("UnitInfoController") as UnitInfoController else router.getControllerWithTag("UnitHistoryController") as UnitHistoryController<*>
        // setRoot runs in both cases and sets the tag that later lookups depend on, so these tag
        // strings must match the ones read above.
        if (position == 0) {
            menuItems[position]?.let {
                router.setRoot(RouterTransaction.with(it).tag("UnitInfoController").popChangeHandler(FadeChangeHandler(false)).pushChangeHandler(FadeChangeHandler(false)))
            }
        } else {
            menuItems[position]?.let {
                router.setRoot(RouterTransaction.with(it).tag("UnitHistoryController").popChangeHandler(FadeChangeHandler(false)).pushChangeHandler(FadeChangeHandler(false)))
            }
        }
        router.rebindIfNeeded()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return controller.activity?.run {
            // Returns null when the controller has no activity, and throws for any position other
            // than 0 or 1.
            when (position) {
                0 -> getString(R.string.page_title_info)
                1 -> getString(R.string.tab_history)
                else -> throw IllegalArgumentException("No such tab")
            }
        }
    }

    override fun getCount() = 2

    /**
     * Overridden with an empty body, so the base adapter's cleanup for a page leaving the pager
     * does not run.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // NOP
    }

    /**
     * Example: with both pages configured, updateCurrent(1) calls update(false) on the info page
     * and update(true) on the history page.
     */
    fun updateCurrent(position: Int) {
        menuItems.entries.forEach {
            (it.value as? BaseMvpView)?.update(it.key == position)
        }
    }

    fun stopUpdate() {
        // Turns updating off on every recorded page, whichever one is shown.
        menuItems.entries.forEach {
            (it.value as? BaseMvpView)?.update(false)
        }
    }
}
