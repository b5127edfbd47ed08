package com.jalberix.wialon.presentation

/**
 * A presenter whose screen reports to analytics. Both calls are optional hooks: a presenter of a
 * tracked screen overrides them with its analytics use cases, any other presenter reports nothing.
 */
interface AnalyticsPresenter {
    /** Reports that the screen was shown. */
    fun trackScreen() {
        // Screens without a screen event of their own report nothing here.
    }

    /** Reports the named user action. */
    fun postAnalyticsEvent(name: String) {
        // Screens without analytics of their own report nothing here.
    }
}
