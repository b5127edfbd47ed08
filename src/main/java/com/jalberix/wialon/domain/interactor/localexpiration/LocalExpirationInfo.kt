/*
 * Holds the already formatted strings that GetLocalExpirationInfo fills in.
 */
package com.jalberix.wialon.domain.interactor.localexpiration

class LocalExpirationInfo (
    val userName: String,
    val serverTime: String,
    val blockDate: String,
    val alertDate: String,
    val reason: String
)
