/*
 * Gathers several calls into one JSON array of {svc, params} objects. At the same time it
 * registers each call's svc, optional key and parser with batch. Call the add overloads first,
 * then build to get the array text.
 */
package com.jalberix.wialon.remote.api.batch

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wialon.remote.api.ResponseParser

class BatchBuilder {

    private val array = JsonArray()
    val batch = Batch()

    fun add(
        svc: String,
        params: Map<String, JsonElement>,
        parser: ResponseParser<out Any>
    ): BatchBuilder {
        // Copies the map entries into a JsonObject in the map's iteration order.
        val jsonObject = JsonObject()
        params.entries.forEach {
            jsonObject.add(
                it.key,
                it.value
            )
        }
        addProps(
            svc,
            jsonObject,
            null,
            parser
        )
        return this
    }


    fun add(
        svc: String,
        params: JsonObject,
        parser: ResponseParser<out Any>
    ): BatchBuilder {
        addProps(
            svc,
            params,
            null,
            parser
        )
        return this
    }

    fun add(
        svc: String,
        key: String? = null,
        params: JsonObject,
        parser: ResponseParser<out Any>
    ): BatchBuilder {
        addProps(
            svc,
            params,
            key,
            parser
        )
        return this
    }


    private fun addProps(
        svc: String,
        params: JsonObject,
        key: String?,
        parser: ResponseParser<out Any>
    ) {
        val item = JsonObject().also {
            it.addProperty("svc", svc)
            it.add("params", params)
        }
        // Both steps run on every add, so batch receives the calls in the same sequence as array.
        array.add(item)
        batch.put(svc, key, parser)
    }

    fun build(): String {
        // A single add("core/x", JsonObject(), p) gives [{"svc":"core/x","params":{}}].
        return array.toString()
    }
}
