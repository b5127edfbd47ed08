/*
 * Logging callbacks for the unit video settings update. They are stateless objects and hold no
 * reference to any screen. Both write under one tag: a failure as a warning with its text, and a
 * success as a debug line.
 */
package com.jalberix.wialon.presentation.video.settings

import android.util.Log
import com.jalberix.wialon.domain.core.failure.Failure

/**
 * The single tag for both handlers, so one filter shows the whole update.
 */
private const val LOG_TAG = "VideoSettings"

/**
 * The update is sent when the settings screen closes, so no screen is left to tell: a failure is
 * logged, and the unit keeps the settings the server has.
 */
internal object UpdateVideoSettingsFailureHandler : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        Log.w(LOG_TAG, "Video settings were not updated: $failure")
    }
}

/** The server answers VIDEO_SETTINGS_UPDATED to the screens that show the unit; this only logs it. */
internal object UpdateVideoSettingsSuccessHandler : (Unit) -> Unit {
    override fun invoke(result: Unit) {
        Log.d(LOG_TAG, "Video settings updated")
    }
}
