/*
 * Holds one camera's id, name, flags and availability, and parcels them so camera lists can travel
 * inside a Bundle.
 */
package com.jalberix.wialon.presentation.video.settings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.jalberix.wialon.R

data class VideoSettingCameraPresentation(
    var id: Int,
    var name: String,
    var flags: Int,
    var isAvailable: Boolean
) : Parcelable {

    /**
     * A blank name falls back to the cam label plus the id, e.g. id 4 gives that label followed by
     * 4.
     */
    fun getValidName(context: Context) = if (name.isBlank()) "${context.getString(R.string.cam)} $id" else name

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        // this.flags is needed because the parameter flags hides the property here.
        parcel.writeInt(this.flags)
        parcel.writeInt(if (isAvailable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoSettingCameraPresentation> {
        /**
         * Fields must be read in the same order writeToParcel writes them.
         */
        override fun createFromParcel(parcel: Parcel): VideoSettingCameraPresentation {
            return VideoSettingCameraPresentation(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<VideoSettingCameraPresentation?> {
            return arrayOfNulls(size)
        }
    }
}
