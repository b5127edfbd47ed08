/*
 * Stores the active account's name per account type in private shared preferences. It resolves
 * that name against the accounts AccountManager currently holds. Both setters write the preference
 * and then always call the callback with an already finished future. They do so even when the
 * context is null and nothing was stored.
 */
package com.jalberix.internal.oauth_android

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.content.Context
import java.util.concurrent.TimeUnit

/**
 * Keeps which of the app's Android accounts of one type is the active one. The choice is stored
 * by account name, so an account removed from the device is no longer returned.
 */
object WialonAccountGeneral {

    private const val PREFERENCES = "oauth_active_account"
    /**
     * Key prefix; the account type is appended, so each type keeps its own active account.
     */
    private const val KEY_ACTIVE_ACCOUNT = "active_account_"

    fun getAppActiveAccount(context: Context?, accountType: String): Account? {
        context ?: return null
        val name = preferences(context).getString(KEY_ACTIVE_ACCOUNT + accountType, null) ?: return null
        // Returns null when the stored name matches no current account of the type.
        return AccountManager.get(context).getAccountsByType(accountType).firstOrNull { it.name == name }
    }

    /**
     * Makes [account] the active one (none when null) and then calls [callback].
     */
    fun addAppActiveAccount(
        context: Context?,
        account: Account?,
        accountType: String,
        callback: AccountManagerCallback<Unit>?
    ) {
        context?.let {
            // The first apply is Kotlin's scope function on the editor; the second writes to disk
            // asynchronously, while reads in this process see the new value at once.
            preferences(it).edit().apply {
                if (account == null) remove(KEY_ACTIVE_ACCOUNT + accountType)
                else putString(KEY_ACTIVE_ACCOUNT + accountType, account.name)
            }.apply()
        }
        // Runs on the calling thread right after the edit.
        callback?.run(DoneFuture)
    }

    /**
     * Leaves no account of [accountType] active and then calls [callback].
     */
    fun removeAppActiveAccount(context: Context?, accountType: String, callback: AccountManagerCallback<Unit>?) {
        context?.let { preferences(it).edit().remove(KEY_ACTIVE_ACCOUNT + accountType).apply() }
        callback?.run(DoneFuture)
    }

    private fun preferences(context: Context) =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * The result of a change that is already done when the callback runs.
     */
    private object DoneFuture : AccountManagerFuture<Unit> {
        override fun cancel(mayInterruptIfRunning: Boolean) = false
        override fun isCancelled() = false
        override fun isDone() = true
        override fun getResult() = Unit
        override fun getResult(timeout: Long, unit: TimeUnit?) = Unit
    }
}
