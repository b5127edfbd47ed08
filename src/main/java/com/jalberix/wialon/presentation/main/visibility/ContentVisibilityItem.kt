/*
 * Turns unit, item or group models into one named list entry type, so they can be shown and
 * compared together. Only groups also carry their unit ids.
 */
package com.jalberix.wialon.presentation.main.visibility

import com.jalberix.wialon.domain.core.NamedItem
import com.jalberix.wialon.presentation.model.GroupModel
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.model.UnitModel

class ContentVisibilityItem : NamedItem {

    val id: Long
    override val name: String
    var iconUrl: String?
    var unitIds: List<Long>? = null

    constructor(unit: UnitModel) {
        this.id = unit.id
        this.name = unit.name
        this.iconUrl = unit.iconUrl
    }

    constructor(item: ItemModel) {
        this.id = item.id
        this.name = item.name
        this.iconUrl = item.iconUrl
    }

    constructor(group: GroupModel) {
        this.id = group.id
        this.name = group.name
        this.iconUrl = group.iconUrl
        this.unitIds = group.unitIds
    }

    /**
     * Identity is id alone. A unit and a group that both have id 5 are therefore equal, and a set
     * keeps only one of them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentVisibilityItem) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
