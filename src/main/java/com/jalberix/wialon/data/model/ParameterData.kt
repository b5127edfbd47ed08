/*
 * Immutable named parameter value with a Long timestamp.
 */
package com.jalberix.wialon.data.model

data class ParameterData(
    val name: String,
    val value: String,
    val time: Long
)
