/*
 * Checks the remote layer's logic on hand-written JSON without any network. It covers how an
 * answer is recognised as an error, and how a batch request is serialised and its answers matched
 * back to requests. It covers how data-flag specs combine flag bits. It also covers how the
 * session-item, resource, DST, user-message and key parsers and the feature, template and position
 * mappers read their input. Every parser shares one Gson and reads JsonParser output, and each
 * result's result or error field is checked directly.
 */
package com.jalberix.wialon.remote

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.remote.api.ErrorParser
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.api.item.dataflags.getAddInfoUnitsSpec
import com.jalberix.wialon.remote.api.item.dataflags.getRemoveInfoItemsSpec
import com.jalberix.wialon.remote.api.item.dataflags.getUpdateDataFlagsSpec
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.item.ResourceUpdate
import com.jalberix.wialon.remote.item.toData
import com.jalberix.wialon.remote.item.toReportTemplatesDataList
import com.jalberix.wialon.remote.item.toUserServicesData
import com.jalberix.wialon.remote.model.Features
import com.jalberix.wialon.remote.model.Position
import com.jalberix.wialon.remote.model.reports.ReportTemplateModel
import com.jalberix.wialon.remote.parser.KeysParser
import com.jalberix.wialon.remote.parser.UpdateSessionItemsParser
import com.jalberix.wialon.remote.parser.UserDstParser
import com.jalberix.wialon.remote.parser.UserMessagesParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules of the remote layer: error answers, batch pairing, data-flag sums, parsers, mappers. */
class RemoteRulesTest {
    private val gson = Gson()
    private fun json(text: String) = JsonParser.parseString(text)

    @Test
    fun errorAnswersCarryTheServerCode() {
        // An object with a non-zero integer "error" becomes an error with that code, with "reason"
        // as its message.
        val e = parseError(json("""{"error":7,"reason":"denied"}"""))!!
        assertEquals(7, e.code)
        assertEquals("denied", e.message)
        // no answer at all is an error without a code; error 0 and non-objects are answers
        assertEquals(0, parseError(null)!!.code)
        assertNull(parseError(json("""{"error":0}""")))
        assertNull(parseError(json("""[{"error":1}]""")))
        // A quoted "1" is not taken as code 1, so that answer counts as a success.
        assertNull(parseError(json("""{"error":"1"}""")))
        // ErrorParser applies the same test. An error answer fills .error, and an object without
        // "error" leaves it null.
        assertEquals(1, ErrorParser(gson).parse(json("""{"error":1}""")).error!!.code)
        assertNull(ErrorParser(gson).parse(json("{}")).error)
    }

    @Test
    fun batchAnswersArePairedWithRequestsByPosition() {
        val builder = BatchBuilder()
            .add("core/a", json("""{"x":1}""").asJsonObject, ErrorParser(gson))
            .add("core/b", "second", json("{}").asJsonObject, ErrorParser(gson))
            .add("core/b", json("{}").asJsonObject, ErrorParser(gson))
        // build() gives a JSON array with one object per add, in call order. Each object holds
        // "svc" and the given object as "params".
        val sent = json(builder.build()).asJsonArray
        assertEquals(listOf("core/a", "core/b", "core/b"), sent.map { it.asJsonObject["svc"].asString })
        assertEquals(1, sent[0].asJsonObject["params"].asJsonObject["x"].asInt)

        // the third answer is missing: it becomes an error of its own
        val batch = builder.batch.parse(json("""[{},{"error":6}]""").asJsonArray)
        assertEquals(listOf(null, 6, 0), batch.allResponse!!.map { it.error?.code })
        assertEquals(6, batch.getResponseByKey("second")!!.error!!.code)
        // getResponseBySVC answers the first request with that svc. Two requests use core/b, and
        // the code-6 one comes first. An unknown svc gives null.
        assertEquals(6, batch.getResponseBySVC("core/b")!!.error!!.code)
        assertNull(batch.getResponseBySVC("core/a")!!.error)
        assertNull(batch.getResponseBySVC("core/none"))
    }

