/*
 * Wraps a VideoView in a layout with a progress bar, a play overlay and a title, and drives it
 * through a small state machine held in state. prepare loads a link while STOPPED and reports the
 * duration once the player is ready. play starts playback from STOPPED or PAUSED. seekTo either
 * loads the link and then seeks, or seeks the player that is already captured. stopStream resets
 * the overlay, clears the link, returns to STOPPED and cancels job.
 */
package com.jalberix.wialon.presentation.support.views.videofiles

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalberix.wialon.databinding.ViewStreamVideoBinding
import com.jalberix.wialon.presentation.support.fitVideoCenterInside
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.visible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class VideoFilesView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var binding: ViewStreamVideoBinding
    var chId: Int? = null
    var streamLink: String? = null
    /**
     * LOADING is set in tryToStartStream and is replaced by RUNNING within the same call.
     */
    var state: VideoFilesState
    /**
     * Set from the prepared listeners in prepare and seekTo, and null until one of them fires, so
     * seeks made before that are skipped.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * Cancelled whenever playback completes or stopStream runs.
     */
    var job: Deferred<Unit>? = null

    init {
        binding = ViewStreamVideoBinding.inflate(LayoutInflater.from(context), this, true)
        binding.playButton.gone()
        binding.progressBar.invisible()
        state = VideoFilesState.STOPPED
    }

    fun play(
        channelId: Int,
        streamLink: String?,
        onError: (errorName: String) -> Unit
    ) {
        // RUNNING and LOADING do nothing, so repeated calls during playback do not restart the
        // stream.
        when (state) {
            VideoFilesState.STOPPED -> tryToStartStream(streamLink, channelId, onError)
            VideoFilesState.PAUSED -> tryToStartStream(streamLink, channelId, onError)
            else -> {}
        }
    }

    // Runs the action repeatedly with the given pause until the job is cancelled
    fun CoroutineScope.launchPeriodicAsync(
        repeatMillis: Long, action: () -> Unit
    ) = this.async {
        // delay can be cancelled and isActive is checked before each run, so cancelling the
        // returned Deferred ends the loop; action runs once before the first pause.
        while (isActive) {
            action()
            delay(repeatMillis)
        }
    }

    fun stopStreamManually() {
        // The error listener is detached before the URI is cleared, so a manual stop does not
        // reach the onError callback set in tryToStartStream.
        binding.videoView.setOnErrorListener(null)
        binding.videoView.setVideoURI(null)
        stopStream()
    }

    fun pauseStream() {
        binding.videoView.pause()
        // Only the state changes here; mediaPlayer is kept, so later seekTo calls still seek while
        // paused.
        state = VideoFilesState.PAUSED
    }

    fun setStreamName(title:String){
        binding.camNameTextView.text = title
    }

    fun seekTo(
        timeInSec: Int,
        onSeekComplete: () -> Unit
    ) {
        try {
            when (state) {
                VideoFilesState.STOPPED -> {
                    // With no link, the callback is invoked at once and nothing loads.
                    binding.videoView.setVideoURI(Uri.parse(streamLink ?: return onSeekComplete()))
                    binding.videoView.setOnPreparedListener {
                        fitVideoCenterInside(binding.videoView, it)
                        mediaPlayer = it
                        hideProgressAndPlay()
                        // Seconds are converted to milliseconds, e.g. 90 s becomes 90000.
                        mediaPlayer!!.seekTo(timeInSec * 1000)
                        mediaPlayer!!.setOnSeekCompleteListener {
                            onSeekComplete()
                        }
                    }

                }
                VideoFilesState.PAUSED -> {
                    mediaPlayer?.seekTo(timeInSec * 1000)
                }
                VideoFilesState.RUNNING -> {
                    mediaPlayer?.seekTo(timeInSec * 1000)
                }
                else -> {}
            }

        } catch (e: IllegalStateException) {
            // MediaPlayer throws IllegalStateException when it is seeked in an invalid state; here
            // it is only logged.
            e.printStackTrace()
        }
    }

    private fun tryToStartStream(
        streamLink: String?,
        channelId: Int,
        onError: (errorName: String) -> Unit
    ) {
        this.chId = channelId
        state = VideoFilesState.LOADING
        binding.playButtonOverlay?.gone()
        if (state == VideoFilesState.STOPPED) return
        // The comparison runs before the overwrite, so the URI is reset only for a different link;
        // stopStream nulls streamLink, so any link after a stop counts as changed.
        val linkChanged = this.streamLink != streamLink
        this.streamLink = streamLink
        with(binding.videoView) {
            setOnErrorListener { _, what, _ ->
                stopStream()
                onError(what.toString())
                true
            }
            // Callers must pass a non-null link, since the !! throws otherwise.
            if (linkChanged) setVideoURI(Uri.parse(streamLink!!))
            startVideoUriPlaying(this, streamLink!!)
        }
    }

    private fun hideProgressAndPlay() {
        binding.progressBar.invisible()
        binding.playButtonOverlay.gone()
    }

    fun prepare(
        channelId: Int,
        streamLink: String?,
        onError: (errorName: String) -> Unit,
        onPrepared: (duration: Int) -> Unit
    ) {
        this.streamLink = streamLink
        when (state) {
            VideoFilesState.STOPPED -> {
                binding.videoView.setVideoURI(Uri.parse(streamLink))
                binding.videoView.setOnPreparedListener {
                    fitVideoCenterInside(binding.videoView, it)
                    mediaPlayer = it
                    hideProgressAndPlay()
                    // Seeks to 1 ms right after preparing, then reports the duration in
                    // milliseconds.
                    mediaPlayer!!.seekTo(1)
                    onPrepared(mediaPlayer!!.duration)
                }

            }
            else -> {}
        }
    }

    private fun startVideoUriPlaying(
        videoView: VideoView,
        link: String
    ) {
        hideProgressAndPlay()
        // RUNNING is set before start, so isVideoRunning already reports true before the VideoView
        // is playing.
        state = VideoFilesState.RUNNING
        videoView.start()
        videoView.setOnCompletionListener {
            // Reaching the end returns to STOPPED without showing the play overlay, unlike
            // stopStream.
            state = VideoFilesState.STOPPED
            job?.cancel()
        }
    }

    private fun stopStream() {
        binding.videoView.stopPlayback()
        binding.playButtonOverlay.visible()
        binding.progressBar.invisible()
        // Clearing the link makes the next tryToStartStream treat any link as changed and reload
        // the URI.
        streamLink = null
        state = VideoFilesState.STOPPED
        job?.cancel()
    }


    enum class VideoFilesState {
        RUNNING,
        STOPPED,
        LOADING,
        PAUSED
    }

    fun isVideoRunning(): Boolean {
        // LOADING counts as running, so a pending start is not treated as idle.
        return binding.videoView.isPlaying || state == VideoFilesState.LOADING
    }
}
