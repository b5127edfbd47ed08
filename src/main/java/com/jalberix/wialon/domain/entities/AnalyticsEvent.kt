/*
 * Event name with optional parameter and value, null unless given.
 */
package com.jalberix.wialon.domain.entities

data class AnalyticsEvent(
    val event: String,
    val parameter: String? = null,
    val value: String? = null
)
