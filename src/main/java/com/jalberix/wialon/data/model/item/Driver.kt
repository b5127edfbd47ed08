/*
 * Mutable holder of a driver's id, name and phone; all fields start null.
 */
package com.jalberix.wialon.data.model.item

/**
 * A driver assigned to a unit, as the server resolves it; empty strings stand for missing values.
 */
class Driver {
    var id: String? = null
    var name: String? = null
    var phone: String? = null
}
