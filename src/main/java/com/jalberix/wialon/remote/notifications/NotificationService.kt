/*
 * Builds JSON parameter objects for the notification calls of the remote API and sends each
 * through NotificationApi, or through one BatchApi request for bulk deletion. Every request goes
 * to urlHelper.getApiUrl() with the caller's session id, and checkError from BaseService unwraps
 * each answer before it is mapped. Create, update, enable and delete all use
 * notificationApi.update and differ only in callMode and the keys sent; templateParams maps a
 * NotificationData onto the server's short template keys. Messages from the server become
 * NotificationMessageData, with empty strings and zeros in place of missing fields.
 */
package com.jalberix.wialon.remote.notifications

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.notification.NotificationMessageData
import com.jalberix.wialon.data.repository.notification.NotificationRemote
import com.jalberix.wialon.data.repository.notification.NotificationTemplateDetailed
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.api.ErrorParser
import com.jalberix.wialon.remote.api.batch.BatchApi
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.api.notifications.NotificationApi
import com.jalberix.wialon.remote.item.toData
import com.jalberix.wialon.remote.model.NotificationMessage

/**
 * Notifications of a resource (resource/update_notification, resource/get_notification_data),
 * their messages, and the registration of this device for push messages (user/update_mobile_app).
 */
class NotificationService(
    private val notificationApi: NotificationApi,
    private val batchApi: BatchApi,
    private val urlHelper: UrlHelper
) : BaseService(), NotificationRemote {

    /**
     * Makes one loadNotificationMessages request per id, one after another, and keys each mapped
     * list by its id. All requests share the window timeFrom..currentTime and the limit
     * messageCount. An empty messageIds makes no request and gives an empty map. A repeated id is
     * requested twice, but associateWith keeps one entry for it.
     */
    override fun getLastNotificationMessages(
        resourceId: Long,
        userId: Long,
        messageIds: List<Int>,
        timeFrom: Long,
        currentTime: Long,
        messageCount: Int,
        sid: String
    ): Map<Int, List<NotificationMessageData>> =
        messageIds.associateWith { messageId ->
            val params = JsonObject().apply {
                addProperty("itemId", resourceId)
                addProperty("userId", userId)
                addProperty("notificationId", messageId)
                addProperty("timeFrom", timeFrom)
                addProperty("timeTo", currentTime)
                addProperty("loadCount", messageCount)
            }
            // checkError unwraps each answer before its messages go through the private toData
            // below.
            checkError(notificationApi.loadNotificationMessages(urlHelper.getApiUrl(), params.toString(), sid))
                .map { it.toData() }
        }

    /**
     * Unlike getLastNotificationMessages, this selects one notification's messages by the index
     * range indexFrom..indexTo rather than by time, with a single request.
     */
    override fun getNotificationMessages(
        resourceId: Long,
        userId: Long,
        messageId: Int,
        indexFrom: Long,
        indexTo: Long,
        sid: String
    ): List<NotificationMessageData> {
        val params = JsonObject().apply {
            addProperty("itemId", resourceId)
            addProperty("userId", userId)
            addProperty("notificationId", messageId)
            addProperty("indexFrom", indexFrom)
            addProperty("indexTo", indexTo)
        }
        return checkError(notificationApi.getNotificationMessages(urlHelper.getApiUrl(), params.toString(), sid))
            .map { it.toData() }
    }

    /**
     * Calls the list form with one id and takes the first template of the answer. If the answer is
     * an empty list, for example for an unknown id, first() throws NoSuchElementException.
     */
    override fun getNotificationTemplateDetails(resourceId: Long, notificationId: Long, sid: String): NotificationData =
        getNotificationTemplateDetails(resourceId, listOf(notificationId), sid)
            .first()
            .apply { this.resourceId = resourceId }
            .toData()

    override fun getNotificationTemplateDetails(
        resourceId: Long,
        notificationIds: List<Long>,
        sid: String
    ): List<NotificationTemplateDetailed> {
        val params = JsonObject().apply {
            addProperty("itemId", resourceId)
            // "col" carries all ids as one JSON array, so a single request loads many templates;
            // an empty list sends [].
            add("col", JsonArray().apply { notificationIds.forEach { add(it) } })
        }
        // onEach stamps the given resourceId on every returned template; updateStoreMsgFlags
        // removes that key again before saving.
        return checkError(
            notificationApi.getNotificationTemplateDetails(urlHelper.getApiUrl(), params.toString(), sid)
        ).onEach { it.resourceId = resourceId }
    }

    /**
     * A single deletion is one direct update call; deleteParams takes the resource and id from the
     * notification itself.
     */
    override fun delete(notificationData: NotificationData, sid: String) {
        checkError(notificationApi.update(urlHelper.getApiUrl(), deleteParams(notificationData).toString(), sid))
    }

    /** All deletions go in one batch. */
    override fun delete(notificationData: List<NotificationData>, sid: String) {
        // An empty list returns before a batch is built, so no request goes out.
        if (notificationData.isEmpty()) return
        val builder = BatchBuilder()
        // Each deletion becomes a resource/update_notification sub-call with its own ErrorParser
        // for its answer, and checkError below covers the batch answer as a whole.
        notificationData.forEach { builder.add(UPDATE_NOTIFICATION, deleteParams(it), ErrorParser(Gson())) }
        checkError(batchApi.batch(urlHelper.getApiUrl(), builder, sid))
    }

    override fun create(notificationData: NotificationData, lang: String, timeZone: Int, sid: String) {
        // templateParams already wrote the data's own id, timezone and language. Re-adding these
        // keys replaces them, so a copy of template 17 still goes out with id 0 and with the tz
        // and la arguments.
        val params = templateParams(notificationData, CREATE).apply {
            addProperty("id", 0)
            addProperty("tz", timeZone)
            addProperty("la", lang)
        }
        checkError(notificationApi.update(urlHelper.getApiUrl(), params.toString(), sid))
    }

    override fun update(resourceId: Long, userId: Long, notificationData: NotificationData, sid: String) {
        // Overwrites the itemId from templateParams with the resourceId argument, in place of the
        // resource stored in notificationData.
        val params = templateParams(notificationData, UPDATE).apply {
            addProperty("itemId", resourceId)
        }
        checkError(notificationApi.update(urlHelper.getApiUrl(), params.toString(), sid))
    }

    /** Saves the template back as it is (its actions already merged by the caller). */
    override fun updateStoreMsgFlags(
        resourceId: Long,
        userId: Long,
        notificationData: NotificationTemplateDetailed,
        sid: String
    ) {
        // Serialising the whole template with Gson sends every field under its serialised name.
        // The resourceId that the list form of getNotificationTemplateDetails added is removed,
        // and the resource goes as itemId instead.
        val params = Gson().toJsonTree(notificationData).asJsonObject.apply {
            remove("resourceId")
            addProperty("itemId", resourceId)
            addProperty("id", notificationData.id)
            addProperty(CALL_MODE, UPDATE)
        }
        checkError(notificationApi.update(urlHelper.getApiUrl(), params.toString(), sid))
    }

    override fun registerPush(mobileApp: MobileAppData, sid: String): MobileAppData {
        // With no id the call creates a mobile-app record, and with an id it updates that one. The
        // top-level userId and id are added only when present, and the server's answer is mapped
        // back to MobileAppData.
        val params = JsonObject().apply {
            mobileApp.userId?.let { addProperty("userId", it) }
            addProperty(CALL_MODE, if (mobileApp.id == null) CREATE else UPDATE)
            mobileApp.id?.let { addProperty("id", it) }
            addProperty("name", mobileApp.name)
            addProperty("registrationId", mobileApp.registrationId)
            addProperty("e", mobileApp.e)
            add("customProperty", JsonObject().apply {
                // Unlike the top-level userId, this one is always written; addProperty turns a
                // null value into a JSON null.
                addProperty("userId", mobileApp.userId)
                addProperty("userName", mobileApp.userName)
                addProperty("sl", mobileApp.sl)
                addProperty("soundName", mobileApp.soundName)
                addProperty("urlHash", mobileApp.urlHash)
            })
            add("appSettings", JsonObject().apply {
                addProperty("appId", mobileApp.appId)
                addProperty("device", mobileApp.device)
                addProperty("pushType", mobileApp.pushType)
            })
        }
        return checkError(notificationApi.updatePush(urlHelper.getApiUrl(), params.toString(), sid)).toData()
    }

    override fun unRegisterPush(mobileApp: MobileAppData, sid: String): MobileAppData {
        // Deletion sends only the record id and, when known, the user; the answer is mapped the
        // same way as in registerPush.
        val params = JsonObject().apply {
            mobileApp.userId?.let { addProperty("userId", it) }
            addProperty(CALL_MODE, DELETE)
            addProperty("id", mobileApp.id)
        }
        return checkError(notificationApi.updatePush(urlHelper.getApiUrl(), params.toString(), sid)).toData()
    }

    override fun enable(notificationData: NotificationData, isEnable: Boolean, sid: String) {
        // Enabling and disabling share callMode enable; "e" is 1 to enable and 0 to disable.
        val params = JsonObject().apply {
            addProperty("itemId", notificationData.resourceId)
            addProperty("id", notificationData.id)
            addProperty(CALL_MODE, ENABLE)
            addProperty("e", if (isEnable) 1 else 0)
        }
        checkError(notificationApi.update(urlHelper.getApiUrl(), params.toString(), sid))
    }

    /**
     * Adds "store_msg":1 to the parameters of every mobile-application action, so the server keeps
     * the messages it sends; other actions are copied unchanged.
     */
    override fun mergeActionUpdatedParams(oldAction: JsonArray, userId: Long): JsonArray? {
        // deepCopy leaves the caller's array unchanged, because the loop below edits the action
        // objects in place. Example: [{"t":"mobile_apps","p":{"a":1}},{"t":"other"}] becomes
        // [{"t":"mobile_apps","p":{"a":1,"store_msg":1}},{"t":"other"}]. The result is never null.
        val merged = oldAction.deepCopy()
        merged.forEach { action ->
            if (action.isJsonObject && action.asJsonObject.get("t")?.asString == MOBILE_APPS) {
                // A missing "p", or one that is not an object, is replaced with a new empty object
                // so the flag always has a place. An existing store_msg is overwritten with 1.
                val p = action.asJsonObject.get("p")?.takeIf { it.isJsonObject }?.asJsonObject
                    ?: JsonObject().also { action.asJsonObject.add("p", it) }
                p.addProperty(STORE_MSG, 1)
            }
        }
        return merged
    }

    /**
     * Both single and batch deletion use these parameters.
     */
    private fun deleteParams(notificationData: NotificationData) = JsonObject().apply {
        addProperty("itemId", notificationData.resourceId)
        addProperty("id", notificationData.id)
        addProperty(CALL_MODE, DELETE)
    }

    /** The notification in the server's template keys (those of NotificationTemplateDetailed). */
    private fun templateParams(data: NotificationData, callMode: String) = JsonObject().apply {
        // itemId and id are taken from the data; create and update replace them afterwards.
        addProperty("itemId", data.resourceId)
        addProperty("id", data.id)
        addProperty(CALL_MODE, callMode)
        addProperty("n", data.name)
        addProperty("txt", data.text)
        addProperty("ta", data.activationTime)
        addProperty("td", data.deactivationTime)
        addProperty("ma", data.maxAlarmCount)
        addProperty("mmtd", data.maxTimeBetween)
        addProperty("cdt", data.timeOfAlarm)
        addProperty("mast", data.minDurationAlertState)
        addProperty("mpst", data.minDurationPreviousState)
        addProperty("cp", data.periodOfControl)
        addProperty("fl", data.flags)
        addProperty("tz", data.timezone)
        addProperty("la", data.language)
        // "un" lists itemsIds in their order; an empty list gives [].
        add("un", JsonArray().apply { data.itemsIds.forEach { add(it) } })
        // The actions go through as the JsonElement the data holds, unchanged, so any store_msg
        // merge must already be in it.
        add("act", data.actions)
        add("trg", JsonObject().apply {
            addProperty("t", data.controlType)
            // A trigger without parameters gets an empty "p" object rather than none.
            add("p", data.controlParameters ?: JsonObject())
        })
        addProperty("ac", data.alarmCount)
        // ctrl_sch and sch are added only when set, so without them the keys are absent instead of
        // null.
        data.maxAlarmCountInterval?.let { add("ctrl_sch", it) }
        data.timeLimitation?.let { add("sch", it) }
    }

    /**
     * Missing names, texts, ids and times become "" or 0; formattedTime and the coordinates stay
     * nullable.
     */
    private fun NotificationMessage.toData() = NotificationMessageData(
        userName = userName ?: "",
        userId = userId ?: 0L,
        unitId = unitId ?: 0L,
        text = text ?: "",
        notificationName = notificationName ?: "",
        time = time ?: 0L,
        formattedTime = formattedTime,
        latitude = latitude,
        longitude = longitude
    )

    /**
     * UPDATE_NOTIFICATION names the service inside the batch; direct calls reach it through
     * notificationApi.update.
     */
    private companion object {
        const val UPDATE_NOTIFICATION = "resource/update_notification"
        const val CALL_MODE = "callMode"
        const val CREATE = "create"
        const val UPDATE = "update"
        const val DELETE = "delete"
        const val ENABLE = "enable"
        const val MOBILE_APPS = "mobile_apps"
        const val STORE_MSG = "store_msg"
    }
}
