/*
 * Plain immutable class describing a menu entry by its id, defaulting to position -1 and to
 * visible, hideable and available; as a non-data class, equality is by reference.
 */
package com.jalberix.wialon.domain.entities.menu

class NavigationMenuItem(
        val id: Int,
        val position: Int = -1,
        val isVisible: Boolean = true,
        val isCanHide: Boolean = true,
        val isAvailable: Boolean = true)
