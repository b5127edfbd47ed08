/*
 * A mutable model of a mobile application registered for a user, with nested optional custom
 * properties and settings.
 */
package com.jalberix.wialon.remote.model

/** A mobile application registered for push messages (user "mapps"). */
class MobileAppModel() {
    var id: Long? = null
    var name: String? = null
    var registrationId: String? = null
    var e: Int? = null
    var customProperty: CustomProperty? = null
    var appSettings: AppSettings? = null

    /**
     * Builds an app known only by its id; every other field stays null until it is set.
     */
    constructor(id: Long) : this() {
        this.id = id
    }

    class CustomProperty(
        var userId: Long? = null,
        var userName: String? = null,
        var sl: Int? = null,
        var soundName: String? = null,
        var urlHash: Int? = null
    )

    class AppSettings(
        var appId: String? = null,
        var device: String? = null,
        var pushType: String? = null
    )
}
