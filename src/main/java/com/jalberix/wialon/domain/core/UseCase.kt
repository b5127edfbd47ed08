/*
 * Base for operations that yield an Either of Failure or a result and do their work on the IO
 * dispatcher. execute runs run() in an IO coroutine and delivers the Either to a callback on the
 * Main dispatcher, cancelling any earlier call still in flight. executeUseCase instead wraps a
 * block in a Flow that emits one Either. Both paths catch any Exception and map it through
 * handleException, which may also post an analytics event.
 */
package com.jalberix.wialon.domain.core

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.io.IOException

abstract class UseCase<out R>(
    private val analyticsRepository: AnalyticsRepository? = null
) {
    /**
     * Handles of the latest execute call, kept so that the next call can cancel them.
     */
    private var job: Job? = null
    private var workerJob: Deferred<Either<Failure, R>>? = null
    protected val useCaseScope = CoroutineScope(Dispatchers.IO)

    @Throws(
        com.jalberix.wialon.data.EnterpriseException::class,
        EnterpriseException::class,
        IOException::class
    )
    /**
     * Subclasses that use execute must override this; the default throws, and execute then reports
     * UnknownFailure.
     */
    open suspend fun run(): Either<Failure, R> {
        throw RuntimeException("This method is not supported. Use executeUseCase() method")
    }

    fun execute(onResult: (Either<Failure, R>) -> Unit = {}) {

        // Cancelling both earlier jobs stops a stale result from reaching onResult after a newer
        // call.
        workerJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }

        job?.let {
            if (it.isActive) {
                it.cancel()
            }
        }

        workerJob = useCaseScope.async {
            try {
                run()
            } catch (e: Exception) {
                e.printStackTrace()
                handleException(e).left()
            }
        }

        job = useCaseScope.launch(Dispatchers.Main) {
            onResult(workerJob!!.await())
        }
    }

    /**
     * The block runs on Dispatchers.IO each time the flow is collected, and a thrown Exception
     * becomes a Left instead of ending the flow.
     */
    protected fun <R> executeUseCase(block: () -> R): Flow<Either<Failure, R>> =
        flow<Either<Failure, R>> {
            val r: Either<Failure, R> = try {
                block().right()
            } catch (e: Exception) {
                e.printStackTrace()
                handleException(e).left()
            }
            emit(r)
        }.flowOn(Dispatchers.IO)

    private fun handleException(e: Exception) = when (e) {
        is EnterpriseException -> {
            // codes 0, 4 and 8 are not reported to analytics
            if (e.code != 0 && e.code != 4 && e.code != 8) {
                analyticsRepository?.postEvent(
                    AnalyticsEvent(
                        "error_api",
                        "error_code",
                        e.code.toString()
                    )
                )
            }
            // For example, code 7 posts an event with the value "7" and yields
            // AccessDeniedFailure, while code 0 posts nothing and yields InvalidSessionFailure.
            when (e.code) {
                4, 8 -> Failure.InvalidTokenFailure
                7 -> Failure.AccessDeniedFailure
                else -> Failure.InvalidSessionFailure
            }
        }
        is LocalExpiredException -> Failure.LocalExpirationFailure
        is PasswordChangeException -> Failure.CouldNotChangePassword(e.reason)
        else -> Failure.UnknownFailure
    }
}
