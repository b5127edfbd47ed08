/*
 * Shows the single-login screen and sends its actions to the presenter. The layout is inflated
 * through view binding, and the login button and help link get their click handlers. The greeting
 * and one logo are hidden, and the other logo is shown. Logging in here only navigates to the
 * login screen in active mode. A call to tryLogin sets a flag so that every later onAttach repeats
 * that navigation. When the presenter reports success, the view goes to root.
 */
package com.jalberix.wialon.presentation.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.jalberix.wialon.databinding.ControllerSingleLoginBinding
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.visible

class SingleLoginController: BaseViewStateController<SingleLoginContract.ContractView,
        SingleLoginContract.Presenter,
        SingleLoginViewState>(), SingleLoginContract.ContractView {

    private lateinit var binding: ControllerSingleLoginBinding
    /**
     * This is set only by tryLogin and never reset here. Once it is true, each onAttach calls
     * login again.
     */
    private var isRestored: Boolean = false

    override fun createViewState(): SingleLoginViewState = SingleLoginViewState()

    override fun onNewViewStateInstance() {}

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {}

    override fun createPresenter(): SingleLoginContract.Presenter = component.loginPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerSingleLoginBinding.inflate(inflater, container, false).apply {
            // The click runs login only through ifNetworkAvailable, which receives login as a
            // block.
            loginButton.setOnClickListener { ifNetworkAvailable { login() } }
            setVisible(false, helloTextView)

            wialonLogoImageView.invisible()
            witelabelLogoImageView.visible()
            helpLink.setOnClickListener { presenter.goToHelpView() }

        }
        return binding.root
    }

    // Asks for an auth hash and logs in with it
    private fun showAuthHashDialog(view: View): Boolean {
        // Both the builder and the input use activity!!, so calling this while there is no
        // activity throws. The typed text goes to the presenter exactly as entered.
        val alertDialog = AlertDialog.Builder(activity!!)
        val input = EditText(activity!!)
        alertDialog.setTitle("Enter AuthHash")
        alertDialog.setView(input)
        alertDialog.setPositiveButton("ook") { dialogInterface, i ->
            presenter.loginWithAuthHash(input.text.toString())
        }
        alertDialog.show()
        return true
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // This check happens after super.onAttach. If tryLogin was called earlier, re-attaching
        // the view leads straight to the login screen.
        if (isRestored) login()
    }

    override fun onLoginSuccess() {
        presenter.goToRoot()
    }

    override fun onAccountNotAdded() {

    }

    override fun login(){
        // Passing true asks the navigator to open the login screen in its active-login mode.
        presenter.goToLoginScreen(true)
    }

    override fun tryLogin() {
        isRestored = true
    }

    override fun onLoginFailure() {

    }
}
