/*
 * Holds a single int, set by setTab, that apply hands back to the recreated view's setTab when it
 * is not negative.
 */
package com.jalberix.wialon.presentation.main

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * Keeps the selected tab of the monitoring screen so the indicator is put back after the view is
 * recreated.
 */
class MainContentState : ViewState<MainContentContract.ContractView> {

    /**
     * apply treats any negative value as unset, not only -1.
     */
    private var tab: Int = -1

    fun setTab(tab: Int) {
        this.tab = tab
    }

    override fun apply(view: MainContentContract.ContractView, retained: Boolean) {
        // -1: no tab was chosen yet, the presenter's stored tab decides.
        if (tab >= 0) view.setTab(tab)
    }
}
