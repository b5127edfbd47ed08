/*
 * Tests two geofence rules against real classes. The first is SessionDataRepository's visibility
 * storage on an in-memory Room database, read back through the two visibility interactors. The
 * second is GeoFenceDataRepository's group update after creating and updating a geofence.
 * Collaborators are proxies from fake: each records every call's name in calls, which both tests
 * share, and answers through its own lambda. The visibility test also captures the JSON strings
 * passed to changeGeofencePreferences to check the entries sent.
 */
package com.jalberix.wialon.presentation.geofences

import android.content.Context
import androidx.room.Room
import com.google.gson.JsonParser
import com.jalberix.wialon.data.repository.geofence.GeoFenceData
import com.jalberix.wialon.data.repository.geofence.GeoFenceDataRepository
import com.jalberix.wialon.data.repository.geofence.GeoFencesGroupData
import com.jalberix.wialon.data.repository.session.SessionDataRepository
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDetails
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencePoint
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesGroupsWithVisibility
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesWithVisibilityState
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.local.database.AppDatabase
import com.jalberix.wialon.local.preferences.SessionPreferences
import com.jalberix.wialon.local.session.SessionStorage
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Which geofences are shown (singly or through a group), and a geofence's group membership on save. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class GeoFenceRulesTest {
    /**
     * Robolectric's application context, used by Room and by the session preferences.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Names of all proxied calls in the order made; JUnit 4 creates a new test instance per
     * method, so each test starts with an empty list.
     */
    private val calls = mutableListOf<String>()

    /** An interface whose calls are recorded by name and answered by [answer] (null: no value). */
    private inline fun <reified T : Any> fake(crossinline answer: (String, List<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                "toString" -> T::class.java.simpleName
                else -> { calls += method.name; answer(method.name, args?.toList() ?: emptyList()) }
            }
        } as T

    /**
     * Unwraps a success, throwing ClassCastException when the call returned the other side of
     * Either.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Either<*, T>.value(): T = (this as Either.Right<T>).r

    /**
     * A geofence of resource 200 with the given id and name; the other fields stay null.
     */
    private fun zone(id: Long, name: String) = GeoFenceDomainEntity(id, 200, name, null, null, 3, null, null, null, null, null, null)

    @Test
    fun visibilityIsKeptApartForSingleGeofencesAndGroups() = runBlocking {
        // allowMainThreadQueries lets the session storage query Room on the test thread inside
        // runBlocking.
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val storage = SessionStorage(SessionPreferences(context), db.itemDao(), db.notificationMessageDao(), db.monitoringDao())
        val sent = mutableListOf<String>()
        // The third collaborator keeps args[1] of changeGeofencePreferences as the JSON string
        // sent; all the others answer null.
        val session = SessionDataRepository(
            storage, fake(), fake { name, args -> if (name == "changeGeofencePreferences") sent += args[1] as String; null },
            fake(), fake(), fake(), fake(), fake(), fake(), fake(), fake()
        )
        val zones = listOf(zone(1, "Central Depot"), zone(4, "North Warehouse"), zone(3, "Ring Road"))
        val geoFences = fake<GeoFenceRepository> { name, _ ->
            when (name) {
                "getGeoFences", "getGeoFences\$default" -> zones.map { it.copy() }
                else -> listOf(GeoFencesGroup(1, 200, "Depots", null, listOf(1L, 4L)), GeoFencesGroup(2, 200, "Roads", null, listOf(3L)))
            }
        }
        fun shown() = runBlocking { GetGeoFencesWithVisibilityState(geoFences, session).run().value() }
            .filter { it.isVisible == true }.map { it.id }
        fun groupsShown() = runBlocking { GetGeoFencesGroupsWithVisibility(geoFences, session).run().value() }
            .filter { it.isVisible == true }.map { it.name }

        session.changeGeoFencesVisibility(200, listOf(1, 4), true, true, false)   // the group "Depots" shown
        session.changeGeoFencesVisibility(200, listOf(1), true, false, false)     // and Central Depot on its own
        assertEquals(listOf(1L), shown())
        assertEquals(listOf("Depots"), groupsShown())
        // Shown both on its own and through its group, Central Depot's entry 200_1 in "e" holds 3.
        assertEquals(3, JsonParser.parseString(sent.last()).asJsonObject["e"].asJsonObject["200_1"].asInt)

        session.changeGeoFencesVisibility(200, listOf(1, 4), false, true, false)  // group hidden: the single one stays
        assertEquals(listOf(1L), shown())
        assertEquals(emptyList<String>(), groupsShown())

        session.changeGeoFencesVisibility(200, listOf(1), false, false, true)     // deleted: nothing left
        assertEquals(emptyList<Long>(), shown())
        // The group was hidden before and the single entry is now deleted, so "e" is an empty
        // object.
        assertEquals("{}", JsonParser.parseString(sent.last()).asJsonObject["e"].toString())
        // One layer update per visibility change: four calls above.
        assertEquals(4, calls.count { it == "updateGeoFencesLayers" })
        db.close()
    }

    @Test
    fun aNewGeofenceJoinsItsGroupsUnderTheIdTheServerGave() {
        val groupsSent = mutableListOf<List<GeoFencesGroupData>>()
        val remote = fake<com.jalberix.wialon.data.repository.geofence.GeoFenceRemote> { name, args ->
            when (name) {
                "createGeoFence", "updateGeoFence" -> GeoFenceData(if (name == "createGeoFence") 9 else 4, 200, "Gate", null, null, 3, null, null, null, null, 13.4, 52.5, true)
                "updateGroupsForGeofence" -> { @Suppress("UNCHECKED_CAST") groupsSent += args[0] as List<GeoFencesGroupData>; null }
                else -> null
            }
        }
        val session = fake<SessionLocal> { name, _ -> when (name) { "getSid" -> "sid"; "getResourceId" -> 200L; else -> null } }
        val repository = GeoFenceDataRepository(session, fake(), remote, fake())

        // Depots lists -1 beside 1 and 4, and the new geofence's own id is still 0.
        val details = GeoFenceDetails(0, 0, "Gate", 0x2E7D32, null, 1, 19, null, "",
            listOf(GeoFencesGroup(1, 200, "Depots", null, listOf(1L, 4L, -1L))))
        details.type = 3
        details.points = listOf(GeoFencePoint(13.4, 52.5, 100))
        // The returned id is the one the remote answered, not the 0 the details held.
        assertEquals(9L, repository.createGeoFence(details).id)
        // Exactly one group call with exactly one group, Depots, whose -1 has been replaced by 9.
        assertEquals(listOf(1L, 4L, 9L), groupsSent.single().single().geoFences)

        // saving without groups leaves membership alone
        repository.updateGeoFence(GeoFenceDetails(200, 4, "Gate", 0x2E7D32, null, 1, 19, null))
        // Still one group call: the shorter constructor gives no group list, and no group update
        // is sent.
        assertEquals(1, groupsSent.size)
        // Neither path deleted a geofence.
        assertEquals(0, calls.count { it == "deleteGeoFence" })
    }
}
