/*
 * Drives the session from LocalCreator through server times set by hand. It checks the notice
 * start, the expiry date and the expired flag for a server version read from localVersion, then
 * from ajaxVersion, then with white-label on. The checks read the global BuildConfigProperties and
 * the time given to setServerTime, not the device clock, so each step sets both before it asks.
 * Every global changed here is reset after each test.
 */
package com.jalberix.wialon.local.session

import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.local.di.LocalCreator
import java.time.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The self-hosted server's expiry (area-core §5): three years after its version's month it starts
 * counting, six months later it is expired; servers older than 2017 expired on 1 March 2020; only
 * local builds that are not white-label check it.
 */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class LocalExpirationTest {
    /**
     * A new session for each test instance, built from the Robolectric application.
     */
    private val session = LocalCreator(RuntimeEnvironment.getApplication()).makeSessionLocal()

    private fun at(date: String) = session.setServerTime(Instant.parse("${date}T00:00:00Z").epochSecond)
    /**
     * The session answers milliseconds; dividing by 1000 lets them be compared with epoch seconds,
     * and null stays null.
     */
    private fun seconds(millis: Long?) = millis?.let { it / 1000 }
    private fun epoch(date: String) = Instant.parse("${date}T00:00:00Z").epochSecond

    /**
     * BuildConfigProperties is global; this puts back a non-local, white-label build with no
     * versions, so other tests start from that state.
     */
    @After
    fun restore() {
        BuildConfigProperties.isLocal = false
        BuildConfigProperties.isWhitelabel = true
        BuildConfigProperties.localVersion = ""
        BuildConfigProperties.ajaxVersion = ""
    }

    @Test
    fun expiryDateFollowsTheServerVersion() {
        BuildConfigProperties.isLocal = true
        BuildConfigProperties.isWhitelabel = false
        // Version 2204 is read with a zero-based month, so 04 counts as the fifth month of 22;
        // three years on, the notice starts on the first of that month.
        BuildConfigProperties.localVersion = "2204_2204"

        // One day before the notice start there is no expiry date yet and nothing is expired, yet
        // the notice start is already known.
        at("2025-04-30")
        assertNull(session.getDateOfExpiration())
        assertFalse(session.isWialonLocalExpired())
        assertEquals(epoch("2025-05-01"), seconds(session.getDateOfExpirationAlert().first))

        // Once the notice has started, the expiry date appears: the first of the month six months
        // after the notice start.
        at("2025-06-01")
        assertEquals(epoch("2025-11-01"), seconds(session.getDateOfExpiration()))
        assertFalse(session.isWialonLocalExpired())
        // One day past the expiry date.
        at("2025-11-02")
        assertTrue(session.isWialonLocalExpired())

        // With no localVersion the ajaxVersion decides; 1.100 counts as an old server, whose
        // expiry date is fixed whatever the server time.
        BuildConfigProperties.localVersion = ""
        BuildConfigProperties.ajaxVersion = "1.100"
        at("2019-01-01")
        assertEquals(epoch("2020-03-01"), seconds(session.getDateOfExpiration()))
        at("2020-03-02")
        assertTrue(session.isWialonLocalExpired())

        // White-label turns the check off whatever the version and the time.
        BuildConfigProperties.isWhitelabel = true
        assertNull(session.getDateOfExpiration())
        assertFalse(session.isWialonLocalExpired())
    }
}
