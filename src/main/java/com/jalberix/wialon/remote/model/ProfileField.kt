/*
 * Mutable id, name and value of one profile field, all nullable.
 */
package com.jalberix.wialon.remote.model

class ProfileField(
    var id: Int? = null,
    var name: String? = null,
    var value: String? = null
)
