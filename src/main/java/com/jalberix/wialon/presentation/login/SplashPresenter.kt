/*
 * Runs the splash screen's start-up steps: session check, first-start check, account login,
 * post-login initialization, font-scale analytics and navigation. Each step runs one injected
 * interactor with execute and splits its Either result with either(). A Failure goes to a left
 * handler and a success goes to a right handler, and most handlers are built with this presenter
 * so they can start the next step. The presenter keeps no state of its own beyond the injected
 * collaborators. The view is reached only through withView, and navigation is passed to
 * AppNavigator.
 */
package com.jalberix.wialon.presentation.login

import com.jalberix.wialon.di.ActivityContext
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.IsFirstStart
import com.jalberix.wialon.domain.interactor.IsFontScaleEventSent
import com.jalberix.wialon.domain.interactor.PostInitialization
import com.jalberix.wialon.domain.interactor.SetIsScaleFActorEventSent
import com.jalberix.wialon.domain.interactor.auth.CheckSession
import com.jalberix.wialon.domain.interactor.auth.GetAccountToken
import com.jalberix.wialon.domain.interactor.auth.GetAccounts
import com.jalberix.wialon.domain.interactor.auth.GetActiveAccount
import com.jalberix.wialon.domain.interactor.auth.Login
import com.jalberix.wialon.domain.interactor.auth.LoginWithAuthHash
import com.jalberix.wialon.domain.interactor.auth.Logout
import com.jalberix.wialon.domain.interactor.migration.IsMigrationNeeded
import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

