/*
 * Conductor controller that lists the stored accounts and runs login, account removal and logout
 * through the presenter, reacting to its callbacks. The first constructor writes the launch mode
 * (StateList) and showCurrentUser into the args bundle, and the Bundle constructor reads them
 * back, so both survive when the controller is recreated. When the list loads, an empty list with
 * showCurrentUser set opens the single-login screen; otherwise the adapter is filled and login()
 * acts on the launch mode. The isRestored flag links onRestoreViewState and tryLogin to onAttach,
 * which then logs in once with the active account.
 */
package com.jalberix.wialon.presentation.login.account

import android.accounts.Account
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.bluelinelabs.conductor.Controller
import com.google.firebase.FirebaseApp
import com.jalberix.wialon.R
import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.databinding.ControllerAccountsListBinding
import com.jalberix.wialon.domain.interactor.localexpiration.LocalExpirationInfo
import com.jalberix.wialon.firebase.FirestoreLogger
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.login.CommonLoginController
import com.jalberix.wialon.presentation.login.SingleLoginController
import com.jalberix.wialon.presentation.settings.logout.LogoutController
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.common.showOkDialog
import com.jalberix.wialon.presentation.support.common.showYesNoDialog

@Suppress("MemberVisibilityCanBePrivate", "PRIVATE_BUILDER_INFERENCE_PUBLIC_RETURN_TYPE")
class AccountsListController :
        BaseViewStateController<AccountsListContract.ContractView, AccountsListContract.Presenter, AccountsListState>,
        AccountsListContract.ContractView {

    companion object {
        enum class StateList(val value: Int) {
            LIST(0), NEW_LOGIN(1), ACTIVE_LOGIN(2), SHOW_LOGOUT(3);

            companion object {
                /**
                 * The constructor stores the ordinal, and ordinal equals value for every entry
                 * here, so this maps it back. Any other number throws NoSuchElementException.
                 */
                fun fromInt(value: Int) = StateList.values().first { it.value == value }
            }
        }
    }

    private val ARG_LOGIN_ACTIVE_ACCOUNT = ".arg_login_active_account"
    private val ARG_SHOW_CURRENT="" +
            ".arg_show_current"
    private val adapter = AccountsAdapter()
    private var isRestored = false
    private lateinit var loginActiveAccount: StateList

    var showCurrentUser = true

    private lateinit var binding: ControllerAccountsListBinding

    constructor(loginActiveAccount: StateList = StateList.LIST,
                targetController: Controller? = null,
                showCurrentUser: Boolean = true
    ) : super() {
        this.loginActiveAccount = loginActiveAccount
        this.showCurrentUser=showCurrentUser

        // Written to args so that the Bundle constructor can rebuild the same mode and flag when
        // the controller is recreated from its args.
        args.putInt(ARG_LOGIN_ACTIVE_ACCOUNT, loginActiveAccount.ordinal)
        args.putBoolean(ARG_SHOW_CURRENT , showCurrentUser)
        setTargetController(targetController)
    }

    constructor(args: Bundle) : super(args) {
        // Reads back the ordinal that the other constructor wrote under this key.
        loginActiveAccount = StateList.fromInt(args.get(ARG_LOGIN_ACTIVE_ACCOUNT) as Int)
        showCurrentUser= args.getBoolean(ARG_SHOW_CURRENT)
    }

    override fun createPresenter(): AccountsListContract.Presenter =
            component.accountsListPresenter()

    override fun createViewState() = AccountsListState()

    override fun onNewViewStateInstance() {
        // Runs only for a fresh view state; a restored state fetches the accounts in
        // onRestoreViewState instead.
        presenter.getAccounts(showCurrentUser)
    }

    override fun onAccountsListLoaded(accounts: List<Account>) {
        // An empty list opens the login screen only when the current user is shown; with
        // showCurrentUser false, an empty list is simply displayed.
        if (accounts.isEmpty()&&showCurrentUser) {
            showFullScreen(SingleLoginController(), false)
        } else {
            adapter.setData(accounts)
            if (showCurrentUser) {
                // The launch-mode action runs only after the list has been filled.
                login()
            }
        }
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        presenter.getAccounts(showCurrentUser)
        // After a restore, onAttach logs in again with the active account, unless the account-list
        // load above already replays the active-login launch mode.
        isRestored = !(showCurrentUser && loginActiveAccount == StateList.ACTIVE_LOGIN)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Reset first, so each restore or tryLogin leads to exactly one active-account login on
        // the next attach.
        if (isRestored) {
            isRestored = false
            presenter.loginByActiveAccountName()
        }
    }

    override fun login() {
        // LIST and SHOW_LOGOUT fall through to the empty branch, so in those modes nothing starts
        // on load.
        when (loginActiveAccount) {
            StateList.ACTIVE_LOGIN -> presenter.loginByActiveAccountName()
            StateList.NEW_LOGIN -> presenter.addAccount()
            else -> {}
        }
    }

    override fun tryLogin() {
        // Does not log in now; the login is deferred to the next onAttach.
        isRestored = true
    }

    override fun showProgress(accountName: String) {
        // Returns when no view exists, because binding belongs to the view that was last created.
        view ?: return

        // The list stays disabled while a login runs, and stopProgress enables it again.
        binding.recyclerView.isEnabled = false
        adapter.showProgress(accountName)
    }

    override fun stopProgress() {
        view ?: return

        binding.recyclerView.isEnabled = true
        adapter.stopProgress()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerAccountsListBinding.inflate(inflater, container, false)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AccountsListController.adapter
        }

        // One ItemListener handles both kinds of click. It is set here, before the RecyclerView
        // asks for holders, because the adapter copies listeners only when it creates a holder.
        val itemListener = ItemListener()

        adapter.setOnItemClickListener(itemListener)
        adapter.setOnItemRemoveClickListener(itemListener)

        return binding.root
    }

    fun signIn() {
        // Only hideError depends on the network check; addAccount on the next line is called
        // either way.
        ifNetworkAvailable {
            (activity!! as MainActivity).hideError()
        }
        presenter.addAccount(null, showCurrentUser)
    }

    fun logout() {
        ifNetworkAvailable {
            (activity!! as MainActivity).hideError()
        }
        presenter.logout()
    }

    override fun accessDenied() {
        (activity!! as MainActivity).showError(resources!!.getString(R.string.access_denied))
        // Stops the spinner and re-enables the list, so another account can be tried after the
        // denial.
        stopProgress()
    }

    override fun onLoginSuccess() {
        stopProgress()
        presenter.goToRoot()
    }

    override fun onLogoutSuccess() {
        // Goes to the common login screen in LIST mode, so no login starts automatically there.
        showFullScreen(CommonLoginController(StateList.LIST), false)
    }

    override fun onAccountNotAdded() {
    }

    override fun removeSuccess(isSame: Boolean) {
        // Removing the current account from inside LogoutController counts as a logout; any other
        // removal just reloads the list.
        if (isSame && parentController is LogoutController) {
            onLogoutSuccess()
        } else {
            presenter.getAccounts(showCurrentUser)
        }
    }

    override fun localExpired(localExpirationInfo: LocalExpirationInfo?) {
        if (localExpirationInfo != null) {
            val pathWialon=UrlSource.mainApiUrl.replace("http://","").replace("https://","")
            // Logs only when at least one Firebase app is initialised for this context.
            if (FirebaseApp.getApps(activity!!).isNotEmpty()) {
                FirestoreLogger.createCollection(pathWialon, localExpirationInfo, BuildConfigProperties.ajaxVersion, BuildConfigProperties.localVersion, false)
            }
        }
        // Runs whether or not expiration info was given, so the list is usable again before the
        // dialog appears.
        stopProgress()
        // Without an activity no dialog is shown; progress has already been stopped above.
        val activity = activity ?: return
        val title = activity.getString(R.string.local_expiried)
        showOkDialog(activity, title, onOk = {
                onLogoutSuccess()})
    }

    inner class ItemListener : OnItemClickListener<Account>, AccountViewHolder.OnItemRemoveClickListener {
        override fun onItemRemoveClick(item: Account, v: View, position: Int) {
            ifNetworkAvailable {
                val activity = activity ?: return@ifNetworkAvailable
                val title = activity.getString(R.string.really_delete_account)
                // The network is checked again when the user confirms, as well as before the
                // dialog is shown.
                val deleteAction = { ifNetworkAvailable { presenter.deleteAccount(item.name) } }
                showYesNoDialog(activity, title, onYes = deleteAction)
            }
        }

        override fun onItemClick(item: Account, v: View, position: Int) {
            // Selecting the account starts only if the network check passes.
            val accountClickAction = { presenter.selectAccount(item.name) }
            ifNetworkAvailable(accountClickAction)
        }
    }
}
