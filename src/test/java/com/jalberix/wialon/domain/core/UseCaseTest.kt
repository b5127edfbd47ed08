/*
 * Checks how UseCase.executeUseCase turns its block into a flow of one Either. A returned value
 * becomes Right and an exception becomes a Left failure. Some server error codes are also posted
 * to the analytics repository, which the fake here records.
 */
package com.jalberix.wialon.domain.core

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class UseCaseTest {
    private val events = mutableListOf<AnalyticsEvent>()
    private val analytics = object : AnalyticsRepository {
        override fun setUserProperties() = Unit
        override fun setUserId(userId: String) = Unit
        override fun postEvent(event: AnalyticsEvent) {
            events += event
        }
        override fun trackScreen(screenName: String) = Unit
    }

    private class Failing(analytics: AnalyticsRepository, private val e: Exception) : UseCase<Int>(analytics) {
        /**
         * single() collects the one Either the flow emits, and it would throw if the flow emitted
         * none or several.
         */
        fun result() = runBlocking { executeUseCase<Int> { throw e }.single() }
    }

    private fun failureOf(e: Exception) = Failing(analytics, e).result()

    @Test
    fun serverErrorsMapToFailuresAndOnlyUnexpectedCodesAreReported() {
        assertEquals(Either.Left(Failure.InvalidTokenFailure), failureOf(EnterpriseException(4)))
        assertEquals(Either.Left(Failure.InvalidTokenFailure), failureOf(EnterpriseException(8)))
        assertEquals(Either.Left(Failure.AccessDeniedFailure), failureOf(EnterpriseException(7)))
        assertEquals(Either.Left(Failure.InvalidSessionFailure), failureOf(EnterpriseException(1)))
        // Codes 4 and 8 are not posted, while 7 and 1 are, in call order, each as its code written
        // in decimal.
        assertEquals(listOf("7", "1"), events.map { it.value })
    }

    @Test
    fun otherExceptionsMapToTheirFailures() {
        assertEquals(Either.Left(Failure.LocalExpirationFailure), failureOf(LocalExpiredException()))
        assertEquals(Either.Left(Failure.UnknownFailure), failureOf(IllegalStateException()))
        assertEquals(Either.Right(3), runBlocking { object : UseCase<Int>() {
            fun ok() = executeUseCase { 3 }
        }.ok().single() })
    }
}
