/*
 * Sends AccountManager.addAccount through the app's own authenticator service under Robolectric.
 * The call returns a SignInFuture at once and posts the real work to the main looper. There
 * askAuthenticator creates the declared service, binds it and passes the future's response binder
 * to the service's addAccount. The authenticator answers through that response. An intent is
 * started from the calling activity and leaves the future open. A plain bundle or an error
 * completes the future, which wakes getResult and posts the caller's callback.
 */
package com.jalberix.wialon.testing

import android.Manifest
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.accounts.OperationCanceledException
import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager

/**
 * Stand-in for the system's account manager service in tests (the host's part, not the app's):
 * adding an account binds the authenticator service that the app's manifest declares, asks it,
 * starts the sign-in activity that it answers with from the calling activity, and hands the
 * activity's result back to the caller's callback, as Android does. Robolectric's own shadow
 * answers with a made-up account instead.
 */
@Implements(AccountManager::class)
class SystemAccountManager : ShadowAccountManager() {

    @Implementation
    override fun addAccount(
        accountType: String,
        authTokenType: String?,
        requiredFeatures: Array<String>?,
        addAccountOptions: Bundle?,
        activity: Activity?,
        callback: AccountManagerCallback<Bundle>?,
        handler: Handler?
    ): AccountManagerFuture<Bundle> {
        val future = SignInFuture(activity, callback, handler)
        // The system answers on its own threads; the service's calls run on the main thread.
        Handler(Looper.getMainLooper()).post { askAuthenticator(future, accountType, authTokenType, requiredFeatures, addAccountOptions) }
        // Nothing has been asked yet at this point. If a test calls getResult on the main thread
        // before the posted query runs, it blocks the only thread that could run that query. The
        // call then ends after its timeout with OperationCanceledException.
        return future
    }

    private fun askAuthenticator(
        future: SignInFuture,
        accountType: String,
        authTokenType: String?,
        requiredFeatures: Array<String>?,
        addAccountOptions: Bundle?
    ) {
        val app = RuntimeEnvironment.getApplication()
        // The system server holds this permission when it calls the authenticator.
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER)
        val bind = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.packageName)
        // single() throws unless exactly one service in the package handles the authenticator
        // action. A manifest with none or two authenticators therefore fails here, on the main
        // looper, and not in the caller.
        val info = app.packageManager.queryIntentServices(bind, 0).single().serviceInfo
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(info.name) as Class<Service>, bind).create().get()
        // The binder call stays in this process, so the authenticator runs synchronously on the
        // main thread. Null options become an empty Bundle.
        IAccountAuthenticator.Stub.asInterface(service.onBind(bind))
            .addAccount(future.response, accountType, authTokenType, requiredFeatures, addAccountOptions ?: Bundle())
    }

    private class SignInFuture(
        private val activity: Activity?,
        private val callback: AccountManagerCallback<Bundle>?,
        handler: Handler?
    ) : AccountManagerFuture<Bundle> {
        private val handler = handler ?: Handler(Looper.getMainLooper())
        private val done = CountDownLatch(1)
        private var result: Bundle? = null
        private var error: Exception? = null

        val response = object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(bundle: Bundle) {
                val intent = bundle.getParcelable(AccountManager.KEY_INTENT, Intent::class.java)
                // With an intent and an activity, the sign-in screen starts and the future waits
                // for the next onResult. Without an activity, the bundle that holds the intent
                // becomes the result.
                if (intent != null && activity != null) activity.startActivity(intent) else finish(bundle, null)
            }

            override fun onRequestContinued() {}

            override fun onError(code: Int, message: String?) {
                // For example, ERROR_CODE_CANCELED makes getResult throw
                // OperationCanceledException. Any other code makes it throw AuthenticatorException
                // with only the message.
                finish(null, if (code == AccountManager.ERROR_CODE_CANCELED) OperationCanceledException(message)
                else AuthenticatorException(message))
            }
        }

        private fun finish(bundle: Bundle?, failure: Exception?) {
            result = bundle
            error = failure
            done.countDown()
            // The callback gets this future, and its getResult returns at once because the latch
            // is already open.
            callback?.let { handler.post { it.run(this) } }
        }

        override fun cancel(mayInterruptIfRunning: Boolean) = false
        override fun isCancelled() = false
        override fun isDone() = done.count == 0L
        override fun getResult(): Bundle = getResult(30, TimeUnit.SECONDS)
        override fun getResult(timeout: Long, unit: TimeUnit?): Bundle {
            // The outcome of await is ignored. On timeout both fields are still null, so the call
            // ends in the "no result" exception.
            done.await(timeout, unit ?: TimeUnit.SECONDS)
            error?.let { throw it }
            return result ?: throw OperationCanceledException("no result")
        }
    }
}
