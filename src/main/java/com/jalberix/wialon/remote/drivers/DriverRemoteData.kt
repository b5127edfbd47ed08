/*
 * Holds one driver read by Gson from the short JSON keys "id", "n" and "bu", plus a mutable
 * resourceId that defaults to 0.
 */
package com.jalberix.wialon.remote.drivers

import com.google.gson.annotations.SerializedName

data class DriverRemoteData(
    @SerializedName("id") val id: Long,
    @SerializedName("n") val name: String,
    @SerializedName("bu") val boundUnitId: Long,
    var resourceId: Long = 0L
) {

    override fun toString(): String {
        return "DriverRemoteData(id=$id, name=$name, boundUnitId=$boundUnitId, resourceId=$resourceId)"
    }

    companion object {
        /**
         * Placeholder that keeps only the given id, with an empty name and bound unit 0.
         */
        fun empty(driverId: Long): DriverRemoteData {
            return DriverRemoteData(driverId, "", 0L)
        }
    }

}
