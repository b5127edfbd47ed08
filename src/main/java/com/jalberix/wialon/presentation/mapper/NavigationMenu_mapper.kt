/*
 * Converts navigation menu items between the domain and the screen model. Availability is stored
 * inverted, as isDisabledByFeatures.
 */
package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.domain.entities.menu.NavigationMenuItem
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel

/**
 * An item that is not available becomes disabled by features. Position, visibility and the hide
 * flag are copied as they are.
 */
fun NavigationMenuItem.toModel() = NavigationMenuItemModel(
    id = id,
    position = position,
    isVisible = isVisible,
    isCanHide = isCanHide,
    isDisabledByFeatures = !isAvailable
)

fun List<NavigationMenuItem>.toModel(): List<NavigationMenuItemModel> = map { it.toModel() }

/**
 * A round trip through toModel and back gives an equal set of fields.
 */
fun NavigationMenuItemModel.toDomain() = NavigationMenuItem(
    id = id,
    position = position,
    isVisible = isVisible,
    isCanHide = isCanHide,
    isAvailable = !isDisabledByFeatures
)

/** The header row of the sort screen (id -1) is not a menu item and is left out. */
fun List<NavigationMenuItemModel>.toDomain(): List<NavigationMenuItem> =
    filter { it.id != NavigationMenuItemModel.ID_HEADER }.map { it.toDomain() }
