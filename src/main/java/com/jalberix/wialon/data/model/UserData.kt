/*
 * Represents a user item whose values live mostly in the inherited fields map keyed by Field, and
 * typed properties read and write those entries. The full constructor fills every property and
 * substitutes defaults for a missing property or services object. The second constructor stores
 * only an id and one chosen field. resourceId and userServicesData are ordinary fields kept
 * outside the map.
 */
package com.jalberix.wialon.data.model

import com.jalberix.wialon.data.model.item.ItemData
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.model.item.UserPropertyData

class UserData : ItemData {
    constructor(

        id: Long,
        resourceId: Long,
        name: String,

        measureUser: Int,
        property: UserPropertyData? = null,
        userServicesData: UserServicesData? = null,
        userAccessLevel: Long = 1,
        mobileApps: List<MobileAppData>? = null,
        canChangePassword: Boolean

    ) : super() {

        this.id = id
        this.resourceId = resourceId
        this.name = name

        // A null property becomes UserPropertyData(null, true), the same value the getter falls
        // back to.
        this.property = property ?: UserPropertyData(null, true)

        this.measureUser = measureUser
        this.userAccessLevel = userAccessLevel
        this.mobileApps = mobileApps

        // Without services data, every flag starts false.
        this.userServicesData = userServicesData ?: UserServicesData()

        this.canChangePassword = canChangePassword
    }

    /**
     * Builds a partial user with only the id and one field, so getters without a fallback, such as
     * name, fail their casts until those keys are stored.
     */
    constructor(
        id: Long,
        field: Field,
        value: Any
    ) : super() {

        this.id = id
        this.put(field, value)


        this.fields[field] = value
    }

    /**
     * The unchecked cast throws if the ID entry is missing, so an id must be stored before it is
     * read.
     */
    var id: Long
        get() = fields[Field.ID] as Long
        private set(value) {
            fields[Field.ID] = value
        }

    var resourceId = 0L

    var name: String
        get() = fields[Field.NAME] as String
        private set(value) {
            fields[Field.NAME] = value
        }

    var property: UserPropertyData
        get() = fields[Field.PROPERTY] as UserPropertyData? ?: UserPropertyData(null, true)
        private set(value) {
            fields[Field.PROPERTY] = value
        }

    var measureUser: Int
        get() = fields[Field.MEASURE_SYSTEM] as Int
        private set(value) {
            fields[Field.MEASURE_SYSTEM] = value
        }

    var userAccessLevel: Long
        get() = fields[Field.USER_ACCESS_LEVEL] as Long
        private set(value) {
            fields[Field.USER_ACCESS_LEVEL] = value
        }

    var mobileApps: List<MobileAppData>?
        get() = fields[Field.MOBILE_APP] as List<MobileAppData>?
        private set(mobileApps) {
            fields[Field.MOBILE_APP] = mobileApps
        }

    var userServicesData: UserServicesData = UserServicesData()

    /**
     * A missing entry reads as true, so users allow password changes unless told otherwise.
     */
    var canChangePassword: Boolean
        get() = fields[Field.CAN_CHANGE_PASSWORD] as Boolean? ?: true
        private set(value) {
            fields[Field.CAN_CHANGE_PASSWORD] = value
        }

    /**
     * Lists seven keys, which leaves out resourceId and userServicesData because they are not
     * stored in the map.
     */
    override val availableFields: Set<Field> = setOf(
        Field.ID,
        Field.NAME,
        Field.MEASURE_SYSTEM,
        Field.PROPERTY,
        Field.USER_ACCESS_LEVEL,
        Field.MOBILE_APP,
        Field.CAN_CHANGE_PASSWORD
    )
}
