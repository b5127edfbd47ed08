package com.jalberix.wialon.presentation.main.units.info

/**
 * One line of a section: title and value. [id] identifies the line among values that may share a
 * title (e.g. sensors); [isLinkify] makes phone numbers and links in the value clickable.
 */
class SectionChild(
    val title: String,
    var value: String,
    val id: Long? = null,
    val isLinkify: Boolean = false
)
