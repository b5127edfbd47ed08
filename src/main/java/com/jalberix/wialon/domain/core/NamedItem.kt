/*
 * Gives list helpers one name property to sort and filter on, whatever the concrete item type.
 */
package com.jalberix.wialon.domain.core

/**
 * Base of every item shown in a name-sorted or name-filtered list (see sortedWithNaturalOrder).
 */
abstract class NamedItem {
    abstract val name: String
}
