/*
 * Holds a profile field's id, name and value, each nullable and mutable.
 */
package com.jalberix.wialon.domain.entities

data class ProfileField(
    var id: Int?,
    var name: String?,
    var value: String?
)
