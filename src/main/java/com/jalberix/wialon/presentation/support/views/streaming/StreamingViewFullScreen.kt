/*
 * Full-screen counterpart that plays a stream link on a VideoView. The link is either handed in
 * directly through startStream or fetched by getLinkAndStart. getLinkAndStart shows progress,
 * fetches the link for a unit and channel, and passes it on to startStream. A playback error stops
 * the player and fetches a fresh link. A failed fetch stops, reports through onError and posts an
 * analytics event. The state field tracks STOPPED, LOADING and RUNNING, and isStopped exposes it.
 */
package com.jalberix.wialon.presentation.support.views.streaming

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ViewStreamFullScreenBinding
import com.jalberix.wialon.di.component.ViewComponent
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.video.GetStreamLinkFromDevice
import com.jalberix.wialon.presentation.support.fitVideoCenterInside
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.visible
import javax.inject.Inject

class StreamingViewFullScreen : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    val component: ViewComponent by lazy {
        createComponent(context)
    }

    var binding: ViewStreamFullScreenBinding = ViewStreamFullScreenBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Injection runs during construction, so the lateinit use cases are ready before
     * getLinkAndStart is called.
     */
    init {
        component.inject(this)
    }

    @Inject
    lateinit var analyticsPostEvent: AnalyticsPostEvent

    @Inject
    lateinit var getStreamLinkFromDevice: GetStreamLinkFromDevice

    var state: StreamState = StreamState.STOPPED

    var chId: Int? = null

    /**
     * This can be written only from inside the view, and stopStream clears it.
     */
    var streamLink: String? = null
        private set

    enum class StreamState {
        RUNNING, STOPPED, LOADING
    }

    fun stopStream() {
        // The listener and URI are cleared before stopPlayback, so stopping cannot trigger the
        // error handler that re-fetches a link.
        binding.videoView.setOnErrorListener(null)
        binding.videoView.setVideoURI(null)
        binding.videoView.stopPlayback()
        toggleProgress(false)
        streamLink = null
        state = StreamState.STOPPED
    }

    /**
     * This does not set state itself. It stays at its previous value until the prepared listener
     * sets RUNNING.
     */
    fun startStream(streamLink: String, unitId: Long?, channelId: Int?, onError: (String) -> Unit) {
        this.streamLink = streamLink
        with(binding.videoView) {
            setVideoURI(Uri.parse(streamLink))
            setOnPreparedListener {
                fitVideoCenterInside(this, it)
                start()
                toggleProgress(false)
                state = StreamState.RUNNING
            }
            // On error a new link is fetched, so unitId and channelId must be non-null here or the
            // !! throws. Returning true marks the error as handled.
            setOnErrorListener { _, _, _ ->
                stopStream()
                getLinkAndStart(unitId!!, channelId!!, onError)
                true
            }
        }
    }

    fun getLinkAndStart(unitId: Long, channelId: Int, onError: (String) -> Unit) {
        this.chId = channelId
        state = StreamState.LOADING
        toggleProgress(true)
        getStreamLinkFromDevice.params(unitId = unitId, channelId = channelId).execute {
            // The result is applied whatever the current state is. A success chains back into
            // startStream with the same ids and callback.
            it.either({
                stopStream()
                onError.invoke(context.getString(R.string.live_stream_is_not_available))
                analyticsPostEvent.params(AnalyticsEvent("video_stream", "is_video_stream_started", "false")).execute { }
            }, { link ->
                startStream(link, unitId, channelId, onError)
            }) }
    }

    private fun toggleProgress(show: Boolean) {
        // The view is made invisible rather than gone, so it keeps its place in the layout.
        if (show) binding.progress.visible()
        else binding.progress.invisible()
    }

    val isStopped: Boolean
        get() = state == StreamState.STOPPED
}
