/*
 * Holds an account's name and type; the SDK URL and token default to null.
 */
package com.jalberix.wialon.data.model

class AppAccount(
    val name: String,
    val type: String,
    val sdkUrl: String? = null,
    val token: String? = null
)
