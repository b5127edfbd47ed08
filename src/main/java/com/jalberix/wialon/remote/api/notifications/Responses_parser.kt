/*
 * Turns notification-related HTTP responses into RemoteResponse values. Each parser reads the body
 * as a JSON tree and returns the error from parseError when there is one. Only after that does it
 * force the tree non-null and walk the shape that endpoint returns. Elements that do not match the
 * expected shape are skipped rather than treated as errors, except in the detailed template
 * parser, which maps every array element.
 */
package com.jalberix.wialon.remote.api.notifications

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wialon.data.repository.notification.NotificationTemplateDetailed
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.model.NotificationMessage
import com.jalberix.wialon.remote.model.NotificationTemplate
import com.jalberix.wialon.remote.parser.check
import com.jalberix.wialon.remote.parser.toJsonTree
import okhttp3.Response

internal fun parseNotificationTemplatesResponse(resourceId: Long, response: Response): RemoteResponse<List<NotificationTemplate>> {
    val gson = Gson()

    val json = response.body?.toJsonTree()

    val absError = json.parseError()
    if(absError != null){
        return RemoteResponse(absError)
    }

    val resultJe = json!!.asJsonObject

    // Non-null assertion: a response without an "items" array throws here instead of yielding an
    // empty list.
    val resultJa = resultJe.check(key = "items") { it.asJsonArray }!! as JsonArray

    val notificationTemplates = mutableListOf<NotificationTemplate>()
    resultJa.forEach { ite ->
        val item = ite.takeIf {
            // Only the item whose id equals resourceId is parsed. For example, with items of id 10
            // and 11 and resourceId 10, just the templates under item 10 are returned.
            it is JsonObject && it.has("id") && it["id"].asLong == resourceId
        }
        if (item != null) {
            val parsedTemplates = parseNotificationTemplate(gson, ite)
            parsedTemplates?.let { notificationTemplates.addAll(it) }
        }
    }

    return RemoteResponse(notificationTemplates)
}

/**
 * Returns null unless je is an object with both "unf" and "id". An empty "unf" object gives an
 * empty list.
 */
internal fun parseNotificationTemplate(gson: Gson, je: JsonElement?): List<NotificationTemplate>? {
    val unf = je.takeIf {
        it is JsonObject && it.has("unf") && it.has("id")
    }
    val templateArray = mutableListOf<NotificationTemplate>()
    unf?.let {
        val entrySet = it.asJsonObject["unf"].asJsonObject.entrySet()
        entrySet.forEach { entry ->
            val template = gson.fromJson(entry.value, NotificationTemplate::class.java)
            // Each template's resourceId is set from the enclosing item's id, replacing any value
            // Gson read from the entry itself.
            template.resourceId = it.asJsonObject["id"].asLong
            templateArray.add(template)
        }
        return templateArray
    }
    return null
}

/**
 * Expects a top-level array. Each object element that has a "p" object becomes one message, and
 * anything else is skipped.
 */
internal fun parseGetNotificationMessages(response: Response):
        RemoteResponse<List<NotificationMessage>> {
    val gson = Gson()

    val json = response.body?.toJsonTree()

    val absError = json.parseError()
    if(absError != null){
        return RemoteResponse(absError)
    }

    val messages = json!!.asJsonArray
    val list = arrayListOf<NotificationMessage>()
    messages.forEach {
        if(it.isJsonObject) {
            val jo = it.asJsonObject
            if(jo.has("p")) {
                val p = jo["p"].asJsonObject
                list.add(gson.fromJson(p, NotificationMessage::class.java))
            }
        }
    }
    return RemoteResponse(list)
}

internal fun parseNotificationMessages(response: Response):
        RemoteResponse<List<NotificationMessage>> {
    val gson = Gson()

    val json = response.body?.toJsonTree()

    val absError = json.parseError()
    if(absError != null){
        return RemoteResponse(absError)
    }

    val result = json!!.asJsonObject
    val list = arrayListOf<NotificationMessage>()
    // If "count" or "messages" is missing, the result is an empty list rather than an error. The
    // "count" value is checked but never read.
    if(result.has("count") && result.has("messages")) {
        val messages = result["messages"].asJsonArray
        messages.forEach {
            if(it.isJsonObject) {
                val jo = it.asJsonObject
                if(jo.has("p")) {
                    val p = jo["p"].asJsonObject
                    list.add(gson.fromJson(p, NotificationMessage::class.java))
                }
            }
        }
    }
    return RemoteResponse(list)
}

internal fun parseNotificationTemplateDetailedResponse(response: Response):
        RemoteResponse<List<NotificationTemplateDetailed>> {
    val gson = Gson()

    val json = response.body?.toJsonTree()

    val absError = json.parseError()
    if(absError != null){
        return RemoteResponse(absError)
    }

    // Every element of the top-level array is mapped by Gson with no shape check, so a malformed
    // element fails the whole parse.
    val data = json!!.asJsonArray
    val list = mutableListOf<NotificationTemplateDetailed>()
    data.forEach {
        val template = gson.fromJson(it, NotificationTemplateDetailed::class.java)
        list.add(template)
    }
    return RemoteResponse(list.toList())
}
