/*
 * Carries one video file across Parcels. The private constructor reads url, eventTime, typeFlags,
 * channel, duration and name in the exact order writeToParcel writes them: string, long, string,
 * int, long, string.
 */
package com.jalberix.wialon.presentation.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A video file recorded on a unit: where to play it ([url]), when the recording starts
 * ([eventTime], s), what triggered it ([typeFlags]), the camera [channel], its [duration] (s) and
 * the name it was saved under.
 */
data class VideoFilesModel(
    val url: String,
    val eventTime: Long,
    val typeFlags: String,
    val channel: Int,
    val duration: Long,
    val name: String?
) : Parcelable {

    /**
     * url and typeFlags are non-null properties, so !! holds for parcels written by writeToParcel,
     * and only name may read back as null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeLong(eventTime)
        parcel.writeString(typeFlags)
        parcel.writeInt(channel)
        parcel.writeLong(duration)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoFilesModel> {
            override fun createFromParcel(parcel: Parcel) = VideoFilesModel(parcel)
            override fun newArray(size: Int) = arrayOfNulls<VideoFilesModel>(size)
        }
    }
}
