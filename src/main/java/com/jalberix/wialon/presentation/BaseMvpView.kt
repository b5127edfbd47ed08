/*
 * Default methods that pass "active" and "visible" changes down the tree of screens. Each call
 * reaches the top controller of every child router, and that controller passes it on in turn
 * unless it overrides the method.
 */
package com.jalberix.wialon.presentation

import com.bluelinelabs.conductor.Controller
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * The view of a screen that is told when it becomes active (shown on top) or hidden. By default a
 * screen hands the news on to the screens shown inside it (the top controller of each of its child
 * routers), so a container such as the root passes it down to its current page.
 */
interface BaseMvpView : MvpView {
    /** The screen became the active one ([isActive]) or stopped being it. */
    fun update(isActive: Boolean) {
        childScreens().forEach { it.update(isActive) }
    }

    /** The screen became visible or hidden, e.g. by a tab switch. */
    fun isVisible(isVisible: Boolean) {
        childScreens().forEach { it.isVisible(isVisible) }
    }

    /**
     * Returns an empty list for a view that is not a Controller, for a controller with no child
     * routers, and for routers whose backstack is empty.
     */
    private fun childScreens(): List<BaseMvpView> =
        (this as? Controller)?.childRouters
            ?.mapNotNull { router -> router.backstack.lastOrNull()?.controller as? BaseMvpView }
            .orEmpty()
}
