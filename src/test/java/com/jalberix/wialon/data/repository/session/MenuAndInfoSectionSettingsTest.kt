/*
 * Drives a real SessionDataRepository through the Get and Set use cases, with its session storage
 * and AppPreferences on the Robolectric application. Every other dependency is a proxy that fails
 * on any call, so a test stops if these paths reach one of them. The menu is read from
 * BuildConfigProperties.NAVIGATION_MENU_SETTINGS_STRING. The first test rewrites that global and
 * the After method restores it, because other tests share it.
 */
package com.jalberix.wialon.data.repository.session

import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.entities.InfoSectionItem
import com.jalberix.wialon.domain.entities.menu.NavigationMenuItem
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.interactor.GetInfoSections
import com.jalberix.wialon.domain.interactor.SetInfoSections
import com.jalberix.wialon.domain.interactor.menu.GetNavigationMenuItems
import com.jalberix.wialon.domain.interactor.menu.SetNavigationMenuItems
import com.jalberix.wialon.initializer.BuildPropertiesInitializer
import com.jalberix.wialon.local.di.LocalCreator
import com.jalberix.wialon.local.preferences.AppPreferences
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The user's bottom menu (order, visibility) and unit-info sections, kept per user and server:
 * the build's settings give the first ones, the user's changes are kept, later builds only switch
 * availability and add items.
 */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class MenuAndInfoSectionSettingsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<Event>()
    private val savedMenu = BuildConfigProperties.NAVIGATION_MENU_SETTINGS_STRING

    private inline fun <reified T> none(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("not expected: ${m.name}") } as T

    private val repository = SessionDataRepository(
        LocalCreator(context).makeSessionLocal(), none(), none(), none(), AppPreferences(context), none(), none(), none(),
        object : EventObservable { override fun notify(event: Event) { events += event } }, none(), none()
    )

    @After
    fun restore() {
        BuildConfigProperties.NAVIGATION_MENU_SETTINGS_STRING = savedMenu
    }

    /**
     * Casting to Either.Right makes a failed read throw. Each item becomes its id plus 'h' when
     * hidden and 'x' when unavailable, so '5h' is item 5, available but hidden.
     */
    private fun menu() = (runBlocking { GetNavigationMenuItems(repository).run() } as Either.Right).r
        .let { items -> items.map { "${it.id}${if (it.isVisible) "" else "h"}${if (it.isAvailable) "" else "x"}" } }

    @Test
    fun menuStartsFromTheBuildKeepsTheUsersOrderAndTakesNewItems() {
        BuildPropertiesInitializer().initialize()
        // monitoring, map, reports, custom, geofences, notifications, dashboard (hidden), settings last
        assertEquals(listOf("0", "1", "2", "7", "4", "3", "5h", "6"), menu())

        runBlocking {
            // The second argument sets the order: 3 moves to the front, 1 is hidden, and 6 stays
            // last with isCanHide false.
            SetNavigationMenuItems(repository).params(
                listOf(NavigationMenuItem(3, 0), NavigationMenuItem(0, 1), NavigationMenuItem(1, 2, isVisible = false),
                    NavigationMenuItem(2, 3), NavigationMenuItem(7, 4), NavigationMenuItem(4, 5), NavigationMenuItem(5, 6, isVisible = false),
                    NavigationMenuItem(6, 8, isCanHide = false))
            ).run()
        }
        assertEquals(Event.MENU_UPDATED, events.last())
        assertEquals(listOf("3", "0", "1h", "2", "7", "4", "5h", "6"), menu())

        // The replacements match the build string's exact text: the reports entry becomes
        // unavailable and a video entry is appended before the list's closing bracket.
        BuildConfigProperties.NAVIGATION_MENU_SETTINGS_STRING = BuildConfigProperties.NAVIGATION_MENU_SETTINGS_STRING
            .replace("{\"reports\":{\"available\":true", "{\"reports\":{\"available\":false")
            .replace("}}]", "}},{\"video\":{\"available\":true,\"hidden\":false}}]")
        // The user's order and hidden items survive the new build. Reports (2) stays in place but
        // is marked unavailable, and the new entry shows up as 8, placed before settings, which
        // stays last.
        assertEquals(listOf("3", "0", "1h", "2x", "7", "4", "5h", "8", "6"), menu())
    }

    @Test
    fun infoSectionsStartFromTheBuildAndKeepEachChange() {
        fun sections() = (runBlocking { GetInfoSections(repository).run() } as Either.Right).r
            .let { items -> (items as List<*>).map { it as InfoSectionItem }.map { "${it.type}:${if (it.isOpen) "open" else ""}${if (it.isVisible) "" else "hidden"}" } }

        assertEquals("custom_fields:", sections().first())
        assertEquals(10, sections().size)
        runBlocking {
            // params replaces the stored sensors entry as a whole, while changeState only opens
            // profile; the read-back keeps both changes in the build's order.
            SetInfoSections(repository).params(InfoSectionItem("sensors", isOpen = false, isVisible = false)).run()
            SetInfoSections(repository).changeState("profile", true).run()
        }
        assertEquals(listOf("custom_fields:", "sensors:hidden", "profile:open", "hardware:"), sections().take(4))
    }
}
