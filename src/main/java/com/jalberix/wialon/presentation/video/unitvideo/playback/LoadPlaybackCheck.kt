/*
 * Decides whether a freshly loaded video timeline covers the interval the user asked for, then
 * clips it to that interval and reports either the clipped timeline or an error to the view. Every
 * branch also posts a true or false analytics result through the presenter.
 */
package com.jalberix.wialon.presentation.video.unitvideo.playback

import com.jalberix.wialon.domain.event.Event

/**
 * Checks the loaded timeline against the requested interval and reports the result to the view.
 */
internal class LoadPlaybackCheck constructor(
    private val presenter: PlaybackPresenter,
    private val view: PlaybackContract.ContractView,
    private val timeFromServer: Long,
    private val timeToServer: Long
) : () -> Unit {
    override fun invoke() {
        // The timer is cancelled before any outcome is reported, as the presenter's failure and
        // abort paths also do.
        presenter.timeoutTimer.cancel()
        val videoTimeline =
            presenter.getUnitWithState.getVideoUnitForMap()?.videoTimeline
        if (videoTimeline != null && videoTimeline.timelineSegments.isNotEmpty()) {
            // The requested interval must lie wholly inside the loaded timeline: a request of
            // 100..200 passes for a timeline of 50..300, but fails for 120..300 because it starts
            // before the timeline does.
            if (timeFromServer >= videoTimeline.startTime && timeToServer <= videoTimeline.endTime) {
                val updatedVideoTimeline =
                    presenter.cutExtraVideoPlayback(videoTimeline, timeFromServer, timeToServer)
                // Clipping keeps only segments that overlap the request, so a timeline whose
                // segments all lie at 50..90 gives an empty result for a request of 100..200, and
                // that is reported as an error.
                if (updatedVideoTimeline.timelineSegments.isEmpty()) {
                    view.playBackError()
                    presenter.postIsVideoPlaybackResolved(false)
                } else {
                    // The time zone comes from the session's server time and is set only on the
                    // clipped copy that reaches the view.
                    updatedVideoTimeline.timeZone =
                        presenter.sessionRepository.getServerTimeWithZone().timeZone
                    view.playBackOk(updatedVideoTimeline)
                    presenter.postIsVideoPlaybackResolved(true)
                }
            } else {
                view.playBackError()
                presenter.postIsVideoPlaybackResolved(false)
            }
        } else {
            view.playBackError()
            presenter.postIsVideoPlaybackResolved(false)
        }
        // Runs after every branch, so the subscription to timeline updates ends whether or not
        // playback resolved.
        presenter.unSubscribe(Event.VIDEO_TIMELINE_UPDATED)
    }
}
