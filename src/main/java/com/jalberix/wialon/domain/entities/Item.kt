/*
 * Holds a unit or group by id, name and optional icon; unitsIds defaults to an empty list.
 */
package com.jalberix.wialon.domain.entities

class Item(val id: Long,
           val name: String,
           val iconUrl: String?,
           val isGroup: Boolean,
           val unitsIds: List<Long> = ArrayList())
