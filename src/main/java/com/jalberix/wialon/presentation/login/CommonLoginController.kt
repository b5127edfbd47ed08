/*
 * Login screen that hosts an AccountsListController in a child router inside the nested scroll
 * view and forwards the sign-in button to it. The starting list state given to the constructor is
 * stored in args as its ordinal, so it survives recreation and is turned back into a StateList
 * when the child is first built. On later view creations the existing child is taken from the
 * child router's back stack instead of being built again, which keeps accountsListController
 * pointing at the live instance. The presenter comes from the dependency component, and the view
 * state from the shared base controller.
 */
package com.jalberix.wialon.presentation.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.wialon.databinding.ControllerCommonLoginBinding
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.login.account.AccountsListController

internal class CommonLoginController(

    loginActiveAccount: AccountsListController.Companion.StateList = AccountsListController.Companion.StateList.LIST

) : BaseViewStateController<CommonLoginContract.ContractView, CommonLoginContract.Presenter, CommonLoginViewState>(), CommonLoginContract.ContractView {

    var accountsListController: AccountsListController? = null
    private lateinit var binding: ControllerCommonLoginBinding
    init {
        // Stored as an ordinal so it fits in the args Bundle; onCreateView reads it back with
        // StateList.fromInt.
        args.putInt(ARG_LOGIN_ACTIVE_ACCOUNT, loginActiveAccount.ordinal)
    }

    override fun createPresenter() = component.commonLoginPresenter()
    override fun createViewState() = CommonLoginViewState()
    override fun onNewViewStateInstance() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup,
                              savedViewState: Bundle?): View {
        binding = ControllerCommonLoginBinding.inflate(inflater, container, false)

        binding.signInButton.setOnClickListener {
            // Sign-in starts only when ifNetworkAvailable lets the action through.
            ifNetworkAvailable { onSignInButtonClick() }
        }

        val nestedRouter = getChildRouter(binding.nestedScrollView)

        if (!nestedRouter.hasRootController()) {
            accountsListController = AccountsListController(AccountsListController.Companion.StateList.fromInt(
                args[ARG_LOGIN_ACTIVE_ACCOUNT] as Int))
            nestedRouter.setRoot(RouterTransaction.with(accountsListController!!))
        } else {
            // Relies on the first entry of the nested back stack being the accounts list set as
            // root in the branch above.
            accountsListController = nestedRouter.backstack.first().controller as AccountsListController
            nestedRouter.rebindIfNeeded()
        }

        return binding.root
    }

    private fun showAuthHashDialog(view: View): Boolean {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity!!)
        val input = EditText(activity!!)
        builder.setTitle("Enter AuthHash")
        builder.setView(input)
        builder.setPositiveButton("ook") { dialog, which ->
            presenter.loginWithAuthHash(input.text.toString())
        }

        builder.show()
        return true
    }

    /*========================================
                      Events
    ========================================*/

    internal fun onSignInButtonClick() {
        // Does nothing if the child controller has not been assigned yet.
        accountsListController?.signIn()
    }

    /*========================================
                    Companion
    ========================================*/

    companion object {
        private const val ARG_LOGIN_ACTIVE_ACCOUNT = ".arg_login_active_account"
    }

}
