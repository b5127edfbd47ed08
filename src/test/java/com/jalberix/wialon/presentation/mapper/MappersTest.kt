/*
 * Checks the extension mappers between domain entities and presentation models: menu items both
 * ways, units with an optional state and cameras, and groups of units. unit and state fill most
 * constructor arguments with null or fixed values, so each test varies only the fields it checks.
 */
package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.Point
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.entities.menu.NavigationMenuItem
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The mappers between the domain entities and the presentation models. */
class MappersTest {

    private fun unit(id: Long, name: String, uid: String? = "uid$id", cameras: List<Triple<Int?, Int, String>>? = null) =
        AppUnit(
            id, uid, name, null, null, null, "icon", null, null, null, 0, null, null, null, null, null, null,
            null, null, null, null, null, null, null, false, false, false, null, null, null, null, cameras, null, null
        )

    private fun state(from: Point?, to: Point?) =
        UnitState(from, to, 1, true, 90, 40, 30, null, 1200, null, null, 5000, 180, 100)

    @Test
    fun menuItemsKeepOrderAndVisibilityAndTheSortHeaderIsDropped() {
        val models = listOf(
            NavigationMenuItem(1, 0, true, true, true),
            NavigationMenuItem(5, 1, false, true, false),
            NavigationMenuItem(6, 2, true, false, true)
        ).toModel()
        // isDisabledByFeatures is the opposite of the fifth constructor argument, so only the
        // second item is flagged.
        assertEquals(listOf(false, true, false), models.map { it.isDisabledByFeatures })

        // A header model is prepended and must not reach the domain list; the other items keep
        // their ids, positions and flags.
        val back = (listOf(NavigationMenuItemModel(NavigationMenuItemModel.ID_HEADER)) + models).toDomain()
        assertEquals(listOf(1, 5, 6), back.map { it.id })
        assertEquals(listOf(0, 1, 2), back.map { it.position })
        assertEquals(listOf(true, false, true), back.map { it.isVisible })
        assertEquals(listOf(true, true, false), back.map { it.isCanHide })
        assertEquals(listOf(true, false, true), back.map { it.isAvailable })
    }

    @Test
    fun unitsSortNaturallyAndTheirStateAndCamerasAreMapped() {
        val models = listOf(unit(1, "Truck 10"), unit(2, "Truck 2", uid = null), unit(3, "Bus")).toPresentation()
        // Digit runs compare as numbers, so Truck 2 sorts before Truck 10, and Bus comes first.
        assertEquals(listOf("Bus", "Truck 2", "Truck 10"), models.map { it.name })
        // A null uid becomes an empty string; after sorting, index 1 is Truck 2.
        assertEquals("", models[1].uid)
        assertNull(models[0].state)

        // Only the from point is given, so every to field stays null.
        val withState = unit(4, "Van").toPresentation(state(Point(1000L, 53.9, 27.5), null))
        assertEquals(1000L, withState.state!!.from_t_ms)
        assertEquals(27.5, withState.state!!.fromLongitude!!, 0.0)
        assertNull(withState.state!!.toTime)
        assertNull(withState.state!!.toLatitude)

        val cameras = unit(5, "Cam", cameras = listOf(Triple(null, 1, "Front"), Triple(7, 0, "Rear"), Triple(null, 3, "Cab")))
            .toPresentation().videoSettings!!.cameras
        // A camera without an id takes its list index, giving 0 and 2, while 7 is kept.
        // isAvailable is true when the second value is nonzero: 1 and 3 give true, 0 gives false.
        assertEquals(listOf(0, 7, 2), cameras.map { it.id })
        assertEquals(listOf(true, false, true), cameras.map { it.isAvailable })
        // Null cameras give an empty list, not null video settings.
        assertEquals(0, unit(6, "None").toPresentation().videoSettings!!.cameras.size)
    }

    @Test
    fun groupsCarryTheirUnitsWithStatesInOrder() {
        val moving = state(Point(1L, 1.0, 2.0), Point(2L, 3.0, 4.0))
        // linkedMapOf keeps insertion order, and the result must keep it too: B comes before A,
        // and the empty group stays with no children.
        val groups = convertToGroupsRecyclerItems(
            linkedMapOf(
                Group(10, "North", null, listOf(1, 2)) to linkedMapOf(unit(2, "B") to moving, unit(1, "A") to null),
                Group(11, "Empty", null, emptyList()) to emptyMap()
            )
        )
        assertEquals(listOf("North", "Empty"), groups.map { it.name })
        assertEquals(listOf("B", "A"), groups[0].child.map { it.name })
        assertEquals(2L, groups[0].child[0].state!!.toTime)
        assertNull(groups[0].child[1].state)
        assertEquals(0, groups[1].child.size)
    }
}
