/*
 * Checks isItemNameValid against names that must pass, including Cyrillic letters and punctuation,
 * and names that must fail: empty, blank, with outer spaces, quotes, braces, backslashes, tabs or
 * newlines.
 */
package com.jalberix.wialon.presentation.validation

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The server's rule for item names, as the unit-edit screen and the rename dialog apply it. */
class ItemNameValidationTest {

    @Test
    fun namesWithoutForbiddenCharactersOrOuterSpacePass() {
        listOf("Truck 12", "Грузовик-7", "a", "Van (north) #3 / 50%").forEach { assertTrue(it, isItemNameValid(it)) }
        listOf("", "   ", " Truck", "Truck ", "Tr\"uck", "{Truck}", "Tr\\uck", "Tr\tuck", "Tr\nuck")
            .forEach { assertFalse(it, isItemNameValid(it)) }
    }
}
