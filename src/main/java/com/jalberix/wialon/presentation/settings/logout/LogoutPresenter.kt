/*
 * A presenter with no behaviour beyond attaching and detaching its view.
 */
package com.jalberix.wialon.presentation.settings.logout

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class LogoutPresenter : MvpBasePresenter<LogoutContract.ContractView>(), LogoutContract.Presenter