    @Test
    fun dataFlagSpecsSumTheFlagsOfTheServer() {
        // units: base 0x1 | custom properties 0x2 | image 0x4 | sensors 0x20 | connection 0x40 |
        // last message 0x80 | commands 0x100; groups: base | image
        val spec = getUpdateDataFlagsSpec(listOf(1, 2), listOf(3), listOf(9), listOf(4))
        // Removals come first, as one mode-2 entry with flags -1 for 3 and 4, from the second and
        // fourth lists. Units 1 and 2 get 0x1E7 = 1 + 2 + 4 + 0x20 + 0x40 + 0x80 + 0x100 = 487,
        // and group 9 gets 0x1 | 0x4 = 5, both in mode 1.
        assertEquals(
            json("""[{"mode":2,"type":"col","flags":-1,"data":[3,4]},
                {"type":"col","max_items":-1,"data":[1,2],"mode":1,"flags":${0x1E7}},
                {"type":"col","max_items":-1,"data":[9],"mode":1,"flags":5}]"""),
            spec
        )
        // null units: every unit by type; an empty list and no removals: nothing is sent
        val byType = getUpdateDataFlagsSpec(null as List<Long>?, null)[0].asJsonObject
        assertEquals("type", byType["type"].asString)
        assertEquals("avl_unit", byType["data"].asString)
        assertEquals(JsonArray(), getUpdateDataFlagsSpec(emptyList(), emptyList()))

        // unit info adds restricted 0x200, custom 0x8 and admin 0x10 fields, counters 0x400,
        // message parameters 0x800, profile 0x1000, and takes them away again on leaving
        assertEquals(0x1FFF, getAddInfoUnitsSpec(5)["flags"].asInt)
        assertEquals(0, getAddInfoUnitsSpec(5)["mode"].asInt)
        assertEquals(0x1E18, getRemoveInfoItemsSpec(5)["flags"].asInt)
        assertEquals(2, getRemoveInfoItemsSpec(5)["mode"].asInt)
    }

    @Test
    fun sessionItemsAreSortedByClassAndLeftItemsSkipped() {
        val parser = UpdateSessionItemsParser(gson, "http://h")
        // The answer holds unit 1, item 2 with "f":0 and null data, group 3, and an item of
        // unknown class 99.
        val answer = parser.parse(json("""[
            {"i":1,"f":1,"d":{"id":1,"cls":${ItemType.AVL_UNIT.cls},"nm":"u1"}},
            {"i":2,"f":0,"d":null},
            {"i":3,"f":1,"d":{"id":3,"cls":${ItemType.AVL_UNIT_GROUP.cls},"nm":"g","u":[1]}},
            {"i":4,"f":1,"d":{"id":4,"cls":99,"nm":"other"}}]""")).result!!
        // Item 2 is dropped, and class 99 is filed among the units after unit 1.
        assertEquals(listOf(1L, 4L), answer[ItemType.AVL_UNIT]!!.map { it.id })
        assertEquals(listOf(3L), answer[ItemType.AVL_UNIT_GROUP]!!.map { it.id })
        assertEquals(7, parser.parse(json("""{"error":7}""")).error!!.code)

        // unit info answers keep the unit the server names, also the unit whose info flags are taken off
        val info = UpdateSessionItemsParser(gson, "http://h", 42).parse(json("""[{"i":42,"d":{"cls":2,"nm":"u"}},{"i":7,"d":{"cls":2,"nm":"v"}}]"""))
        assertEquals(listOf(42L, 7L), info.result!![ItemType.AVL_UNIT]!!.map { it.id })
        // an element without "d" is a malformed answer
        assertThrows(Exception::class.java) { parser.parse(json("""[{"i":1}]""")) }
    }

    @Test
    fun aResourceUpdateStoresTheEntriesOfAListThatFollowsAnotherField() {
        // a geofence's change creates the resource; the notification's change in the same update is put into it
        val update = ResourceUpdate(gson)
        // The resource id 200 is passed on its own. Each list holds an id followed by the entry's
        // object.
        update.parse(200, json("""{"zlu":[5,{"id":5,"n":"Yard"}],"unfu":[7,{"id":7,"n":"Speeding"}]}""").asJsonObject)
        assertEquals(listOf(7L), update.getResult()!!.notifications!!.map { it.id })
    }

