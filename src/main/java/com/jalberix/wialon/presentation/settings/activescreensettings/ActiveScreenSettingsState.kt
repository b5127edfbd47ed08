/*
 * apply returns Unit without touching the view for both retained and recreated views, and the
 * class keeps no fields.
 */
package com.jalberix.wialon.presentation.settings.activescreensettings

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/** The selection is kept in the controller's args, and the list is rebuilt on attach. */
class ActiveScreenSettingsState : ViewState<ActiveScreenSettingsContract.ContractView> {
    override fun apply(view: ActiveScreenSettingsContract.ContractView, retained: Boolean) = Unit
}
