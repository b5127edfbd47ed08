/*
 * Restoring applies this empty state by calling onRestored, whatever the retained flag.
 */
package com.jalberix.wialon.presentation.whatsnew

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

class WhatsNewState : ViewState<WhatsNewContract.ContractView> {
    override fun apply(view: WhatsNewContract.ContractView, retained: Boolean) {
        view.onRestored()
    }
}