    @Test
    fun dstNeedsExactlyFourSwitches() {
        val parser = UserDstParser(gson)
        // Keys are ordered as numbers, not as written. Sorted, the switches read 100:0, 150:1,
        // 200:1, 300:0, which pairs the first with the second and the third with the fourth.
        val north = parser.parse(json("""{"100":0,"200":1,"150":1,"300":0}""")).result!!
        assertEquals(listOf(100L to 150L, 200L to 300L), north.map { it.dstFrom to it.dstTo })
        // Sorted as 100:1, 200:0, 300:0, 400:1, starting with 1, the switches give a single period
        // from the second to the third, 200..300.
        val south = parser.parse(json("""{"100":1,"200":0,"300":0,"400":1}""")).result!!
        assertEquals(listOf(200L to 300L), south.map { it.dstFrom to it.dstTo })
        // Three switches give an empty list, not an error, while an array instead of an object is
        // an error with code 0.
        assertTrue(parser.parse(json("""{"100":0,"200":1,"300":0}""")).result!!.isEmpty())
        assertEquals(0, parser.parse(json("[]")).error!!.code)
    }

    @Test
    fun userMessagesUnwrapTheirJsonBody() {
        // The first element's usnf map holds two messages: one whose "d" string is itself JSON
        // with a body, and one plain string. The second element has no "i".
        val messages = UserMessagesParser(gson).parse(json("""[{"i":100,"d":{"usnf":{
            "1":{"id":1,"d":"{\"body\":\"Hello\"}","h":"Welcome","t":5},
            "2":{"id":2,"d":"plain text","h":"Note","t":6}}}},
            {"d":{"usnf":{"3":{"id":3,"d":"x","h":"y","t":7}}}}]""")).result!!
        // Message 3, in the element without "i", is not returned. A JSON "d" yields its "body",
        // and a plain "d" becomes the body unchanged.
        assertEquals(listOf(1, 2), messages.map { it.id })
        assertEquals(listOf("Hello", "plain text"), messages.map { it.messageContents!!.body })
        assertEquals(listOf("Welcome", "Note"), messages.map { it.h })
    }

    @Test
    fun onlyKeysWithTheMapBitAreKept() {
        // Types 4 and 5 both include bit 0x4 and are kept. Type 1 lacks it, and the entry without
        // a type is dropped as well.
        val keys = KeysParser(gson).parse(json("""{
            "google":{"type":4,"provider":"google","key":"g"},
            "yandex":{"type":1,"provider":"yandex","key":"y"},
            "both":{"type":5},"none":{}}""")).result!!
        assertEquals(listOf("google", "both"), keys.map { it.name })
        assertEquals("g", keys[0].key)
        assertEquals("", keys[1].provider)
    }

    @Test
    fun servicesTemplatesAndPositionsAreMapped() {
        // Values are not read as simple truth flags: 0 leaves video available, while 2 and -1 turn
        // messages and reports off.
        val services = Features(
            mapOf("google_service" to 1, "own_yandex_service" to 1, "messages" to 2,
                "videomonitoring" to 0, "reporttemplates" to -1)
        ).toUserServicesData()
        assertTrue(services.isGoogleServicesAvailable)
        assertTrue(services.isYandexServicesAvailable)
        assertFalse(services.isMessagesAvailable)
        assertTrue(services.isVideoAvailable)
        assertFalse(services.isReportsAvailable)
        // A null feature map gives no Google services.
        assertFalse(Features(null).toUserServicesData().isGoogleServicesAvailable)

        val templates = listOf("avl_unit", "avl_unit_group", "avl_geozone", "avl_geozones_group", "avl_user")
            .mapIndexed { i, type -> ReportTemplateModel(i.toLong(), "t$i", type) }
            .toReportTemplatesDataList()
        // The avl_user template is dropped, while the unit, unit-group, geofence and
        // geofence-group templates keep their ids.
        assertEquals(listOf(0L, 1L, 2L, 3L), templates.map { it.id })

        // A position without a time maps to null, not to a position at time 0.
        assertNull(Position(1.0, 2.0).toData())
        assertEquals(7L, Position(1.0, 2.0, time = 7).toData()!!.time)
    }
}
