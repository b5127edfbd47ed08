/*
 * Mutable section state for a type, starting closed and visible unless given.
 */
package com.jalberix.wialon.domain.entities

class InfoSectionItem(
    val type: String,
    var isOpen: Boolean = false,
    var isVisible: Boolean = true
)
