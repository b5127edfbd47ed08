/*
 * Records a screen view: params stores the screen name and run forwards it to the analytics
 * repository, then returns success wrapped in right.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import javax.inject.Inject

class AnalyticsTrackScreen @Inject constructor(
	private val analyticsRepository: AnalyticsRepository
) : UseCase<Unit>() {

	/**
	 * Lateinit, so params must be called before run or reading the property throws.
	 */
	private lateinit var screenName: String

	fun params(screenName: String): AnalyticsTrackScreen {
		this.screenName = screenName
		return this
	}

	override suspend fun run(): Either<Failure, Unit> {
		analyticsRepository.trackScreen(screenName)
		return right(Unit)
	}
}
