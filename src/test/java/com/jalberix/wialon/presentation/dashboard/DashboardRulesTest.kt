/*
 * Tests the dashboard's data rules without the UI: GeoFenceDataRepository.resolveZonesForDashboard
 * and the interactors GetDashboardMotionTypes and GetDashboardConnectionStates. Their
 * collaborators are java.lang.reflect.Proxy objects built by fake, which answer by method name and
 * give null for any method the test does not name. unit and at fill the wide AppUnit and Position
 * constructors, so the cases differ only in position, time, speed, flag, update time and
 * connection.
 */
package com.jalberix.wialon.presentation.dashboard

import com.google.gson.JsonObject
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.ZoneData
import com.jalberix.wialon.data.repository.geofence.GeoFenceData
import com.jalberix.wialon.data.repository.geofence.GeoFenceDataRepository
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote
import com.jalberix.wialon.data.repository.gis.GeoFenceDetailsData
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardConnectionStates
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardMotionTypes
import com.jalberix.wialon.domain.interactor.dashboard.UnitStatus
import java.lang.reflect.Proxy
import java.util.SimpleTimeZone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The dashboard's counts: units inside each geofence, and each unit's connection and motion state. */
class DashboardRulesTest {

    /**
     * equals, hashCode and toString are answered here so the proxy behaves in collections and
     * messages; every other call goes to answer with its name and its arguments, or an empty list
     * when there are none.
     */
    private inline fun <reified T : Any> fake(crossinline answer: (String, List<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                "toString" -> T::class.java.simpleName
                else -> answer(method.name, args?.toList() ?: emptyList())
            }
        } as T

    /**
     * Unwraps a success, throwing ClassCastException when the call returned the other side of
     * Either.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Either<*, T>.value(): T = (this as Either.Right<T>).r

    /**
     * lastUpdate defaults to the position's time, so a unit without a position also has no update
     * unless one is passed; connection defaults to 1.
     */
    private fun unit(id: Long, position: Position?, lastUpdate: Long? = position?.time, connection: Int = 1) = AppUnit(
        id = id, uid = null, name = "Unit $id", hardware = null, firstPhoneNumber = null, secondPhoneNumber = null,
        iconUrl = "", changeIconCounter = null, userAccessLevel = 1L, measureSystem = 0, userMeasureSystem = 0,
        position = position, mileageCounter = null, engineHoursCounter = null, gprsCounter = null, sensor = null,
        profileFields = null, drivers = null, trailer = null, parameters = null, customFields = null, adminFields = null,
        isIconRotate = null, address = null, showDirection = false, hasCommands = false, hasReportTemplates = false,
        serverTime = null, connectionStatus = connection, lastUpdate = lastUpdate, videoCommands = null,
        videoSettings = null, videoTimeline = null, attachedDrivers = null
    )

    /**
     * Only lat, lon, speed, time and flag vary; the other Position slots are fixed.
     */
    private fun at(lat: Double, lon: Double, speed: Int = 0, time: Long = 1000, flag: Long? = 0) =
        Position(lat, lon, 0.0, speed, 0, 8, time, flag)

    /**
     * Only ignition is set: in the motion check, unit 4 with ignition on is expected as
     * STATIONARY_IGNITION_ON and unit 6 with it off as STATIONARY.
     */
    private fun state(ignition: Boolean) = UnitState(null, null, null, ignition, null, null, null, null, null, null, odometer = null, course = null, altitude = null)

    @Test
    fun unitsAreCountedInEachZoneTheirPointIsIn() {
        // Collects every point list sent to the remote, so the test can count both the calls and
        // the points.
        val asked = mutableListOf<List<PositionData>>()
        val depot = GeoFenceDetailsData(200, 1)
        val north = GeoFenceDetailsData(200, 4)
        // The remote puts the place at latitude 1.0 in depot and north, the one at 2.0 in north
        // only, and any other place in no zone.
        val remote = fake<GeoFenceRemote> { name, args ->
            when (name) {
                "getGeoFencesByPoints" -> {
                    @Suppress("UNCHECKED_CAST") val points = args[2] as List<PositionData>
                    asked += points
                    // The resource ids passed to resolveZonesForDashboard must reach the remote as
                    // a JSON object mapping each id to an empty array.
                    assertEquals("""{"200":[],"201":[]}""", (args[1] as JsonObject).toString())
                    points.map { p ->
                        ZoneData(p.latitude, p.longitude, when (p.latitude) { 1.0 -> listOf(depot, north); 2.0 -> listOf(north); else -> emptyList() })
                    }
                }
                "subscribeToGeoFences" -> listOf(1L, 4L, 3L).map {
                    GeoFenceData(it, 200, "Zone $it", null, null, 3, null, null, null, null, null, null, true)
                } to emptyList<Any>()
                else -> null
            }
        }
        // getResourceId answers 200, the resource of both GeoFenceDetailsData above.
        val session = fake<SessionLocal> { name, _ -> when (name) { "getSid" -> "sid"; "getResourceId" -> 200L; else -> null } }
        // getSubscribedSid answers a value different from what getSid answers.
        val local = fake<GeoFenceLocal> { name, _ -> if (name == "getSubscribedSid") "old" else null }
        val repository = GeoFenceDataRepository(session, fake(), remote, local)

        // 300 and 301 share the place 1.0, 302 is at 2.0, 303 at 3.0 and 304 has no position.
        val units = listOf(unit(300, at(1.0, 1.0)), unit(301, at(1.0, 1.0)), unit(302, at(2.0, 2.0)), unit(303, at(3.0, 3.0)), unit(304, null))
        // Each unit is paired with null as its second component.
        val zones = repository.resolveZonesForDashboard(units.map { it to null }, listOf("200", "201"))

        assertEquals(3, asked.single().size) // one point per distinct place, none for a unit without one
        // Zone 1 holds 300 and 301, and zone 4 adds 302. Zone 3 holds no unit, so it is absent
        // from the map rather than mapped to an empty list.
        assertEquals(mapOf(1L to listOf(300L, 301L), 4L to listOf(300L, 301L, 302L)),
            zones.entries.associate { (zone, inside) -> zone.id to inside.map { it.first.id } })
    }

