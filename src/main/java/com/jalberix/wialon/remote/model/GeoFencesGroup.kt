/*
 * A Gson model of a resource's geofence group, with short server keys mapped by serialized names
 * and zns holding a list of ids.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

/** A geofence group of a resource ("zg"). */
class GeoFencesGroup(
    @SerializedName("id") val id: Long,
    var resourceId: Long?,
    @SerializedName("n") val name: String?,
    @SerializedName("d") val comment: String?,
    @SerializedName("zns") val zones: List<Long>?
) {
    companion object {
        /**
         * Only the id and resource id are set; the name, comment and zones are null.
         */
        fun createEmpty(id: Int, resourceId: Long?) = GeoFencesGroup(id.toLong(), resourceId, null, null, null)
    }
}
