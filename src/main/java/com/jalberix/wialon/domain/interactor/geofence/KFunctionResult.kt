package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure

/**
 * What a use case's run() gives back: a failure or the value.
 */
typealias KFunctionResult<T> = Either<Failure, T>
