/*
 * Forwards FAQ analytics events to the app's analytics repository once initialize has registered
 * an observer.
 */
package com.jalberix.wialon.initializer

import com.jalberix.faq.data.FaqAnalytics
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import javax.inject.Inject

class AnalyticsInitializer @Inject constructor(
    val analyticsRepository: AnalyticsRepository
) : Initializer {

    override fun initialize() {
        FaqAnalytics.setObserver(object: FaqAnalytics() {
            override fun onFaqAnalyticsEvent(event: String, parameter: String, value: String) {
                // Each callback's event, parameter and value become one AnalyticsEvent, posted
                // unchanged to the repository.
                analyticsRepository.postEvent(AnalyticsEvent(event, parameter, value))
            }
        })
    }
}
