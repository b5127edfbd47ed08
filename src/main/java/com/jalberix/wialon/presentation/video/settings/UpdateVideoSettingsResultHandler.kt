/*
 * Hands the result of a video settings update to Either.either, with the failure handler for the
 * left side and the success handler for the right.
 */
package com.jalberix.wialon.presentation.video.settings

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

internal object UpdateVideoSettingsResultHandler: Function1<Either<Failure, Unit>, Unit> {

    override fun invoke(input: Either<Failure, Unit>) {
        input.either(
            UpdateVideoSettingsFailureHandler,
            UpdateVideoSettingsSuccessHandler
        )
    }
}
