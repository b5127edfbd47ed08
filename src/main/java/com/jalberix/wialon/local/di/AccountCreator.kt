/*
 * Builds the account storage for the given activity, passing the account type taken from the app's
 * string resources; each call makes a new object.
 */
package com.jalberix.wialon.local.di

import android.app.Activity

import com.jalberix.wialon.data.repository.account.AccountLocal
import com.jalberix.wialon.R
import com.jalberix.wialon.local.account.AccountService

class AccountCreator(val activity: Activity) {

    fun makeAccountLocal(): AccountLocal {
        return AccountService(activity, activity.getString(R.string.wialon_account_type))
    }
}
