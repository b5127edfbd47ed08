/*
 * Checks the distance, perimeter and area formatters against fixed values. The default locale is
 * set to US before each test and restored after, because number output follows
 * Locale.getDefault(). Unit suffixes are taken from the string resources, so the expected strings
 * follow the app's texts.
 */
package com.jalberix.wialon.presentation.support

import android.content.Context
import com.jalberix.wialon.R
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Distances, areas and perimeters in the metric (0, 3) and mile (1, 2) measure systems, in two locales. */
@RunWith(RobolectricTestRunner::class)
class FormattersTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for every test, so this records the default locale in force
     * before that test.
     */
    private val saved = Locale.getDefault()

    @Before
    fun english() = Locale.setDefault(Locale.US)

    @After
    fun restore() = Locale.setDefault(saved)

    private fun s(id: Int) = context.getString(id)

    @Test
    fun unitsFollowTheMeasureSystem() {
        assertEquals("120 ${s(R.string.m)}", distanceFormat(0, 120, context))
        // 120 m × 3.28084 is 393.7, shown as 394 ft.
        assertEquals("394 ${s(R.string.ft)}", distanceFormat(1, 120, context))
        assertEquals("394 ${s(R.string.ft)}", distanceFormat(2, 120, context))
        assertEquals("120 ${s(R.string.m)}", distanceFormat(3, 120, context))
        // 100 km is 62.14 mi, giving 62, and 100 mi is 160.93 km, giving 161, which shows rounding
        // rather than truncation.
        assertEquals(62L, convertKmToMiles(100))
        assertEquals(161L, convertMilesToKm(100))
    }

    @Test
    fun largerUnitsFromTheirThresholdAndNothingForNoValue() {
        // 999 m stays in meters and 1500 m becomes 1.5 km. 1609.344 m is exactly one mile.
        assertEquals("999 ${s(R.string.m)}", perimeterFormat(999.0, 0, context))
        assertEquals("1.5 ${s(R.string.km)}", perimeterFormat(1500.0, 0, context))
        assertEquals("1 ${s(R.string.mi)}", perimeterFormat(1609.344, 1, context))
        // 5000 m² is 0.5 ha, 2,000,000 m² is 2 km², and 4046.8564224 m² is exactly one acre.
        assertEquals("0.5 ${s(R.string.ha)}", areaFormat(5000.0, 0, context))
        assertEquals("2 ${s(R.string.square_km)}", areaFormat(2_000_000.0, 0, context))
        assertEquals("1 ${s(R.string.acre)}", areaFormat(4046.8564224, 2, context))
        // No value gives an empty string, not a zero.
        assertEquals("", areaFormat(null, 0, context))
        assertEquals("", perimeterFormat(null, 1, context))
    }

    @Test
    fun numbersUseTheLocale() {
        Locale.setDefault(Locale.GERMANY)
        // In the German locale the decimal separator is a comma and thousands are grouped with a
        // dot.
        assertEquals("1,5 ${s(R.string.km)}", perimeterFormat(1500.0, 0, context))
        assertEquals("1.200 ${s(R.string.m)}", distanceFormat(0, 1200, context))
    }
}