@ActivityContext
class SplashPresenter @Inject constructor(
    private val getAccounts: GetAccounts,
    private val getActiveAccount: GetActiveAccount,
    private val getAccountToken: GetAccountToken,
    private val checkSession: CheckSession,
    private val postInitialization: PostInitialization,
    private val isFirstStart: IsFirstStart,
    private val login: Login,
    private val logout: Logout,
    private val isMigrationNeeded: IsMigrationNeeded,
    private val navigator: AppNavigator,
    private val isFontScaleEventSent: IsFontScaleEventSent,
    private val setScaleFactorEventSent: SetIsScaleFActorEventSent,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val loginWithAuthHash: LoginWithAuthHash
) : MvpBasePresenter<SplashContract.ContractView>(), SplashContract.Presenter {
    /**
     * The active account is fetched with an empty callback, so its result is dropped here. The
     * session check's Failure goes to CheckSessionLeft and its success to CheckSessionRight, both
     * given this presenter.
     */
    override fun checkSession() {
        getActiveAccount.execute { }
        checkSession.execute {
            it.either(CheckSessionLeft(this), CheckSessionRight(this))
        }
    }

    /**
     * Callable result handler passed straight to execute by sendFontScaleEvent. Its left side is a
     * shared object that gets no presenter; its right side gets the presenter.
     */
    inner class FontScaleEventSentDoneHandler : (Either<Failure, Unit>) -> Unit {
        override operator fun invoke(result: Either<Failure, Unit>) {
            result.either(FontScaleEventSentDoneLeft, FontScaleEventSentDoneRight(this@SplashPresenter))
        }
    }

    /**
     * Result handler for postInitializationAfterCheckSession; both sides receive the presenter.
     */
    inner class CheckSessionDoneHandler : (Either<Failure, Unit>) -> Unit {
        override operator fun invoke(result: Either<Failure, Unit>) {
            result.either(CheckSessionDoneLeft(this@SplashPresenter), CheckSessionDoneRight(this@SplashPresenter))
        }
    }

    inner class FirstStartDoneHandler : (Either<Failure, Unit>) -> Unit {
        override operator fun invoke(result: Either<Failure, Unit>) {
            result.either(FirstStartDoneLeft(this@SplashPresenter), FirstStartDoneRight(this@SplashPresenter))
        }
    }

    /**
     * Holds the isFirstStart flag given at construction and passes it to the right-side handler
     * together with the presenter.
     */
    inner class FirstStartResultHandler(val isFirstStart: Boolean) : (Either<Failure, Boolean>) -> Unit {
        override operator fun invoke(result: Either<Failure, Boolean>) {
            result.either(FirstStartResultLeft(this@SplashPresenter), FirstStartResultRight(this@SplashPresenter,
                isFirstStart))
        }
    }

    /**
     * Result handler for postInitializationAfterAuthHash; only the success side gets the
     * presenter.
     */
    inner class AuthHashDoneHandler : (Either<Failure, Unit>) -> Unit {
        override operator fun invoke(result: Either<Failure, Unit>) {
            result.either(AuthHashDoneLeft, AuthHashDoneRight(this@SplashPresenter))
        }
    }

    /**
     * Keeps the account from before the logout so that the success side still has it once the
     * logout result arrives.
     */
    inner class LogoutAccountHandler(val account: AppAccount) : (Either<Failure, Unit>) -> Unit {
        override operator fun invoke(result: Either<Failure, Unit>) {
            result.either(LogoutAccountLeft, LogoutAccountRight(this@SplashPresenter, account))
        }
    }

    /**
     * scaleFactor may be null; it is handed unchanged to the success handler, while the failure
     * handler takes no arguments at all.
     */
    override fun checkFontScaleEventSent(scaleFactor: Float?) {
        isFontScaleEventSent.execute {
            it.either(CheckFontScaleEventSentLeft, CheckFontScaleEventSentRight(scaleFactor, this))
        }
    }

    override fun isFirstStart() {
        isFirstStart.execute {
            it.either(IsFirstStartLeft(this), IsFirstStartRight(this))
        }
    }

    /**
     * Fetches the active account again and routes the result to the plain login handlers.
     */
    internal fun loginActiveAccount() {
        getActiveAccount.execute {
            it.either(LoginActiveAccountLeft(this), LoginActiveAccountRight(this))
        }
    }

    /**
     * Same lookup as loginActiveAccount but with the logout-then-login handlers;
     * processLoginErrors uses it on NoSidFailure.
     */
    internal fun loginWithLogoutActiveAccount() {
        getActiveAccount.execute {
            it.either(LoginWithLogoutActiveAccountLeft(this), LoginWithLogoutActiveAccountRight(this))
        }
    }

    /**
     * Looks up the stored token by account name; the other login overload takes the token itself.
     */
    internal fun login(account: AppAccount) {
        getAccountToken.params(account.name).execute {
            it.either(LoginAccountLeft(this), LoginAccountRight(this))
        }
    }

    override fun getAccounts() {
        getAccounts.execute {
            it.either(GetAccountsLeft(this), GetAccountsRight(this))
        }
    }

    /**
     * Logs in with an already known token string.
     */
    internal fun login(token: String) {
        login.params(token).execute {
            it.either(LoginTokenLeft(this), LoginTokenRight(this))
        }
    }

    internal fun performPostLoginInit() {
        postInitialization.execute {
            it.either(PerformPostLoginInitLeft(this), PerformPostLoginInitRight(this))
        }
    }

    /** Logs the session out (keeping the account) and then logs [account] in again. */
    internal fun logoutAndLogin(account: AppAccount) {
        logout.params(false).execute(LogoutAccountHandler(account))
    }

    /** Sends the font-scale analytics event once; it is marked as sent when the event has gone out. */
    internal fun sendFontScaleEvent(scaleFactor: Float) {
        // The value is sent as text, e.g. a scaleFactor of 1.15f becomes "1.15" under parameter
        // "scale" of event "Font_scale".
        analyticsPostEvent.params(AnalyticsEvent(FONT_SCALE_EVENT, FONT_SCALE_PARAMETER, scaleFactor.toString()))
            .execute(FontScaleEventSentDoneHandler())
    }

    /**
     * Runs with no callback, so its outcome is not observed.
     */
    internal fun markFontScaleEventSent() {
        setScaleFactorEventSent.execute()
    }

    /** After an auth-hash login: post-initialization, then the root. */
    internal fun postInitializationAfterAuthHash() {
        postInitialization.execute(AuthHashDoneHandler())
    }

    /** After a restored session: post-initialization, then the session is reported valid. */
    internal fun postInitializationAfterCheckSession() {
        postInitialization.execute(CheckSessionDoneHandler())
    }

    /** Runs [action] on the view when one is attached (for the result handlers). */
    internal fun withView(action: (SplashContract.ContractView) -> Unit) = ifViewAttached { action(it) }

    /**
     * The caller supplies the view. Token and access-denied failures both show the accounts list
     * for active login. NoSidFailure does not touch the view and retries through
     * loginWithLogoutActiveAccount. Any other failure is reported as unknown.
     */
    internal fun processLoginErrors(v: SplashContract.ContractView, failure: Failure) {
        when (failure) {
            is Failure.InvalidTokenFailure -> v.showAccountsListActiveLogin()
            is Failure.AccessDeniedFailure -> v.showAccountsListActiveLogin()
            is Failure.NoSidFailure -> loginWithLogoutActiveAccount()
            else -> v.onUnknownError()
        }
    }

    /**
     * These navigation methods only delegate to AppNavigator and pass their flags through
     * unchanged.
     */
    override fun goToRoot() {
        navigator.goToRoot()
    }

    override fun goToSingleLogin(singleLogin: Boolean) {
        navigator.goToSingleLogin(singleLogin)
    }

    /**
     * The auth hash goes in as the interactor's parameter; the failure side is a shared handler
     * object with no presenter.
     */
    override fun loginWithAuthHash(authHash: String) {
        loginWithAuthHash.params(authHash).execute {
            it.either(AuthHashLeft, AuthHashRight(this))
        }
    }

    override fun goToAccountsList(flag: Boolean) {
        navigator.goToAccountsList(flag)
    }

    override fun goToAccountsListActiveLogin() {
        navigator.goToAccountsListActiveLogin()
    }

    /**
     * Event name and parameter key for the font-scale analytics event built in sendFontScaleEvent.
     */
    companion object {
        const val FONT_SCALE_EVENT = "Font_scale"
        const val FONT_SCALE_PARAMETER = "scale"
    }
}
