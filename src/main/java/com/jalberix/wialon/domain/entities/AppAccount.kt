/*
 * Not a data class, so instances compare by reference, not fields.
 */
package com.jalberix.wialon.domain.entities

class AppAccount(
    val name: String,
    val type: String,
    val sdkUrl: String? = null,
    val token: String? = null
)
