/*
 * Mutable holder of a trailer's id and name, both null until set.
 */
package com.jalberix.wialon.data.model.item

/**
 * A trailer assigned to a unit, as the server resolves it.
 */
class Trailer {
    var id: String? = null
    var name: String? = null
}
