package com.jalberix.wialon.presentation.validation

/** The characters the tracking server does not take in an item's name. */
private val FORBIDDEN_NAME_CHARACTERS = setOf('"', '{', '}', '\\')

/**
 * Whether [name] can be an item's (unit's, group's) name on the server: no leading or trailing
 * white space, no control characters and none of the characters " { } \. The length is checked by
 * the callers.
 */
fun isItemNameValid(name: String): Boolean =
    name.isNotBlank() &&
        name == name.trim() &&
        name.none { it in FORBIDDEN_NAME_CHARACTERS || it.isISOControl() }
