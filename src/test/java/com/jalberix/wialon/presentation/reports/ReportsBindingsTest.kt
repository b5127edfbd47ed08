/*
 * Drives the reports presenter through proxies that answer by method name, and records what it
 * tells the screen as short strings. Each Screen builds the presenter over the given templates and
 * attaches a recording view. It then starts the presenter through getServerTime, with an optional
 * unit or group from a menu, and pumps the main looper until something is recorded. The tests
 * compare the template and object chosen at start, what reselectItem proposes for another
 * template, and the units GetUnitsForBindings offers for bound unit and group ids.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Looper
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.reports.Bindings
import com.jalberix.wialon.domain.entities.reports.ItemType
import com.jalberix.wialon.domain.entities.reports.Template
import com.jalberix.wialon.domain.event.EventManager
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.AnalyticsTrackScreen
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.reports.CheckReport
import com.jalberix.wialon.domain.interactor.reports.GenerateReport
import com.jalberix.wialon.domain.interactor.reports.GetItemsForReports
import com.jalberix.wialon.domain.interactor.reports.GetReport
import com.jalberix.wialon.domain.interactor.reports.GetTemplates
import com.jalberix.wialon.domain.interactor.reports.GetUnitsForBindings
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.ReportsRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.model.ItemModel
import java.lang.reflect.Proxy
import java.util.SimpleTimeZone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Which template and which object the reports screen proposes, by the templates' bindings. */
@RunWith(RobolectricTestRunner::class)
class ReportsBindingsTest {
    /**
     * Builds a java.lang.reflect.Proxy for interface T that routes every call to answer, with the
     * method's name and its arguments (an empty array for a call without any). A null answer
     * becomes false for a primitive boolean return type, since a proxy cannot return null there;
     * any other return type gets the null back.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<out Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            answer(m.name, args ?: emptyArray()) ?: if (m.returnType == java.lang.Boolean.TYPE) false else null
        } as T

    /**
     * Unit ids 1, 2 and 3 are what unit bindings refer to: a binding of 3 means Charlie.
     */
    private val units = listOf(SimpleUnit(1, "Alpha", null), SimpleUnit(2, "Bravo", null), SimpleUnit(3, "Charlie", null))
    /**
     * Group 10 holds units 2 and 3, and group 11 holds only unit 3. GetUnitsForBindings expands
     * bound groups through these member lists.
     */
    private val groups = listOf(Group(10, "Fleet", null, listOf(2, 3)), Group(11, "Vans", null, listOf(3)))
    private fun zone(id: Long, resource: Long, name: String) =
        GeoFenceDomainEntity(id, resource, name, null, null, 1, null, null, null, null, null, null)
    /**
     * searchUnits and searchGroups return the full lists whatever their arguments, so all
     * filtering seen in the tests is done by the code under test.
     */
    private val items: ItemRepository = fake { name, _ -> when (name) { "searchUnits" -> units; "searchGroups" -> groups; else -> null } }

    /**
     * Only the units, groups and zones slots of Bindings are filled; the other two stay null.
     */
    private fun template(id: Long, type: ItemType, name: String, units: List<Long>? = null, groups: List<Long>? = null, zones: List<String>? = null) =
        Template(id, type, name, 7, Bindings(units, groups, null, zones, null))
    /**
     * Each template binds one object: trips binds unit 3, engine unit 1, vans group 11, and visits
     * zone 70 of resource 7, which is Yard below. Given [engine, trips], the expected template is
     * A trips, so the choice does not follow list position.
     */
    private val trips = template(1, ItemType.UNITS, "A trips", units = listOf(3))
    private val engine = template(2, ItemType.UNITS, "E engine", units = listOf(1))
    private val vans = template(3, ItemType.GROUPS, "B vans", groups = listOf(11))
    private val visits = template(4, ItemType.GEOFENCES, "D visits", zones = listOf("7_70"))

