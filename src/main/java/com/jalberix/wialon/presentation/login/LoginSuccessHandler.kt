/*
 * Handles the post-initialization result by sending the app to the root screen on success and
 * doing nothing on failure.
 */
package com.jalberix.wialon.presentation.login

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal class LoginSuccessHandler(private val presenter: CommonLoginPresenter) : (Either<out Failure, Unit>) -> Unit {

    override fun invoke(result: Either<out Failure, Unit>) {
        result.either({}, { presenter.goToRoot() })
    }

}
