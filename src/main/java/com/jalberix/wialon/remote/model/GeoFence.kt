/*
 * A Gson model of a geofence listed in a resource, in which serialized names map the short server
 * keys to readable fields.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

/** A geofence as listed in a resource ("zl"). */
class GeoFence(
    @SerializedName("id") val id: Long,
    var resourceId: Long?,
    @SerializedName("n") val name: String?,
    @SerializedName("icon") val image: String?,
    @SerializedName("d") val comment: String?,
    @SerializedName("t") val flags: Int,
    @SerializedName("b") val geoFenceRect: GeoFenceRect?
) {
    /**
     * createEmpty sets only the id, widened from Int to Long, and the resource id; the name,
     * image, comment and bounds are null, and flags is 0.
     */
    companion object {
        /** A geofence known only by its id, e.g. a deleted one. */
        fun createEmpty(id: Int, resourceId: Long?) = GeoFence(id.toLong(), resourceId, null, null, null, 0, null)
    }
}
