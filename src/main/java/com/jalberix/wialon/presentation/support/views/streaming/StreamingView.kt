/*
 * Wraps a VideoView that plays a live camera stream whose link is fetched from a device by unit
 * and channel id. A tap through onClick moves the view through STOPPED, LOADING and RUNNING.
 * tryToStartStream fetches the link, and startVideoUriStreaming plays it once the player is
 * prepared. A failed fetch or a playback error retries until startAttempts reaches
 * maxStartAttempts, then reports through the caller's onError. stopStream is the shared reset that
 * every stop path ends in.
 */
package com.jalberix.wialon.presentation.support.views.streaming

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ViewStreamVideoBinding
import com.jalberix.wialon.di.component.ViewComponent
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.video.GetStreamLinkFromDevice
import com.jalberix.wialon.presentation.support.fitVideoCenterInside
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.visible
import javax.inject.Inject

class StreamingView : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    val component: ViewComponent by lazy {
        createComponent(context)
    }

    var binding: ViewStreamVideoBinding = ViewStreamVideoBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The injected use cases are lateinit, so injection runs during construction, before any
     * public method can use them.
     */
    init {
        component.inject(this)
    }

    @Inject
    lateinit var analyticsPostEvent: AnalyticsPostEvent

    @Inject
    lateinit var getStreamLinkFromDevice: GetStreamLinkFromDevice

    /**
     * This state drives onClick and decides whether a fetched link is still wanted.
     */
    var state: StreamState = StreamState.STOPPED

    var chId: Int? = null

    var streamLink: String? = null

    /**
     * Counts retries shared by fetch failures and playback errors. It is reset to 0 only after
     * attempts run out.
     */
    private var startAttempts = 0

    private val maxStartAttempts = 3

    enum class StreamState {
        RUNNING, STOPPED, LOADING
    }

    /**
     * The click acts as a toggle. While LOADING it is ignored, so repeated taps cannot start
     * parallel fetches.
     */
    fun onClick(channelId: Int, unitId: Long, onError: (String) -> Unit) {
        when (state) {
            StreamState.STOPPED -> tryToStartStream(unitId, channelId, onError)
            StreamState.RUNNING -> stopStream()
            StreamState.LOADING -> Unit
        }
    }

    /**
     * Both ids must be non-null, or the !! throws before anything starts.
     */
    fun startStream(unitId: Long?, channelId: Int?, onError: (String) -> Unit) =
        tryToStartStream(unitId!!, channelId!!, onError)

    /**
     * A pending fetch counts as running even though nothing is playing yet.
     */
    fun isVideoRunning(): Boolean = binding.videoView.isPlaying || state == StreamState.LOADING

    /**
     * The error listener and URI are cleared first, so stopping cannot fire the retry listener set
     * in tryToStartStream.
     */
    fun stopStreamManually() {
        binding.videoView.setOnErrorListener(null)
        binding.videoView.setVideoURI(null)
        stopStream()
    }

    fun setStreamName(title: String) = binding.camNameTextView.setText(title)

    private fun tryToStartStream(unitId: Long, channelId: Int, onError: (String) -> Unit) {
        this.chId = channelId
        state = StreamState.LOADING
        binding.progressBar.visible()
        binding.playButtonOverlay.gone()
        getStreamLinkFromDevice.params(unitId = unitId, channelId = channelId).execute {
            // The result is used only while still LOADING. If the user stopped the stream during
            // the fetch, the late result is dropped.
            if (state == StreamState.LOADING) it.either({
                // Retry fetching the link until maxStartAttempts is reached
                if (startAttempts < maxStartAttempts) tryToStartStream(unitId, channelId, onError).also { startAttempts++ }
                else {
                    // Say startAttempts is 0. Failures seen at counts 0, 1 and 2 each retry, and a
                    // failure at count 3 ends here, resets the counter to 0 and logs a failed
                    // start.
                    stopStream()
                    onError.invoke(context.getString(R.string.live_stream_is_not_available))
                    analyticsPostEvent.params(AnalyticsEvent("video_stream", "is_video_stream_started", "false")).execute { }
                    startAttempts = 0
                }
            }, { link ->
                streamLink = link
                with(binding.videoView) {
                    startVideoUriStreaming(link)
                    // Returning true marks the error as handled, and playback errors share the
                    // same retry budget as fetch failures.
                    setOnErrorListener { _, _, _ ->
                        stopStream()
                        if (startAttempts < maxStartAttempts) tryToStartStream(unitId, channelId, onError).also { startAttempts++ }
                        else {
                            onError.invoke(context.getString(R.string.live_stream_is_not_available))
                            startAttempts = 0
                        }
                        true
                    }
                }
            }) }
    }

    private fun hideProgressAndPlay() {
        binding.progressBar.invisible()
        binding.playButtonOverlay.gone()
    }

    /**
     * State becomes RUNNING only once the player is prepared. Until then isVideoRunning relies on
     * LOADING.
     */
    private fun VideoView.startVideoUriStreaming(link: String) {
        setVideoURI(Uri.parse(link))
        setOnPreparedListener {
            fitVideoCenterInside(this, it)
            hideProgressAndPlay()
            state = StreamState.RUNNING
            start()
        }
    }

    /**
     * This leaves the listeners in place. Only stopStreamManually detaches the error listener.
     */
    private fun stopStream() {
        binding.videoView.stopPlayback()
        binding.playButtonOverlay.visible()
        binding.progressBar.invisible()
        streamLink = null
        state = StreamState.STOPPED
    }


}