    /** The reports screen's presenter over these templates; what it tells the screen goes to [shown]. */
    private inner class Screen(templates: List<Template>, unitId: Long? = null, groupId: Long? = null) {
        // Records each view call these tests care about, in order; take reads the list and empties
        // it.
        val shown = mutableListOf<String>()
        val presenter: ReportsPresenter
        // Mosby holds its view only weakly: the screen keeps it, so no collection drops what it is told
        private val view = fake<ReportsContract.ContractView> { name, args ->
            when (name) {
                "selectTemplate" -> shown += "template ${(args[0] as TemplateModel).name}"
                "selectItem" -> shown += "item ${(args[0] as ItemModel).name}"
                "showNoItem", "resetButtons" -> shown += "$name ${args.joinToString()}".trim()
            }
            // Every view method returns null, which fake turns into false for boolean ones.
            null
        }

        init {
            // Only getCachedTemplates is answered; every other reports call gets null, or false.
            val reports: ReportsRepository = fake { name, _ -> if (name == "getCachedTemplates") templates else null }
            // The server time is fixed and its zone has zero offset, so every Screen starts from
            // the same time.
            val session: SessionRepository = fake { name, _ ->
                if (name == "getServerTimeWithZone") ServerTime(1_700_000_000, SimpleTimeZone(0, "UTC")) else null
            }
            // Two zones share id 70 but not the resource: 8 for Depot and 7 for Yard. There are no
            // geofence groups.
            val fences: GeoFenceRepository = fake { name, _ ->
                when (name) { "getGeoFences" -> listOf(zone(70, 8, "Depot"), zone(70, 7, "Yard")); "getGeoFencesGroups" -> emptyList<Any>(); else -> null }
            }
            // The same EventManager fills both event positions of the constructor.
            val events = EventManager()
            // The seventh argument is a fake with no answers, so all its methods return null or
            // false.
            presenter = ReportsPresenter(
                events, GetServerTimeWithZone(session), GenerateReport(reports), GetTemplates(reports),
                GetItemsForReports(items, fences), GetReport(reports), fake(), CheckReport(reports),
                AnalyticsPostEvent(fake()), events, AnalyticsTrackScreen(fake())
            )
            // The view is attached before getServerTime, so what the presenter tells it along the
            // way reaches shown.
            presenter.attachView(view)
            // unitId or groupId is the object the screen was opened for; both null means no object
            // is given.
            presenter.getServerTime(unitId, groupId)
            // Each round idles the main looper and sleeps 20 ms, for at most 1000 rounds (about 20
            // s). Once something is recorded, the remaining rounds do nothing.
            repeat(1000) { if (shown.isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        }

        // Returns a copy and empties shown, so each assertion sees only what came after the
        // previous take.
        fun take(): List<String> = shown.toList().also { shown.clear() }
    }

    @Test
    fun theFirstTemplateComesWithItsFirstBoundObjectAndAMenusObjectWithATemplateBindingIt() {
        // The item is Charlie because trips binds unit 3.
        assertEquals(listOf("template A trips", "item Charlie"), Screen(listOf(engine, trips)).take())
        assertEquals(listOf("template B vans", "item Vans"), Screen(listOf(vans)).take())
        // geofences are bound as "<resource>_<id>": the same id on another resource is not bound
        assertEquals(listOf("template D visits", "item Yard"), Screen(listOf(visits)).take())
        // With no templates, the only call is resetButtons without arguments, and no template or
        // item is proposed.
        assertEquals(listOf("resetButtons"), Screen(emptyList()).take())

        // opened from a unit's menu: the template binding that unit, else the first unit template
        assertEquals(listOf("template E engine", "item Alpha"), Screen(listOf(trips, engine), unitId = 1).take())
        // No template binds unit 2, so the first unit template is proposed, and Bravo from the
        // menu stays the item even though trips binds only Charlie.
        assertEquals(listOf("template A trips", "item Bravo"), Screen(listOf(trips, engine), unitId = 2).take())
        // Group 11 brings up vans, the template that binds it, ahead of trips.
        assertEquals(listOf("template B vans", "item Vans"), Screen(listOf(trips, vans), groupId = 11).take())
    }

    @Test
    fun anotherTemplateKeepsAStillBoundObjectOrProposesItsFirstBoundOne() {
        val screen = Screen(listOf(trips, engine))
        // Discards the opening choice, A trips with Charlie.
        screen.take()
        // Charlie is bound to trips, so the item stays and nothing is told to the view.
        screen.presenter.reselectItem(trips.toPresentation(), ItemModel(3, "Charlie"))
        assertEquals(listOf<String>(), screen.take())
        // Alpha is not bound to trips, so trips' first bound unit, Charlie, is proposed instead.
        screen.presenter.reselectItem(trips.toPresentation(), ItemModel(1, "Alpha"))
        assertEquals(listOf("item Charlie"), screen.take())
        // With no item given, the vans template proposes its bound group, Vans.
        screen.presenter.reselectItem(vans.toPresentation(), null)
        assertEquals(listOf("item Vans"), screen.take())
    }

    @Test
    fun unitsOfferedForATemplateAreItsBoundUnitsAndThoseOfItsBoundGroups() = runBlocking {
        // Runs GetUnitsForBindings over the items proxy and returns the unit names; a Left result
        // fails the cast and so fails the test.
        suspend fun offered(units: List<Long>?, byGroup: List<Long>?) =
            (GetUnitsForBindings(items).params(units, byGroup).run() as Either.Right<List<SimpleUnit>>).r.map { it.name }
        // The names follow the repository's order, 1 then 3, not the binding's order of 3 then 1.
        assertEquals(listOf("Alpha", "Charlie"), offered(listOf(3, 1), null))
        // Unit 1 plus group 10's units 2 and 3 make all three.
        assertEquals(listOf("Alpha", "Bravo", "Charlie"), offered(listOf(1), listOf(10)))
        // Groups 10 and 11 give units 2, 3 and 3; Charlie appears only once.
        assertEquals(listOf("Bravo", "Charlie"), offered(null, listOf(10, 11)))
        assertEquals(listOf("Alpha", "Bravo", "Charlie"), offered(listOf(99), null)) // nothing bound matches: all
    }
}
