/*
 * Mutable holder for a unit event's ID, name and several value forms, each defaulting to null.
 */
package com.jalberix.wialon.data.model

class UnitEventModel(var id: Long? = null,
                     var name: String? = null,
                     var value: String? = null,
                     var formattedValue: String? = null,
                     var customValue: String? = null)
