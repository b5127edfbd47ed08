/*
 * Writes the control-parameter JSON of the speed, geofence and parameter-in-message types and
 * parses it back, checking both directions. Each build function takes the stored JSON or null and
 * the screen's values. It keeps the fields it does not own and replaces the ones it does, so a
 * round trip through parse must give back the values given.
 */
package com.jalberix.wialon.presentation.notifications.flow.type

import com.google.gson.JsonParser
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.GeoFenceControlParameters
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.buildGeoFenceControlParametersJson
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.parseGeoFenceControlParameters
import com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage.ParamInMessageControlParameters
import com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage.buildParamInMessageControlParametersJson
import com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage.parseParamInMessageControlParameters
import com.jalberix.wialon.presentation.notifications.flow.type.speed.SpeedControlParameters
import com.jalberix.wialon.presentation.notifications.flow.type.speed.SpeedNotificationUiState.SpeedLimitType
import com.jalberix.wialon.presentation.notifications.flow.type.speed.buildSpeedControlParametersJson
import com.jalberix.wialon.presentation.notifications.flow.type.speed.parseSpeedControlParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/** The control-parameter JSON of the speed, geofence and parameter-in-message notifications, written and read back. */
class ControlParametersTest {

    private fun obj(json: String) = JsonParser.parseString(json).asJsonObject

    @Test
    fun speedRoadToleranceAndFixedRangeBothWays() {
        // a stored template as the server gives it (stand-in notification 1)
        val stored = """{"min_speed":0,"max_speed":90,"sensor_type":"","driver":7,"merge":0}"""
        // Road mode with a tolerance of 15 starts from a stored fixed-range template.
        val road = buildSpeedControlParametersJson(stored, SpeedLimitType.ROAD, 15, 0, 0)
        // Switching to road limits drops the fixed range fields.
        assertFalse(obj(road).has("min_speed") || obj(road).has("max_speed"))
        assertEquals(7, obj(road)["driver"].asInt)
        // The range is missing from road JSON, so it parses as its defaults 0 and 100.
        assertEquals(SpeedControlParameters(15, 0, 100), parseSpeedControlParameters(road))

        val fixed = buildSpeedControlParametersJson(road, SpeedLimitType.FIXED, 0, 20, 110)
        // Switching back to a fixed range drops the tolerance, which then parses as its default
        // 10.
        assertFalse(obj(fixed).has("speeding_tolerance"))
        assertEquals(SpeedControlParameters(10, 20, 110), parseSpeedControlParameters(fixed))
        // a new template starts from nothing and gets the fields the server asks for
        val fresh = obj(buildSpeedControlParametersJson(null, SpeedLimitType.ROAD, 5, 0, 0))
        // With no stored JSON the keys come in this fixed order.
        assertEquals(listOf("sensor_type", "sensor_name_mask", "lower_bound", "upper_bound", "driver", "merge", "speeding_tolerance"),
            fresh.keySet().toList())
        // Text that is not JSON parses as the defaults: tolerance 10, range 0 to 100.
        assertEquals(SpeedControlParameters(10, 0, 100), parseSpeedControlParameters("not json"))
    }

    @Test
    fun geofencesAndGroupsBothWays() {
        val selected = listOf(
            GeoFenceControlParameters.GeoFence(200, 1, false),
            GeoFenceControlParameters.GeoFence(200, 2, true),
            GeoFenceControlParameters.GeoFence(201, 1, false)
        )
        // The stored "200_4" is replaced, while unrelated fields such as sensor_type stay as they
        // were.
        val json = buildGeoFenceControlParametersJson("""{"geozone_ids":"200_4","type":0,"lo":"OR","sensor_type":"x"}""", false, selected)
        // A third argument of true writes the entry with a "gr" prefix, so GeoFence(200, 2, true)
        // becomes "gr200_2"; entries are joined by commas in list order.
        assertEquals("200_1,gr200_2,201_1", obj(json)["geozone_ids"].asString)
        // The false flag is written as type 1.
        assertEquals(1, obj(json)["type"].asInt)
        assertEquals("x", obj(json)["sensor_type"].asString)
        assertEquals(GeoFenceControlParameters(false, selected), parseGeoFenceControlParameters(json))
        // the stand-in's stored form with a ":" suffix, and no geofence at all
        assertEquals(
            GeoFenceControlParameters(true, listOf(GeoFenceControlParameters.GeoFence(12, 34, false))),
            parseGeoFenceControlParameters("""{"geozone_ids":"12_34:5","type":0}""")
        )
        // An empty selection writes an empty id string.
        assertEquals("", obj(buildGeoFenceControlParametersJson(null, true, emptyList()))["geozone_ids"].asString)
        // A JSON null has no parameters at all, so parsing it gives null.
        assertNull(parseGeoFenceControlParameters("null"))
    }

    @Test
    fun parameterInMessageBothWays() {
        // The lower bound " 5.5" has a leading space and still reads back as 5.5.
        val json = buildParamInMessageControlParametersJson("""{"kind":2,"text_mask":"a*"}""", false, "fuel_lvl", " 5.5", "40")
        assertEquals(2, obj(json)["kind"].asInt)
        assertEquals("a*", obj(json)["text_mask"].asString)
        assertEquals(ParamInMessageControlParameters(false, "fuel_lvl", 5.5, 40.0), parseParamInMessageControlParameters(json))
        // a bound that is not a number stays as the text given and reads back as the default
        val text = buildParamInMessageControlParametersJson(null, true, "in1", "low", "1")
        // A bound that is not a number is kept as the given string, not dropped.
        assertEquals("low", obj(text)["lower_bound"].asString)
        assertEquals(ParamInMessageControlParameters(true, "in1", -1.0, 1.0), parseParamInMessageControlParameters(text))
        // Without JSON every field takes its default: true, an empty parameter, and bounds -1 and
        // 1.
        assertEquals(ParamInMessageControlParameters(true, "", -1.0, 1.0), parseParamInMessageControlParameters(null))
    }
}
