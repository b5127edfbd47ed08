/*
 * Converts navigation menu items between the data-layer and domain classes, copying all five
 * fields in constructor order.
 */
package com.jalberix.wialon.data.model

import com.jalberix.wialon.domain.entities.menu.NavigationMenuItem

fun Collection<NavigationMenuItemData>.toDomain() = map { it.toDomain() }

fun NavigationMenuItemData.toDomain() =
    NavigationMenuItem(id, position, isVisible, isCanHide, isAvailable)

fun Collection<NavigationMenuItem>.toData() = map { it.toData() }

fun NavigationMenuItem.toData() =
    NavigationMenuItemData(id, position, isVisible, isCanHide, isAvailable)
