/*
 * Report template data class that takes its name from NamedItem; id and itemType are fixed, while
 * resourceId and the nullable bindings can be reassigned.
 */
package com.jalberix.wialon.domain.entities.reports

import com.jalberix.wialon.domain.core.NamedItem

data class Template(
        val id: Long,
        val itemType: ItemType,
        override val name: String,
        var resourceId: Long,
        var bindings: Bindings?
) : NamedItem()
