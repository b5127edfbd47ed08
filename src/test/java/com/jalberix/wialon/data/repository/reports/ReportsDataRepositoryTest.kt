/*
 * Exercises ReportsDataRepository against interface fakes built with java.lang.reflect.Proxy. The
 * session fake gives a server zone three hours ahead of UTC, the remote fake records each
 * generateReport argument list and can be held on a latch, and the event fake records what the
 * repository notifies. The device zone is switched to UTC before each test and put back after, so
 * a date named in the server zone can differ from the one the device would name. The tests check
 * the PDF's name, folder and replacement, the arguments sent per item type, and that only one
 * report runs at a time.
 */
package com.jalberix.wialon.data.repository.reports

import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.reports.ItemType
import com.jalberix.wialon.domain.entities.reports.Template
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.interactor.reports.IsReportExecuting
import com.jalberix.wialon.local.reports.ReportsStorage
import java.io.File
import java.lang.reflect.Proxy
import java.util.SimpleTimeZone
import java.util.TimeZone
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Running a report: one at a time, its PDF written under a name made of object, template and period. */
@RunWith(RobolectricTestRunner::class)
class ReportsDataRepositoryTest {
    private val saved = TimeZone.getDefault()
    private val events = mutableListOf<Event>()
    private val remoteCalls = mutableListOf<List<Any?>>()
    private var gate = CountDownLatch(0)

    /**
     * Every call hands its method name and arguments to answer, with an empty array when Java
     * passes null for a method without arguments. A null answer falls back to a zero value for
     * boolean, int and long returns, because a proxy that returns null for a primitive return type
     * throws NullPointerException.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<out Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            answer(m.name, args ?: emptyArray()) ?: when (m.returnType) {
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                else -> null
            }
        } as T

    private val session: SessionLocal = fake { name, _ ->
        when (name) {
            "getServerTimeWithZone" -> ServerTime(0, SimpleTimeZone(3 * 3600_000, "server"))
            "getlang" -> "en"
            "getSid" -> "s1"
            "getMapZones" -> HashMap<Long, List<Long>>()
            else -> null
        }
    }
    private val remote: ReportsRemote = fake { name, args ->
        if (name == "generateReport") {
            remoteCalls += args.toList()
            // The gate starts as a latch of zero, so this returns at once unless a test swaps in a
            // latch of one; the 10-second bound lets a run that is never released still finish.
            gate.await(10, TimeUnit.SECONDS)
            "%PDF-1.4".toByteArray()
        } else null
    }
    private val storage = ReportsStorage(RuntimeEnvironment.getApplication())
    private val repository = ReportsDataRepository(
        storage, remote, session, fake<GeoFenceRemote>(), fake<BatchRemote>(), fake<ItemRemote>(),
        fake<EventObservable> { name, args -> if (name == "notify") events += args[0] as Event; null }
    )
    private val day = 1_709_586_000_000L // 05.03.2024 00:00 in the server's zone (UTC+3)

    /** The device is in UTC, the server in UTC+3: the period is named in the server's days. */
    @Before
    fun utc() = TimeZone.setDefault(TimeZone.getTimeZone("UTC"))

    @After
    fun restore() = TimeZone.setDefault(saved)

    @Test
    fun theFileIsNamedByObjectTemplateAndPeriodAndReplacesTheLastOne() {
        val trips = Template(3, ItemType.UNITS, "Trips*", 9, null)
        val first = repository.generateReport(5, -1, "Truck: 1/A", trips, day, day + 86_399_999, "portrait").path
        // The ':' and '/' in the object name and the '*' in the template name each become a space.
        // The period ends within its start day in the server zone, so one date is shown, although
        // in UTC that start falls on the previous date.
        assertEquals("Truck  1 A_Trips _05.03.2024.pdf", File(first).name)
        assertEquals(File(RuntimeEnvironment.getApplication().filesDir, "reports"), File(first).parentFile)
        assertEquals("%PDF-1.4", File(first).readText())

        val second = repository.generateReport(5, -1, "Truck", trips, day, day + 2 * 86_400_000, "landscape").path
        // The end lies exactly at midnight two server days later, so the name carries a range of
        // two dates.
        assertEquals("Truck_Trips _05.03.2024-07.03.2024.pdf", File(second).name)
        // Only the latest PDF is kept: writing the second one deleted the first.
        assertFalse(File(first).exists())
        assertEquals(second, repository.getReportResult()!!.path)
        // unit: on the unit itself; geofence: on its resource, the geofence as the second object
        assertEquals(listOf(5L, 9L, 3L), remoteCalls[0].take(3))
        repository.generateReport(44, 77, "Zone", Template(4, ItemType.GEOFENCES, "Visits", 77, null), day, day, "portrait")
        // remoteCalls[2] is the third call. A geofence report sends 77 in both object places and
        // template 4, puts the geofence's 44 at index 9, and puts the server offset of 3 hours,
        // 10_800_000 ms, at index 5.
        assertEquals(listOf(77L, 77L, 4L), remoteCalls[2].take(3))
        assertEquals(44L, remoteCalls[2][9])
        assertEquals(10_800_000, remoteCalls[2][5])
    }

    @Test
    fun aSecondReportIsRefusedWhileOneRuns() {
        gate = CountDownLatch(1)
        val executing = IsReportExecuting(repository)
        val template = Template(3, ItemType.UNITS, "Trips", 9, null)
        val running = thread { repository.generateReport(5, -1, "Truck", template, day, day, "portrait") }
        // Polling until the remote has been reached makes sure the first report is mid-run and
        // held on the gate before the second one is tried.
        while (remoteCalls.isEmpty()) Thread.sleep(10)
        assertTrue(executing.isReportExecuting())
        // The second call throws without reaching the remote, which the single recorded call below
        // confirms.
        assertThrows(Exception::class.java) { repository.generateReport(6, -1, "Van", template, day, day, "portrait") }
        gate.countDown()
        running.join()
        assertFalse(executing.isReportExecuting())
        assertEquals(1, remoteCalls.size)
        // Only the finished report notifies, and it does so once; its file, not the refused one's,
        // is the stored result.
        assertEquals(listOf(Event.REPORT_READY), events)
        assertTrue(File(repository.getReportResult()!!.path).name.startsWith("Truck_"))
    }
}
