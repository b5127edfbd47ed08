/*
 * Shows the logout settings screen, which hosts an accounts list as a nested child controller and
 * forwards its add-account and logout buttons to that list. The main constructor stores the user
 * name and the list mode, as an ordinal, in args. Both constructors then build an
 * AccountsListController from that ordinal. When the view is created, that instance becomes the
 * child router's root, or, if the router already has a root, the existing child is adopted so
 * clicks reach the controller actually on screen.
 */
package com.jalberix.wialon.presentation.settings.logout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerLogoutBinding
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.login.account.AccountsListController
import com.jalberix.wialon.presentation.login.account.AccountsListController.Companion.StateList

class LogoutController : BaseViewStateController<LogoutContract.ContractView, LogoutContract.Presenter, LogoutViewState>, LogoutContract.ContractView {

    private lateinit var binding: ControllerLogoutBinding
    private val ARG_LOGIN_ACTIVE_ACCOUNT = ".arg_login_active_account"
    private val ARG_USER_NAME = ".arg_user_name"
    /**
     * Set by both constructors and may be replaced in onCreateView, so it always points at the
     * child the router displays.
     */
    var accountsListController: AccountsListController? = null

    /**
     * userName later becomes the toolbar title; loginActiveAccount is kept as its ordinal and
     * turned back into a StateList with StateList.fromInt.
     */
    constructor(userName: String, loginActiveAccount: AccountsListController.Companion.StateList = AccountsListController.Companion.StateList.LIST) : super() {
        args.putInt(ARG_LOGIN_ACTIVE_ACCOUNT, loginActiveAccount.ordinal)
        args.putString(ARG_USER_NAME, userName)
        accountsListController = AccountsListController(StateList.fromInt(args[ARG_LOGIN_ACTIVE_ACCOUNT] as Int))
    }

    /**
     * Used when args are restored; the cast expects ARG_LOGIN_ACTIVE_ACCOUNT to be present as an
     * Int.
     */
    constructor(args: Bundle) : super(args) {
        accountsListController = AccountsListController(StateList.fromInt(args[ARG_LOGIN_ACTIVE_ACCOUNT] as Int))
    }

    override fun createPresenter() = component.logoutPresenter()

    override fun createViewState(): LogoutViewState = LogoutViewState()

    override fun onNewViewStateInstance() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerLogoutBinding.inflate(inflater, container, false).apply {
            signInButton.text = activity?.getString(R.string.logout)
            toolbar.setNavigationOnClickListener {
                activity?.onBackPressed()
            }
            btnAddAccount.setOnClickListener { onAddAccountClick() }
            signInButton.setOnClickListener { onLogoutClick() }
            toolbar.title = args[ARG_USER_NAME] as String
            // With popsLastView off, the child router keeps its single accounts list instead of
            // popping it on back.
            val router = getChildRouter(nestedScrollView).setPopsLastView(false)
            if (!router.hasRootController()) {
                router.setRoot(RouterTransaction.with(accountsListController!!))
            } else {
                // After view recreation the router already holds a restored child, so the
                // controller built in the constructor is dropped in favour of that one.
                accountsListController = router.backstack.first().controller as AccountsListController
                router.rebindIfNeeded()
            }
        }
        return binding.root
    }

    private fun onAddAccountClick() {
        // Does nothing if the field is null.
        accountsListController?.signIn()
    }

    private fun onLogoutClick() {
        accountsListController?.logout()
    }
}
