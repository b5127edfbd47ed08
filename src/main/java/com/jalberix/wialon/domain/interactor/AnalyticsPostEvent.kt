/*
 * Sends one analytics event to the analytics repository by two routes: params followed by run
 * posts the event stored by params, while invoke launches a fire-and-forget post of the event it
 * is given and leaves the stored one untouched.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

class AnalyticsPostEvent @Inject constructor(
	val analyticsRepository: AnalyticsRepository
) : UseCase<Unit>() {

	/**
	 * Set only by params; run reads it, so params must come first or the lateinit access throws.
	 */
	private lateinit var event: AnalyticsEvent

	fun params(event: AnalyticsEvent): AnalyticsPostEvent {
		this.event = event
		return this
	}

	override suspend fun run(): Either<Failure, Unit> {
		analyticsRepository.postEvent(event)
		return right(Unit)
	}

	// Posts the event in the use case scope; the result is ignored
	operator fun invoke(analyticsEvent: AnalyticsEvent){
		useCaseScope.launch {
			executeUseCase {
				analyticsRepository.postEvent(analyticsEvent)
			}.collect { }
		}
	}
}
