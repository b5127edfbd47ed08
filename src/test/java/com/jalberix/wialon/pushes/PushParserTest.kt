/*
 * Tests parsePushMessage on one full payload, given both inside a "msg" field and bare, and on a
 * minimal payload that lacks place, time and server hash.
 */
package com.jalberix.wialon.pushes

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** A push payload as the server sends it in the "msg" data field, wrapped or bare. */
class PushParserTest {

    @Test
    fun readsUserUnitTimeAndPlace() {
        val body = """{"t":"Truck 1: Speeding over 90","cp":{"un":"demo","ui":100,"uh":-51},
            "p":{"nf":"Speeding over 90","uid":300,"unm":"Truck 1","tm":1700000000,"x":13.4,"y":52.5}}"""
        for (payload in listOf("""{"msg":$body}""", body)) {
            val message = parsePushMessage(JsonParser.parseString(payload))
            assertEquals("demo", message.userName)
            assertEquals(100L, message.userId)
            assertEquals(-51, message.serverHash)
            assertEquals(300L, message.unit!!.id)
            assertEquals("Truck 1", message.unit!!.name)
            assertEquals("Speeding over 90", message.notificationName)
            assertEquals("Truck 1: Speeding over 90", message.text)
            assertEquals(1700000000L, message.time)
            // Latitude is read from "y" and longitude from "x", the reverse of the order in which
            // they appear in the JSON.
            assertEquals(52.5, message.latitude!!, 0.0)
            assertEquals(13.4, message.longitude!!, 0.0)
        }
        // no place and no time: the time of receipt, in seconds
        val before = System.currentTimeMillis() / 1000
        val bare = parsePushMessage(JsonParser.parseString("""{"t":"x","cp":{"ui":5},"p":{"uid":7}}"""))
        assertNull(bare.latitude)
        assertEquals(0, bare.serverHash)
        assert(bare.time >= before && bare.time <= System.currentTimeMillis() / 1000)
    }
}
