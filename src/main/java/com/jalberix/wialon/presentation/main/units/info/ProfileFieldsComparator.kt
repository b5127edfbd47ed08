/*
 * Compares profile fields by id in ascending order, with a missing id counted as Int.MAX_VALUE, so
 * ids 3, null and 1 sort as 1, 3, null.
 */
package com.jalberix.wialon.presentation.main.units.info

import com.jalberix.wialon.presentation.model.ProfileFieldModel

/**
 * Orders the unit's profile fields as the server numbers them (by id), fields without an id last.
 */
object ProfileFieldsComparator : Comparator<ProfileFieldModel> {
    override fun compare(o1: ProfileFieldModel, o2: ProfileFieldModel): Int =
        compareValues(o1.id ?: Int.MAX_VALUE, o2.id ?: Int.MAX_VALUE)
}
