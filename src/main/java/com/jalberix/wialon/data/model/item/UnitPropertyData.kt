package com.jalberix.wialon.data.model.item

import com.jalberix.wialon.data.model.VideoTimelineModel

class UnitPropertyData(imageRotation: Int? = null, videoTimeline: VideoTimelineModel? = null)
    : PropertyData() {

    override val availableFields = setOf(
        Field.IMAGE_ROTATION,
        Field.VIDEO_TIMELINE
    )

    var imageRotation: Int?
        set(value) {
            fields[Field.IMAGE_ROTATION] = value
        }

        get() {
            // The stored value is read back if it is any number, so an Int stored by the setter
            // reads back as is; 90.7 reads back as 90.
            return (fields[Field.IMAGE_ROTATION] as? Number)?.toInt()
        }

    var videoTimeline: VideoTimelineModel?
        private set(value) {
            fields[Field.VIDEO_TIMELINE] = value
        }

        get() {
            return fields[Field.VIDEO_TIMELINE] as? VideoTimelineModel
        }


    /**
     * Runs the setters so the constructor arguments land in the fields map, including nulls.
     */
    init {
        this.imageRotation = imageRotation
        this.videoTimeline = videoTimeline
    }
}
