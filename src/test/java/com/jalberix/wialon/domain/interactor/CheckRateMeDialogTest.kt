/*
 * Checks CheckRateMeDialog against a settings proxy backed by a map, so whatever the check writes,
 * such as a date stamped as now, is what it reads next. State carries over between due calls
 * within a test, so each assertion builds on the values the earlier ones left.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.AppSettingsRepository
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** When the rate-me prompt is due: a week after install, three days after "later", never after "never" or in white-label builds. */
class CheckRateMeDialogTest {
    private val day = 24 * 60 * 60 * 1000L
    private val now get() = System.currentTimeMillis()

    /** App settings as stored values: the getters read them, the setters write them. */
    private val stored = mutableMapOf<String, Any>(
        "NeverShowRateDialog" to false, "AppWhiteLabeled" to false, "FirstStart" to false,
        "FirstInstallDate" to 0L, "LastUpdateDate" to 0L, "RateLaterDate" to 0L
    )
    /**
     * The key is the method name without its get, is or set prefix, so getFirstInstallDate and
     * setFirstInstallDate share one entry. getValue throws for a key that is not in the map, so an
     * unexpected read fails the test.
     */
    private val settings = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppSettingsRepository::class.java)) { _, m, args ->
        val key = m.name.removePrefix("get").removePrefix("is").removePrefix("set")
        if (m.name.startsWith("set")) { stored[key] = args[0]; null } else stored.getValue(key)
    } as AppSettingsRepository
    private val check = CheckRateMeDialog(settings)

    private fun due(vararg values: Pair<String, Any>): Boolean {
        stored.putAll(values)
        return check.shouldShowRateMeDialog()
    }

    @Test
    fun promptIsDueAfterItsWaitingTimes() {
        assertFalse(due("FirstStart" to true))
        assertTrue(now - (stored["FirstInstallDate"] as Long) < 1000)
        assertFalse(due("FirstStart" to false, "FirstInstallDate" to now - 6 * day))
        assertTrue(due("FirstInstallDate" to now - 8 * day))

        assertFalse(due("RateLaterDate" to now - 2 * day))
        assertTrue(due("RateLaterDate" to now - 4 * day))
        assertFalse(due("NeverShowRateDialog" to true))
        assertFalse(due("NeverShowRateDialog" to false, "AppWhiteLabeled" to true))
    }

    @Test
    fun installsFromBeforeTheInstallDateCountFromTheFirstUpdateSeen() {
        // With FirstStart false and FirstInstallDate still 0, the check stamps LastUpdateDate as
        // now and counts its three days from that date.
        assertFalse(due())
        assertTrue(now - (stored["LastUpdateDate"] as Long) < 1000)
        assertFalse(due("LastUpdateDate" to now - 2 * day))
        assertTrue(due("LastUpdateDate" to now - 4 * day))
        assertEquals(false, due("LastUpdateDate" to now - 4 * day, "RateLaterDate" to now - day))
    }
}
