/*
 * Checks NaturalOrderComparator, which compares runs of digits by their numeric value.
 */
package com.jalberix.wialon.domain.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NaturalOrderComparatorTest {
    private val comparator = NaturalOrderComparator()

    @Test
    fun digitRunsCompareByValue() {
        val names = listOf("Truck 10", "Truck 2", "Truck 1", "Bus")
        assertEquals(listOf("Bus", "Truck 1", "Truck 2", "Truck 10"), names.sortedWith(comparator))
    }

    @Test
    fun leadingZerosAreSkippedAndTheFirstLetterDecidesCase() {
        assertEquals(0, comparator.compare("a01", "a1"))
        assertTrue(comparator.compare("a02", "a1") > 0)
        // The case of the first letter decides before the numbers do: lowercase 'truck 2' sorts
        // before 'Truck 1' even though 2 is greater.
        assertTrue(comparator.compare("truck 2", "Truck 1") < 0)
    }
}
