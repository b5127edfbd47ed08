/*
 * Answers AccountManager requests for the app's account type. Adding an account, or asking for a
 * token when none is stored, returns an intent for the sign-in activity; a stored token is
 * returned directly. The sign-in intent carries the authenticator response so the activity can
 * reply to the original caller. Editing, confirming and updating credentials are not supported,
 * and feature checks always answer false.
 */
package com.jalberix.internal.oauth_android

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * The app's account authenticator: Android's AccountManager asks it to add an account, and it
 * answers with the sign-in page (WialonAuthenticatorActivity), which gets the caller's options
 * (server URL, CSS, whether the server can be changed, ...) under "key_options_extra".
 * A stored token is handed out as it is; there is no refresh.
 */
class WialonAccountAuthenticator(private val context: Context) : AbstractAccountAuthenticator(context) {

    override fun addAccount(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        requiredFeatures: Array<out String>?,
        options: Bundle?
    ): Bundle = Bundle().apply {
        // AccountManager starts the intent found under KEY_INTENT itself; no account is created
        // here.
        putParcelable(AccountManager.KEY_INTENT, signInIntent(response, accountType, authTokenType, options))
    }

    override fun getAuthToken(
        response: AccountAuthenticatorResponse?,
        account: Account,
        authTokenType: String?,
        options: Bundle?
    ): Bundle {
        // peekAuthToken reads only the token cached for this account and type; it never contacts a
        // server.
        val token = AccountManager.get(context).peekAuthToken(account, authTokenType)
        return Bundle().apply {
            // An empty string counts as no token, so it also leads to the sign-in page.
            if (!token.isNullOrEmpty()) {
                putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
                putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
                putString(AccountManager.KEY_AUTHTOKEN, token)
            } else {
                // No token stored: the user signs in again on the page.
                putParcelable(AccountManager.KEY_INTENT, signInIntent(response, account.type, authTokenType, options))
            }
        }
    }

    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle? =
        throw UnsupportedOperationException()

    override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle? =
        null

    /**
     * The token type doubles as its own label.
     */
    override fun getAuthTokenLabel(authTokenType: String?): String? = authTokenType

    override fun updateCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle? = null

    /**
     * Accounts are reported as having none of the requested features.
     */
    override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle =
        Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false) }

    private fun signInIntent(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        options: Bundle?
    ) = Intent(context, WialonAuthenticatorActivity::class.java).apply {
        // Passing the response lets the sign-in activity deliver its result to the waiting
        // AccountManager caller.
        putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
        putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType)
        putExtra("key_token_type_extra", authTokenType)
        putExtra("key_options_extra", options)
    }
}
