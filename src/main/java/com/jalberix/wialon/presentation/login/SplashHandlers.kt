/*
 * Holds the success and failure callbacks of each start-up use case of SplashPresenter; every
 * class keeps the presenter and, when invoked, moves start-up to its next step, so the chain is
 * formed only by callbacks calling the presenter again. Failures go one of three ways: login-type
 * ones through processLoginErrors, others to the view's onUnknownError, and a few are dropped.
 */
package com.jalberix.wialon.presentation.login

import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AppAccount

/*
 * The branches of SplashPresenter's use-case results: each Left gets the failure, each Right the
 * value, and picks the next step of the start-up (first start -> accounts -> token -> login ->
 * post-initialization -> root).
 */

private fun SplashPresenter.unknownError() = withView { it.onUnknownError() }

/**
 * Routes every session, login and post-init failure to processLoginErrors with the current view,
 * so each failure kind is handled in one place.
 */
private fun SplashPresenter.loginErrors(failure: Failure) = withView { processLoginErrors(it, failure) }

// ---- session check ----

class CheckSessionLeft(private val p: SplashPresenter) : (Failure) -> Unit {
    override fun invoke(failure: Failure) = p.loginErrors(failure)
}

class CheckSessionRight(private val p: SplashPresenter) : (Unit) -> Unit {
    /**
     * A valid session triggers postInitializationAfterCheckSession rather than telling the view at
     * once; onSessionValid comes from CheckSessionDoneRight.
     */
    override fun invoke(result: Unit) = p.postInitializationAfterCheckSession()
}

class CheckSessionDoneLeft(private val p: SplashPresenter) : (Failure) -> Unit {
    override fun invoke(failure: Failure) = p.loginErrors(failure)
}

class CheckSessionDoneRight(private val p: SplashPresenter) : (Unit) -> Unit {
    override fun invoke(result: Unit) = p.withView { it.onSessionValid() }
}

// ---- font scale analytics (sent once) ----

/** Reading the flag failed: the event is tried again on the next start. */
object CheckFontScaleEventSentLeft : (Failure) -> Unit {
    override fun invoke(failure: Failure) = Unit
}

class CheckFontScaleEventSentRight(private val scaleFactor: Float?, private val p: SplashPresenter) : (Boolean) -> Unit {
    /**
     * isSent true means the event went out before, so nothing is sent again.
     */
    override fun invoke(isSent: Boolean) {
        // Without resources there is no scale to report; it is sent on a later start.
        if (!isSent && scaleFactor != null) p.sendFontScaleEvent(scaleFactor)
    }
}

/** The event did not go out, so it is not marked as sent. */
object FontScaleEventSentDoneLeft : (Failure) -> Unit {
    override fun invoke(failure: Failure) = Unit
}

class FontScaleEventSentDoneRight(private val p: SplashPresenter) : (Unit) -> Unit {
    /**
     * Marked only after a successful send; FontScaleEventSentDoneLeft leaves the flag unset.
     */
    override fun invoke(result: Unit) = p.markFontScaleEventSent()
}

// ---- first start ----

class IsFirstStartLeft(private val p: SplashPresenter) : (Failure) -> Unit {
    override fun invoke(failure: Failure) = p.unknownError()
}

class IsFirstStartRight(private val p: SplashPresenter) : (Boolean) -> Unit {
    override fun invoke(isFirstStart: Boolean) {
        // A first start hands control to the view through onFirstStart; otherwise the account list
        // is read right away.
        if (isFirstStart) p.withView { it.onFirstStart() } else p.getAccounts()
    }
}

class FirstStartDoneLeft(private val p: SplashPresenter) : (Failure) -> Unit {
    override fun invoke(failure: Failure) = p.unknownError()
}

class FirstStartDoneRight(private val p: SplashPresenter) : (Unit) -> Unit {
    /**
     * Once the first-start step completes, start-up continues with the accounts just as on a later
     * start.
     */
    override fun invoke(result: Unit) = p.getAccounts()
}

class FirstStartResultLeft(private val p: SplashPresenter) : (Failure) -> Unit {
    override fun invoke(failure: Failure) = p.unknownError()
}

class FirstStartResultRight(private val p: SplashPresenter, private val isFirstStart: Boolean) : (Boolean) -> Unit {
    /**
     * The use-case result is ignored; the branch follows the isFirstStart given at construction.
     */
    override fun invoke(result: Boolean) {
        if (isFirstStart) p.withView { it.onFirstStart() } else p.getAccounts()
    }
}

