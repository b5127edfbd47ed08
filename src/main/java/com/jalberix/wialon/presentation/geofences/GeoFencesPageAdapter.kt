/*
 * Supplies the two pages of the geofence screen's pager, each in its own Conductor router: page 0
 * shows single geofences and page 1 shows groups. configureRouter builds or recovers a page's
 * controller and records it in menuItems. The other methods walk menuItems to forward activity
 * state, subscription toggles, creation requests and search queries, so pages not yet configured
 * are skipped.
 */
package com.jalberix.wialon.presentation.geofences

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.FilterableController
import com.jalberix.wialon.presentation.geofences.geofences.GeoFencesController
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeoFencesGroupsController

/**
 * controller must be a GeoFencesContentController, because the child controllers are built with it
 * cast to that type.
 */
class GeoFencesPageAdapter(val controller: Controller) : RouterPagerAdapter(controller) {

    /**
     * Maps each page position to the controller shown there; an entry is replaced every time
     * configureRouter runs for that position.
     */
    var menuItems: MutableMap<Int, Controller> = mutableMapOf()

    override fun configureRouter(router: Router, position: Int) {
        // A router without a root gets a fresh controller; otherwise the existing one is looked up
        // by the tag set below, so the lookup strings must match those tags.
        if (!router.hasRootController()) {
            menuItems[position] = when (position) {
                0 -> GeoFencesController(controller as GeoFencesContentController)
                else -> GeoFencesGroupsController(controller as GeoFencesContentController)
            }
        } else {
            menuItems[position] = when (position) {
                0 -> router.getControllerWithTag("GeoFencesController") as GeoFencesController<GeoFencesContentController>
                else -> router.getControllerWithTag("GeoFencesGroupsController") as GeoFencesGroupsController<GeoFencesContentController>
            }
        }

        if (position == 0) {
            router.setRoot(RouterTransaction.with(menuItems[position]!!)
                    .tag("GeoFencesController")
                    .popChangeHandler(FadeChangeHandler(false))
                    .pushChangeHandler(FadeChangeHandler(false)))
        } else {
            router.setRoot(RouterTransaction.with(menuItems[position]!!)
                    .tag("GeoFencesGroupsController")
                    .popChangeHandler(FadeChangeHandler(false))
                    .pushChangeHandler(FadeChangeHandler(false)))
        }
        router.rebindIfNeeded()
    }

    /**
     * Requires the controller to be attached to an activity; positions other than 0 and 1 throw.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> controller.activity!!.getString(R.string.geofences)
            1 -> controller.activity!!.getString(R.string.tab_groups)
            else -> throw IllegalArgumentException("No such tab")
        }.toString()
    }

    /**
     * Marks only the controller at position as current. For example, with position 1, page 0 gets
     * update(false) and, if it is GeoFencesDependent, its subscription is switched off.
     */
    fun updateCurrent(position: Int) {
        menuItems.forEach { entry ->
            val controller = entry.value
            if (controller is BaseMvpView) {
                controller.update(entry.key == position)
                if (controller is GeoFencesDependent) {
                    controller.isEnableSubscription(entry.key == position)
                }
            }
        }
    }

    /**
     * Unlike updateCurrent, gives every page the same flag and leaves subscriptions alone.
     */
    fun update(isActive: Boolean) {
        menuItems.forEach { entry ->
            val controller = entry.value
            if (controller is BaseMvpView) {
                controller.update(isActive)
            }
        }
    }

    fun createGeoFenceCurrent(position: Int) {
        menuItems.forEach { entry ->
            val controller = entry.value
            if (controller is GeoFencesDependent && entry.key == position) {
                controller.createGeoFence()
            }
        }
    }

    /**
     * The matching controller must also be a FilterableController, or the cast throws.
     */
    fun search(query: String, position: Int) {
        menuItems.forEach { entry ->
            val controller = entry.value
            if (controller is GeoFencesDependent && entry.key == position) {
                (controller as FilterableController).filter(query)
            }
        }
    }

    override fun getCount(): Int {
        return 2
    }

    interface GeoFencesDependent {

        fun createGeoFence()

        fun isEnableSubscription(isEnable: Boolean)
    }
}
