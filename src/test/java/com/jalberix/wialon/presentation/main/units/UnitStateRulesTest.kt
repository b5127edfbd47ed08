/*
 * Checks the two helpers behind a unit row's last-message display: one turns a message time,
 * measured against a given now, into text in the largest whole unit, and the other maps an age in
 * milliseconds to a colour resource.
 */
package com.jalberix.wialon.presentation.main.units

import org.robolectric.RuntimeEnvironment
import com.jalberix.wialon.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The age of a unit's last message as its row shows it: the text and the colour band. */
@RunWith(RobolectricTestRunner::class)
class UnitStateRulesTest {

    @Test
    fun lastMessageAgeTakesTheLargestWholeUnitAndItsColourBand() {
        val context = RuntimeEnvironment.getApplication()
        // Ten days in milliseconds (864,000,000), so now - ms stays positive for every age passed
        // below.
        val now = 10L * 24 * 3600 * 1000
        fun age(ms: Long) = getUnitLastMessageTime(context, now, now - ms)
        // A message 5 s in the future still reads 0 s. 59,999 ms reads 59 s and 90,000 ms reads 1
        // min, so part units are dropped, not rounded.
        assertEquals("0 s ago", age(-5_000))
        assertEquals("59 s ago", age(59_999))
        assertEquals("1 min ago", age(90_000))
        assertEquals("23 h ago", age(24 * 3600_000L - 1))
        assertEquals("2 d ago", age(2 * 24 * 3600_000L))
        // With no context the text is empty.
        assertEquals("", getUnitLastMessageTime(null, now, now))

        // Each band's upper limit is inclusive: exactly 5 min is still success and one millisecond
        // more is warning. Past 1 h is critical and past 24 h is neutral.
        assertEquals(R.color.surface_success, getUnitLastMessageTimeBackgroundColor(5 * 60_000))
        assertEquals(R.color.surface_warning, getUnitLastMessageTimeBackgroundColor(5 * 60_000 + 1))
        assertEquals(R.color.surface_critical, getUnitLastMessageTimeBackgroundColor(60 * 60_000 + 1))
        assertEquals(R.color.surface_neutral, getUnitLastMessageTimeBackgroundColor(24 * 3600_000L + 1))
    }
}
