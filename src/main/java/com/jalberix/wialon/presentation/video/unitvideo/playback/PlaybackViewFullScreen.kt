/*
 * Plays a recorded video stream for one unit channel in full screen, starting from a given time,
 * and tracks whether playback is stopped, loading or running. getLinkAndStart sets the state to
 * LOADING, shows progress and asks the injected interactor for a link. If the lookup fails or the
 * player reports an error, stopStream runs first and then the caller gets a localized message.
 * Once the video is prepared, progress is hidden, the state becomes RUNNING and onStart runs.
 * stopStream detaches the error listener, stops the VideoView and resets the link and the state to
 * STOPPED.
 */
package com.jalberix.wialon.presentation.video.unitvideo.playback

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.views.streaming.createComponent
import com.jalberix.wialon.databinding.ViewPlaybackFullScreenBinding
import com.jalberix.wialon.di.component.ViewComponent
import com.jalberix.wialon.domain.interactor.video.GetStreamLinkFromDevice
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.visible
import javax.inject.Inject

class PlaybackViewFullScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    @Inject lateinit var getStreamLinkFromDevice: GetStreamLinkFromDevice

    var binding = ViewPlaybackFullScreenBinding.inflate(LayoutInflater.from(context), this, true)
    val component: ViewComponent by lazy { createComponent(context) }
    var streamLink: String? = null
        private set
    var chId: Int? = null
    private var timeToStart: Long? = null

    var state: StreamState = StreamState.STOPPED

    /**
     * Injection runs during construction through the lazily built component, so
     * getStreamLinkFromDevice is set before getLinkAndStart can use it.
     */
    init {
        component.inject(this)
    }

    fun stopStream() {
        binding.videoView.apply {
            // The error listener is removed before teardown, so an error raised while stopping is
            // not passed to the previous caller's onError.
            setOnErrorListener(null)
            setVideoURI(null)
            stopPlayback()
        }

        toggleProgress(false)
        streamLink = null
        state = StreamState.STOPPED
    }

    fun getLinkAndStart(
        startTime: Long,
        unitId: Long,
        channelId: Int,
        onError: (String) -> Unit,
        onStart: () -> Unit
    ) {
        chId = channelId
        state = StreamState.LOADING
        toggleProgress(true)

        getStreamLinkFromDevice.params(startTime, unitId, channelId).execute {
            // The first branch handles a failed link lookup: the view is reset to STOPPED before
            // the caller is notified.
            it.either({
                stopStream()
                onError(context.getString(R.string.live_stream_is_not_available))
            }, { link ->
                streamLink = link
                binding.videoView.apply {
                    setOnErrorListener { _, _, _ ->
                        stopStream()
                        onError(context.getString(R.string.live_stream_is_not_available))
                        // Returning true marks the error as handled, so VideoView shows no dialog
                        // of its own and does not go on to its completion listener.
                        true
                    }
                    // playback counts as running once the stream is prepared
                    setOnPreparedListener {
                        toggleProgress(false)
                        state = StreamState.RUNNING
                        onStart()
                    }
                    setVideoURI(Uri.parse(link))
                    // VideoView prepares the URI asynchronously and defers this start until
                    // preparation finishes, so RUNNING is only set in the prepared callback.
                    start()
                }
            })
        }
    }

    enum class StreamState{
        RUNNING,
        STOPPED,
        LOADING
    }

    private fun toggleProgress(show: Boolean) =
        if (show) binding.progress.visible()
        else binding.progress.invisible()

    /**
     * LOADING and RUNNING both count as not stopped.
     */
    fun isStopped() = state == StreamState.STOPPED

}