// ---- accounts and login ----

class GetAccountsLeft(private val p: SplashPresenter) : (Failure) -> Unit {
    override fun invoke(failure: Failure) = p.unknownError()
}

class GetAccountsRight(private val p: SplashPresenter) : (List<AppAccount>) -> Unit {
    override fun invoke(accounts: List<AppAccount>) {
        when {
            // Order matters: saved accounts win over the whitelabel flag, so even a whitelabel
            // build logs straight into an existing account; with no accounts, whitelabel shows
            // single login and other builds the account list.
            accounts.isNotEmpty() -> p.loginActiveAccount()
            BuildConfigProperties.isWhitelabel -> p.withView { it.showSingleLoginController() }
            else -> p.withView { it.showAccountsList() }
        }
    }
}

class LoginActiveAccountLeft(private val p: SplashPresenter) : (Failure) -> Unit {
    override fun invoke(failure: Failure) = p.unknownError()
}

/** No active account: the user picks one from the list. */
class LoginActiveAccountRight(private val p: SplashPresenter) : (AppAccount?) -> Unit {
    override fun invoke(account: AppAccount?) {
        if (account == null) p.withView { it.showAccountsList() } else p.login(account)
    }
}

class LoginWithLogoutActiveAccountLeft(private val p: SplashPresenter) : (Failure) -> Unit {
    override fun invoke(failure: Failure) = p.unknownError()
}

class LoginWithLogoutActiveAccountRight(private val p: SplashPresenter) : (AppAccount?) -> Unit {
    override fun invoke(account: AppAccount?) {
        // Unlike LoginActiveAccountRight, a found account is first logged out, then logged in
        // through LogoutAccountRight.
        if (account == null) p.withView { it.showAccountsList() } else p.logoutAndLogin(account)
    }
}

/** The logout before a new login failed: the old session stays, nothing more is done. */
object LogoutAccountLeft : (Failure) -> Unit {
    override fun invoke(failure: Failure) = Unit
}

class LogoutAccountRight(private val p: SplashPresenter, private val account: AppAccount) : (Unit) -> Unit {
    override fun invoke(result: Unit) = p.login(account)
}

class LoginAccountLeft(private val p: SplashPresenter) : (Failure) -> Unit {
    override fun invoke(failure: Failure) = p.loginErrors(failure)
}

class LoginAccountRight(private val p: SplashPresenter) : (String) -> Unit {
    /**
     * The login step yields a token string, which goes to the token login overload; its success
     * then triggers post-login initialization.
     */
    override fun invoke(token: String) = p.login(token)
}

class LoginTokenLeft(private val p: SplashPresenter) : (Failure) -> Unit {
    override fun invoke(failure: Failure) = p.loginErrors(failure)
}

class LoginTokenRight(private val p: SplashPresenter) : (Unit) -> Unit {
    override fun invoke(result: Unit) = p.performPostLoginInit()
}

class PerformPostLoginInitLeft(private val p: SplashPresenter) : (Failure) -> Unit {
    override fun invoke(failure: Failure) = p.loginErrors(failure)
}

class PerformPostLoginInitRight(private val p: SplashPresenter) : (Unit) -> Unit {
    /**
     * Only after post-login initialization does the view hear the session is valid, the same end
     * as the session-check path.
     */
    override fun invoke(result: Unit) = p.withView { it.onSessionValid() }
}

// ---- auth hash ----

/** A failed auth-hash login is not shown (the left branch has no presenter). */
object AuthHashLeft : (Failure) -> Unit {
    override fun invoke(failure: Failure) = Unit
}

class AuthHashRight(private val p: SplashPresenter) : (Unit) -> Unit {
    /**
     * An auth-hash login also runs post-initialization before going to the root screen.
     */
    override fun invoke(result: Unit) = p.postInitializationAfterAuthHash()
}

object AuthHashDoneLeft : (Failure) -> Unit {
    override fun invoke(failure: Failure) = Unit
}

class AuthHashDoneRight(private val p: SplashPresenter) : (Unit) -> Unit {
    /**
     * Goes to root directly, without the onSessionValid call used by the other paths.
     */
    override fun invoke(result: Unit) = p.goToRoot()
}
