/*
 * Small unit record holding an id, a display name and an optional icon URL.
 */
package com.jalberix.wialon.domain.entities

import com.jalberix.wialon.domain.core.NamedItem

/**
 * name overrides the NamedItem member, and iconUrl may be null.
 */
data class SimpleUnit(
        val id: Long,
        override val name: String,
        val iconUrl: String?
) : NamedItem()
