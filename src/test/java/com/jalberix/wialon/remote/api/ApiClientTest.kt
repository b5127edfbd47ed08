/*
 * Runs ApiClient against a StubServer that is started on a free port before each test and stopped
 * after it. It also checks ApiClient.Params and checkIntBool on their own. A login posts
 * token/login with the token as JSON params, and the answer's body is parsed into a JSON object.
 */
package com.jalberix.wialon.remote.api

import com.jalberix.wialon.remote.parser.checkIntBool
import com.jalberix.wialon.remote.parser.toJsonTree
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import stubs.server.StubServer

/** The transport against the stand-in server: svc goes into the query, the rest into the form. */
class ApiClientTest {
    private lateinit var server: StubServer
    private val client = ApiClient(OkHttpClient(), OkHttpClient())

    @Before
    fun setUp() {
        server = StubServer.start(0)
    }

    @After
    fun tearDown() = server.stop()

    private fun login(token: String): JsonObject {
        val params = ApiClient.Params().apply {
            put("svc", "token/login")
            put("params", "{\"token\":\"$token\"}")
        }
        // The URL is the server's base plus its ajax path, and an answer without a body fails at
        // the !!.
        return client.callPost("${server.baseUrl()}/wialon/ajax.html", params).body!!.toJsonTree().asJsonObject
    }

    @Test
    fun postsSvcInQueryAndParamsInForm() {
        val user = server.data().users().first()
        val answer = login(user.token())
        assertEquals(user.name(), answer.getAsJsonObject("user").get("nm").asString)

        // An unknown token still yields a readable body, with error 4 in it.
        assertEquals(4, login("no-such-token").get("error").asInt)
    }

    @Test
    fun paramsKeepOrderAndCutTakesOnlyTheFirstPair() {
        val params = ApiClient.Params().apply {
            put("svc", "a")
            put("x", "1 2", encodeValue = true)
            put("svc", "b")
        }
        // cut returns a Params holding only the first svc pair and removes that pair from the
        // original, which keeps x and the second svc in order. encodeValue turns the space in "1
        // 2" into +.
        assertEquals("?svc=a", params.cut("svc").toString())
        assertEquals("?x=1+2&svc=b", params.toString())
        assertEquals("", ApiClient.Params().cut("svc").toString())
    }

    @Test
    fun checkIntBoolCoercesOtherValuesToZero() {
        val json = com.google.gson.JsonParser.parseString("{\"a\":1,\"b\":5,\"c\":\"x\",\"d\":null}").asJsonObject
        assertEquals(1, json.checkIntBool("a"))
        // Only 1 counts as true: 5 and a string both give 0, while an explicit null and a missing
        // key both give null.
        assertEquals(0, json.checkIntBool("b"))
        assertEquals(0, json.checkIntBool("c"))
        assertEquals(null, json.checkIntBool("d"))
        assertEquals(null, json.checkIntBool("e"))
    }
}
