package com.jalberix.wialon.presentation.notifications.templates

import android.content.Context
import com.google.gson.JsonParser
import com.jalberix.wialon.data.repository.notification.NotificationAction
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.notification.toData
import com.jalberix.wialon.data.repository.notification.toDomain
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.presentation.notifications.utils.toDomainModel
import com.jalberix.wialon.presentation.notifications.utils.toModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A template as the server stores it, through the domain into the screen's model and back, and its description. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class NotificationTemplateModelTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * By default the actions hold a single unit event, and that action is what makes registration
     * count as enabled.
     */
    private fun data(trigger: String, params: String, actions: String = """[{"t":"event","p":{"flags":0}}]""") = NotificationData(
        id = 5, name = "Depot entry", text = "%UNIT%", itemsIds = listOf(300L, 301L), flags = 1,
        actions = JsonParser.parseString(actions).asJsonArray, controlType = trigger, resourceId = 200,
        controlParameters = JsonParser.parseString(params).asJsonObject
    )

    private fun zone(id: Long, name: String) =
        GeoFenceDomainEntity(id, 200, name, null, null, 3, null, null, null, null, null, null)

    @Test
    fun serverTemplateToModelAndBack() {
        val params = """{"geozone_ids":"200_4,gr200_1,200_1,200_9","type":0,"lo":"OR"}"""
        val model = data("geozone", params).toDomain(0).toModel()
        assertEquals(NotificationType.GEOFENCES, model.controlType)
        assertEquals(1, model.flags)
        assertTrue(model.isRegistrationEventsForUnitsEnabled())
        // groups first in brackets, then geofences by name; ids the lists don't know are left out
        assertEquals(
            "Inside geofences: [Depots], Central Depot, North Warehouse",
            model.getDescription(
                context, listOf(zone(1, "Central Depot"), zone(4, "North Warehouse")),
                listOf(GeoFencesGroup(1, 200, "Depots", null, listOf(1L, 4L)))
            )
        )

        val back = model.toDomainModel().toData(200)
        // The actions come back as the same JSON text.
        assertEquals("""[{"t":"event","p":{"flags":0}}]""", back.actions.toString())
        assertEquals(listOf(300L, 301L), back.itemsIds)
        assertEquals("geozone", back.controlType)
        // The geozone parameters come back equal as JSON, with order and the unknown id 9 kept.
        assertEquals(JsonParser.parseString(params), back.controlParameters)
        assertEquals(5L, back.id)
        assertEquals(1, back.flags)
    }

    @Test
    fun speedDescriptionsFollowTheMeasureSystem() {
        val fixed = data("speed", """{"min_speed":0,"max_speed":90}""").toDomain(1).toModel()
        // With measure argument 1 the fixed limit is shown in mph.
        assertEquals("Speeding\nFixed limit 0 – 90 mph", fixed.getDescription(context, emptyList(), emptyList()))
        val road = data("speeding_gis", """{"speeding_tolerance":10}""").toDomain(0).toModel()
        assertEquals("Speeding\nRoad limits + 10 km/h", road.getDescription(context, emptyList(), emptyList()))
        val param = data("msg_param", """{"param":"fuel_lvl","type":1,"lower_bound":0,"upper_bound":40,"kind":0}""").toDomain(0).toModel()
        // Type 1 of a message parameter reads as out of range.
        assertEquals("Parameter fuel_lvl\nOut of range 0 – 40", param.getDescription(context, emptyList(), emptyList()))
    }

    @Test
    fun actionsOfANewTemplateAreAddedOnceAndRemoved() {
        val alarm = NotificationTemplateModel.alarmNotificationTemplate(context)
        assertFalse(alarm.isRegistrationEventsForUnitsEnabled())
        alarm.addNotificationAction(NotificationAction.REGISTER_EVENT_FOR_UNIT)
        alarm.addNotificationAction(NotificationAction.SEND_MOBILE_NOTIFICATION)
        // A second add of the same action is ignored; the actions stay in the order first added.
        alarm.addNotificationAction(NotificationAction.REGISTER_EVENT_FOR_UNIT)
        // For a new template the actions are a JSON array of the action type names alone.
        assertEquals("""["event","mobile_apps"]""", alarm.actions)
        assertTrue(alarm.isRegistrationEventsForUnitsEnabled())
        alarm.removeNotificationAction(NotificationAction.REGISTER_EVENT_FOR_UNIT)
        assertEquals("""["mobile_apps"]""", alarm.actions)
    }

    @Test
    fun theSwitchTakesTheServersEventActionOffAnEditedTemplate() {
        val push = """{"t":"mobile_apps","p":{"apps":"{\"Stub app\":[100]}","store_msg":1}}"""
        val edited = data("alarm", "{}", """[$push,{"t":"event","p":{"flags":0}}]""").toDomain(0).toModel()
        // The event action the server already stored counts as present, so adding it again keeps
        // two entries.
        edited.addNotificationAction(NotificationAction.REGISTER_EVENT_FOR_UNIT)
        assertEquals(2, JsonParser.parseString(edited.actions).asJsonArray.size())
        edited.removeNotificationAction(NotificationAction.REGISTER_EVENT_FOR_UNIT)
        assertFalse(edited.isRegistrationEventsForUnitsEnabled())
        // Removal takes off only the event entry and leaves the push action with its parameters
        // unchanged.
        assertEquals(JsonParser.parseString("[$push]"), JsonParser.parseString(edited.actions))
    }
}
