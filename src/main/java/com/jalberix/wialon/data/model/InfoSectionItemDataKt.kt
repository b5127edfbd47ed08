/*
 * Converts info section items between the data-layer and domain classes, copying type, isOpen and
 * isVisible one for one. Collection overloads return new lists in the same order.
 */
package com.jalberix.wialon.data.model

import com.jalberix.wialon.domain.entities.InfoSectionItem

fun Collection<InfoSectionItemData>.toDomain() = map { it.toDomain() }

fun InfoSectionItemData.toDomain() =
    InfoSectionItem(type, isOpen, isVisible)

fun Collection<InfoSectionItem>.toData() = map { it.toData() }

fun InfoSectionItem.toData() =
    InfoSectionItemData(type, isOpen, isVisible)
