/*
 * Wraps a main-looper Handler so that at most one delayed check is pending at a time, and the
 * block always runs on the main thread whichever thread armed it.
 */
package com.jalberix.wialon.presentation.video.unitvideo.playback

import android.os.Handler
import android.os.Looper

/**
 * Runs a playback load's check once its time is up, on the main thread. Arming again replaces the
 * pending check; cancel drops it (the presenter cancels it whenever its request ends).
 */
internal class TimeoutTimer(presenter: PlaybackPresenter) {

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun arm(block: () -> Unit, timeoutMs: Long = PLAYBACK_LOAD_TIMEOUT_MS) {
        cancel()
        val runnable = Runnable {
            // Cleared before the block runs, so the block may arm a new check, and a later cancel
            // does not try to remove a runnable that already fired.
            pending = null
            block()
        }
        pending = runnable
        handler.postDelayed(runnable, timeoutMs)
    }

    fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }

    companion object {
        /** How long the unit gets to upload the requested interval before it is checked. */
        const val PLAYBACK_LOAD_TIMEOUT_MS = 30_000L
    }
}
