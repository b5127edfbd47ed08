/*
 * Mutable record of a mobile app registration, holding ids, user, device, sound and push type;
 * every field is nullable and starts null.
 */
package com.jalberix.wialon.data.model.item

class MobileAppData(
    var id: Long? = null,
    var name: String? = null,
    var registrationId: String? = null,
    var e: Int? = null,
    var userId: Long? = null,
    var userName: String? = null,
    var sl: Int? = null,
    var soundName: String? = null,
    var appId: String? = null,
    var device: String? = null,
    var pushType: String? = null,
    var urlHash: Int? = null
)
