/*
 * Turns FAQ actions (device language, an opened question, an answer rating) into event, parameter
 * and value strings and passes them to FaqAnalytics.observer.
 */
package com.jalberix.faq.data

import java.util.Locale

object Analytics {
    fun sendFaqLanguage() {
        val language = Locale.getDefault().language
        send("FAQ Language", "language", language)
    }

    fun sendFaqQuestion(textId: String) {
        send("FAQ", "Question", textId)
    }

    fun sendFaqRating(textId: String, isLike: Boolean) {
        send(
            "Answer rating",
            textId,
            if (isLike) "helpful" else "not helpful"
        )
    }

    private fun send(event: String, param: String, value: String) {
        try {
            // When no observer is set nothing is sent, and an exception thrown by the observer is
            // printed rather than passed back to the FAQ screen that triggered it.
            FaqAnalytics.observer?.onFaqAnalyticsEvent(event, param, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
