/*
 * A Parcelable model of a unit's camera settings, edited in place by the settings list and sent
 * through toTripleList. enable and disable set or clear the lowest flag bit and keep isAvailable
 * in step with it, so the two always change together. The parcel methods must keep one order: the
 * camera count first, then each camera.
 */
package com.jalberix.wialon.presentation.video.settings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

/**
 * The video settings of a unit: its cameras with their names and flags. The lowest flag bit marks
 * a camera as shown (available).
 */
data class VideoSettingsPresentation(
    var cameras: MutableList<VideoSettingCameraPresentation>
) : Parcelable {

    /** How many cameras are shown. */
    val availableCameraCount: Int
        get() = cameras.count { it.isAvailable }

    /** Shows the camera with this id, adding it when the unit has no settings for it yet. */
    fun enable(id: Int) {
        val camera = cameras.firstOrNull { it.id == id }
        if (camera == null) {
            // A camera not yet in the settings is added with an empty name, the available bit as
            // its only flag and isAvailable set.
            cameras.add(VideoSettingCameraPresentation(id, "", AVAILABLE_FLAG, true))
            // Re-sorting keeps the list in id order after an insert, so enabling 2 in [1, 3] gives
            // [1, 2, 3] and row positions follow ids.
            cameras.sortBy { it.id }
        } else {
            // Only the lowest bit is set and the other bits stay, so flags 6 become 7.
            camera.flags = camera.flags or AVAILABLE_FLAG
            camera.isAvailable = true
        }
    }

    /** Hides the camera with this id. */
    fun disable(id: Int) {
        // An unknown id is ignored, because hiding a camera that has no settings changes nothing.
        cameras.firstOrNull { it.id == id }?.let { camera ->
            camera.flags = camera.flags and AVAILABLE_FLAG.inv()
            // Clearing the bit turns flags 7 into 6; isAvailable is updated with it so
            // availableCameraCount agrees.
            camera.isAvailable = false
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first, so createFromParcel knows how many cameras to read.
        parcel.writeInt(cameras.size)
        cameras.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * Bit value 1. enable and disable touch only this bit.
         */
        const val AVAILABLE_FLAG = 1

        /** (camera id, flags, name) per camera as the server's video settings take them; blank names get the default. */
        fun toTripleList(settings: VideoSettingsPresentation, context: Context): List<Triple<Int, Int, String>> =
            settings.cameras.map { Triple(it.id, it.flags, it.getValidName(context)) }

        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoSettingsPresentation> {
            override fun createFromParcel(parcel: Parcel): VideoSettingsPresentation {
                val cameras = mutableListOf<VideoSettingCameraPresentation>()
                // Reads exactly as many cameras as were counted. Writing and reading in a
                // different order would misread every value that follows.
                repeat(parcel.readInt()) {
                    cameras.add(VideoSettingCameraPresentation.createFromParcel(parcel))
                }
                return VideoSettingsPresentation(cameras)
            }

            override fun newArray(size: Int): Array<VideoSettingsPresentation?> = arrayOfNulls(size)
        }
    }
}
