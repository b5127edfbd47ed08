/*
 * A mutable record of one item, covering identity, counters, position, properties, sensors, custom
 * and admin fields, commands, mobile applications and last message. Every field is nullable and is
 * set one at a time.
 */
package com.jalberix.wialon.remote.model

import com.jalberix.wialon.data.model.ParameterData
import com.jalberix.wialon.remote.commands.Command

/**
 * An item (user, unit, group or resource) as read by parseItem; each field is null when the
 * answer did not hold it.
 */
class Item {
    var id: Long? = null
    var resourceId: Long? = null
    var cls: Int? = null
    var uid: String? = null
    var name: String? = null
    var hardware: Long? = null
    var firstPhoneNumber: String? = null
    var secondPhoneNumber: String? = null
    var iconUrl: String? = null
    var changeIconCounter: Int? = null
    var userAccessLevel: Long? = null
    var measureSystem: Int? = null
    var position: Position? = null
    var property: Property? = null
    var videoParams: VideoParams? = null
    var unitIds: List<Long>? = null
    var mileageCounter: Long? = null
    var engineHoursCounter: Long? = null
    var gprsCounter: Long? = null
    var sensors: Map<Long, Sensor>? = null
    var customFields: Map<Long, Pair<String, String>>? = null
    var adminFields: Map<Long, Pair<String, String>>? = null
    /**
     * parameters already hold data-layer ParameterData, and commands hold the remote Command,
     * which the mapper converts.
     */
    var parameters: List<ParameterData>? = null
    var commands: List<Command>? = null
    var mobileAppsModels: Map<Long, MobileAppModel>? = null
    var netConn: Int? = null
    var lastMessage: MessageModel? = null
    var profileFields: Map<Int, ProfileField>? = null
    var fl: Int? = null
}