    @Test
    fun connectionAndMotionStates() {
        // Server time is 10 000. With the move duration of 3600 below, unit 2's data from 2800 is
        // 7200 old and too old, while the others' data from 9940 is 60 old.
        val now = 10_000L
        val units = listOf(
            unit(1, null, lastUpdate = null, connection = 0),         // never sent a message
            unit(2, at(1.0, 1.0, time = now - 7200)),                  // last data older than the move duration
            unit(3, at(1.0, 1.0, time = now - 60, flag = 0x20000)),               // stopped, place from cell towers
            unit(4, at(1.0, 1.0, time = now - 60)),                    // stopped, ignition on
            unit(5, at(1.0, 1.0, speed = 40, time = now - 60)),        // moving
            unit(6, at(1.0, 1.0, time = now - 60), connection = 0)     // stopped, ignition off
        )
        // Only units 4 and 6 have a state; the others get none from getUnitStates.
        val states = mapOf(4L to state(true), 6L to state(false))
        // Captured by the session proxy's lambda, so assigning it later changes what
        // getGPRSDuration answers on the next run.
        var gprs: Long? = null
        val items = fake<com.jalberix.wialon.domain.repository.ItemRepository> { name, _ ->
            when (name) { "getAllUnits" -> units; "getUnitStates" -> states; else -> null }
        }
        val session = fake<com.jalberix.wialon.domain.repository.SessionRepository> { name, _ ->
            when (name) {
                "getUserMoveDuration" -> 3600L
                "getServerTimeWithZone" -> ServerTime(now, SimpleTimeZone(0, "UTC"))
                "getGPRSDuration" -> gprs
                else -> null
            }
        }
        // Every command call answers an empty list, and every reports call answers null.
        val commands = fake<com.jalberix.wialon.domain.repository.CommandRepository> { _, _ -> emptyList<Any>() }
        val reports = fake<com.jalberix.wialon.domain.repository.ReportsRepository>()

        // runBlocking runs the suspend interactor; each status maps to a list whose entries have
        // the units as keys.
        val motion = runBlocking { GetDashboardMotionTypes(items, commands, reports, session).run().value() }
        assertEquals(
            mapOf(
                UnitStatus.STATIONARY to listOf(6L), UnitStatus.STATIONARY_IGNITION_ON to listOf(4L), UnitStatus.MOVING to listOf(5L),
                UnitStatus.DATA_DETERMINED_BY_LBS to listOf(3L), UnitStatus.NO_CURRENT_DATA to listOf(2L), UnitStatus.NO_MESSAGES to listOf(1L)
            ),
            motion.mapValues { (_, list) -> list.map { it.key.id } }
        )

        // without a GPRS timeout the server's connection flag decides; with one, the last message's age
        fun connected() = runBlocking { GetDashboardConnectionStates(items, commands, reports, session).run().value() }
            .mapValues { (_, list) -> list.map { it.key.id } }
        // Units 2 to 5 have connection 1 and are online; units 1 and 6 have 0 and are offline.
        assertEquals(mapOf(UnitStatus.ONLINE to listOf(2L, 3L, 4L, 5L), UnitStatus.OFFLINE to listOf(1L, 6L)), connected())
        gprs = 600
        // With 600: unit 2's last message is 7200 old and goes offline, unit 6's is 60 old and
        // comes online despite its 0 flag, and unit 1 has no update and stays offline.
        assertEquals(mapOf(UnitStatus.ONLINE to listOf(3L, 4L, 5L, 6L), UnitStatus.OFFLINE to listOf(1L, 2L)), connected())
    }
}
