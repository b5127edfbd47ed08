/*
 * Declares the server calls for notifications: fetching message batches, reading template details,
 * creating, updating, enabling and deleting notifications, and registering the mobile app for
 * push. Every method except mergeActionUpdatedParams takes a session id string, sid. Template
 * details and delete each have a single-item overload and a list overload.
 */
package com.jalberix.wialon.data.repository.notification

import com.google.gson.JsonArray
import com.jalberix.wialon.data.model.item.MobileAppData

interface NotificationRemote {

    /**
     * Takes several Int message ids at once and returns the lists under Int keys;
     * getNotificationMessages below takes one id and an index range instead.
     */
    fun getLastNotificationMessages(
        resourceId: Long,
        userId: Long,
        messageIds: List<Int>,
        timeFrom: Long,
        currentTime: Long,
        messageCount: Int,
        sid: String
    ): Map<Int, List<NotificationMessageData>>

    fun getNotificationMessages(
        resourceId: Long,
        userId: Long,
        messageId: Int,
        indexFrom: Long,
        indexTo: Long,
        sid: String
    ): List<NotificationMessageData>

    fun getNotificationTemplateDetails(resourceId: Long, notificationId: Long, sid: String): NotificationData
    /**
     * The list overload returns NotificationTemplateDetailed rather than NotificationData, and
     * that is the type updateStoreMsgFlags takes.
     */
    fun getNotificationTemplateDetails(
        resourceId: Long,
        notificationIds: List<Long>,
        sid: String
    ): List<NotificationTemplateDetailed>

    fun delete(notificationData: NotificationData, sid: String)
    fun delete(notificationData: List<NotificationData>, sid: String)


    fun create(notificationData: NotificationData, lang: String, timeZone: Int, sid: String)
    fun update(resourceId: Long, userId: Long, notificationData: NotificationData, sid: String)
    fun updateStoreMsgFlags(
        resourceId: Long,
        userId: Long,
        notificationData: NotificationTemplateDetailed,
        sid: String
    )

    fun registerPush(mobileApp: MobileAppData, sid: String): MobileAppData
    fun unRegisterPush(mobileApp: MobileAppData, sid: String): MobileAppData
    fun enable(notificationData: NotificationData, isEnable: Boolean, sid: String)
    /**
     * Needs no sid, and its nullable return type lets it produce no merged array.
     */
    fun mergeActionUpdatedParams(oldAction: JsonArray, userId: Long): JsonArray?
}
