/*
 * Both interfaces are empty markers, so the dialog and its presenter exchange no calls through
 * this contract.
 */
package com.jalberix.wialon.presentation.settings.activescreensettings

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/** The keep-screen-awake dialog hands its choice to the target controller; the presenter has no calls. */
interface ActiveScreenSettingsContract {
    interface ContractView : MvpView
    interface Presenter : MvpPresenter<ContractView>
}
