/*
 * Holds one process-wide analytics observer in a companion object: setObserver replaces it and
 * observer reads it back, which is null until one is set. Events reach the observer as three
 * strings.
 */
package com.jalberix.faq.data

/**
 * Receiver of the FAQ screens' analytics events. The app sets one observer at start-up
 * (setObserver); Analytics forwards every event to it, and nothing is sent while none is set.
 */
abstract class FaqAnalytics {

    abstract fun onFaqAnalyticsEvent(event: String, parameter: String, value: String)

    companion object {
        private var current: FaqAnalytics? = null

        val observer: FaqAnalytics?
            get() = current

        /**
         * Replaces any observer set before.
         */
        fun setObserver(observer: FaqAnalytics) {
            current = observer
        }
    }
}
