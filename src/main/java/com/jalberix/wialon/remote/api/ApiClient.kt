/*
 * Builds and runs blocking OkHttp requests for GET, DELETE, form POST and JSON POST. Each can
 * carry an Authorization header that holds the token exactly as given. Params collects ordered
 * key/value pairs and renders them either as a query string or as a form body. For DELETE and form
 * POST, cut moves the svc pair into the URL query. The caller owns each returned Response and must
 * close it.
 */
package com.jalberix.wialon.remote.api

import com.google.gson.JsonObject
import java.io.IOException
import java.net.URLEncoder
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class ApiClient(
    private val client: OkHttpClient,
    private val clientWithLongTimeOut: OkHttpClient
) {

    fun callGet(url: String, params: Params? = null, token: String? = null): Response {
        // Params.toString gives "" when empty and otherwise a string starting with '?', so it is
        // appended straight after url; a null params adds nothing.
        val fullUrl = "$url${params ?: ""}"
        val request = Request.Builder().apply {
            url(fullUrl)
            if (token != null) addHeader("Authorization", token)
        }.build()
        return client.newCall(request).execute()
    }

    @Throws(IOException::class)
    fun getRedirectUrl(url: String, params: Params? = null, token: String? = null): String {
        // This is a new default client with redirects turned off, so the 3xx response itself comes
        // back and its Location header can be read. It shares no settings with the injected
        // clients.
        val clientWithoutRedirect = OkHttpClient()
            .newBuilder()
            .followRedirects(false)
            .followSslRedirects(false)
            .build()

        val fullUrl = "$url${params ?: ""}"
        val response = clientWithoutRedirect.newCall(Request.Builder().apply {
            url(fullUrl)
            if (token != null) addHeader("Authorization", token)
        }.build()).execute()

        // use closes the response; when there is no Location header the result is an empty string.
        return response.use { it.header("Location") ?: "" }
    }

    fun callDelete(url: String, params: Params? = null, token: String? = null): Response {
        val request = Request
            .Builder()
            .apply {
                params?.let {
                    // cut removes the svc pair from params and returns it as its own Params, so
                    // svc=core/x plus sid=1 gives url?svc=core/x. Because params is changed,
                    // passing the same Params again leaves out svc.
                    url("$url${it.cut("svc")}")
                } ?: url(url)
                delete(null)
                if (token != null) {
                    addHeader("cache-control", "no-cache")
                    addHeader("Authorization", token)
                }
            }.build()
        return client.newCall(request).execute()
    }

    @Throws(IOException::class)
    fun callWithBody(
        url: String,
        bodyObj: JsonObject? = null,
        token: String? = null
    ): Response {
        // A null bodyObj is sent as the text "null", because toString is called on the nullable
        // receiver.
        val body = bodyObj.toString().toRequestBody()
        val request = Request.Builder()
            .url(url)
            .post(body)
            .apply {
                if (token != null) {
                    addHeader("cache-control", "no-cache")
                    addHeader("Authorization", token)
                }
            }.build()

        return client.newCall(request).execute()
    }

    fun callPost(
        url: String,
        params: Params? = null,
        token: String? = null,
        useLongTimeOutClient: Boolean = false
    ): Response =
        Request.Builder()
            .apply {
                params?.let {
                    url("$url${it.cut("svc")}")
                } ?: url(url)
                // This runs after cut, so the form body holds only the pairs other than svc.
                // Without params an empty body is posted, because POST requires one.
                post(params?.toRequestBody() ?: ByteArray(0).toRequestBody(null, 0, 0))
                if (token != null) {
                    addHeader("cache-control", "no-cache")
                    addHeader("Authorization", token)
                }
            }.build().let {
                (if (!useLongTimeOutClient) client else clientWithLongTimeOut).newCall(it).execute()
            }

    class Params {
        private val pairs: MutableList<Pair<String, String>> = mutableListOf()

        /**
         * Pairs keep insertion order and duplicate keys stay. encodeValue URL-encodes only the
         * value, never the key.
         */
        fun put(key: String, value: String, encodeValue: Boolean = false): Params {
            val v = if (encodeValue) encode(value) else value
            pairs += (key to v)
            return this
        }

        /**
         * Only the first pair with this key is moved; any later duplicates stay.
         */
        fun cut(key: String) =
            pairs.firstOrNull {
                it.first == key
            }?.let {
                Params().apply {
                    put(it.first, it.second)
                    this@Params.pairs -= it
                }
            } ?: Params()

        /**
         * put("a","1").put("b","2") renders as "?a=1&b=2".
         */
        override fun toString() =
            pairs.foldIndexed(String()) { index, acc, new ->
                acc + if (index == 0) "?${new.pair()}" else "&${new.pair()}"
            }

        fun toRequestBody(): RequestBody =
            FormBody.Builder().apply {
                pairs.forEach {
                    add(it.first, it.second)
                }
            }.build()

        private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")

        private fun Pair<String, String>.pair(): String = "${first}=${second}"
    }
}
