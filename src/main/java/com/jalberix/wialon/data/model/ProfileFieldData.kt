/*
 * Profile field entry for a unit, with a nullable name and value.
 */
package com.jalberix.wialon.data.model

data class ProfileFieldData(
    var unitId: Long,
    var id: Int,
    var name: String?,
    var value: String?
) {
    companion object {
        /**
         * The sensorId argument becomes id, and name and value start as null.
         */
        fun createEmpty(unitId: Long, sensorId: Int) =
            ProfileFieldData(unitId, sensorId, null, null)
    }
}
