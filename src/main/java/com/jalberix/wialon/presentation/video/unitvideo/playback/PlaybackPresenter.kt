/*
 * Drives the playback screen. It forwards picker, camera-selector and full-screen requests to
 * AppNavigator, and fetches server time for the view. loadPlayback converts the millisecond
 * interval to seconds and calls LoadPlayback. On success it arms timeoutTimer with a
 * LoadPlaybackCheck, which reads the unit's timeline, clips it with cutExtraVideoPlayback and
 * reports to the view. The failure, abort and check paths each cancel the timer and unsubscribe
 * from VIDEO_TIMELINE_UPDATED. The members marked internal are there for LoadPlaybackCheck to
 * reach.
 */
package com.jalberix.wialon.presentation.video.unitvideo.playback

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.TimelineSegmentDomain
import com.jalberix.wialon.domain.entities.VideoTimelineDomain
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.GetVideoUnitForMap
import com.jalberix.wialon.domain.interactor.video.LoadPlayback
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.video.settings.VideoSettingsPresentation

import java.util.Calendar

import javax.inject.Inject

class PlaybackPresenter @Inject constructor(
    subscriber: EventSubscriber,
    private val navigator: AppNavigator,
    private val serverTime: GetServerTimeWithZone,
    private val loadPlayback: LoadPlayback,
    internal val getUnitWithState: GetVideoUnitForMap,
    internal val sessionRepository: SessionRepository,
    private val analyticsPostEvent: AnalyticsPostEvent
) : BaseMvpPresenter<PlaybackContract.ContractView>(subscriber), PlaybackContract.Presenter {
    /**
     * A single timer, built with this presenter, is shared by the load callbacks, the check and
     * abortRequest.
     */
    internal val timeoutTimer = TimeoutTimer(this)

    override fun getServerTime() {
        serverTime.execute {
            // A failure to get server time is ignored, and the view keeps whatever time it had.
            it.either(ServerTimeOnFailure(), ServerTimeOnSuccess(this))
        }
    }

    override fun showFullscreen(
        videoTimelineDomain: VideoTimelineDomain,
        unitId: Long,
        channelId: Int,
        cameraName: String
    ) {
        navigator.showPlaybackFullScreen(videoTimelineDomain, unitId, channelId, cameraName)
    }

    override fun showCameraSelectorDialog(
        videoSettings: VideoSettingsPresentation,
        selectedId: Int,
        playbackController: PlaybackController
    ) {
        navigator.selectCameraForPlayback(videoSettings, selectedId, playbackController)
    }

    override fun showDatePicker(
        dateAndTime: Calendar,
        maxTime: Long?,
        playbackController: PlaybackController
    ) {
        navigator.selectDayForPlayback(dateAndTime, maxTime, playbackController)
    }

    override fun showTimePicker(
        dateAndTime: Calendar,
        from: Boolean,
        minTime: Long?,
        maxTime: Long?,
        playbackController: PlaybackController
    ) {
        navigator.selectIntervalForPlayback(
            dateAndTime,
            from,
            minTime,
            maxTime,
            playbackController
        )
    }

    /**
     * Cancels the timer and unsubscribes from timeline updates like the failure path does, but
     * posts no analytics event and shows no error.
     */
    override fun abortRequest() {
        timeoutTimer.cancel()
        unSubscribe(Event.VIDEO_TIMELINE_UPDATED)
        ifViewAttached {
            it.showLoader(false)
            it.enableExecuteButton(true)
        }
    }

    override fun loadPlayback(
        unit: UnitModel,
        intervalFromInMs: Long,
        intervalToInMs: Long,
        selectedId: Int
    ) {
        // Integer division truncates toward zero, so 1_700_000_123_999 ms becomes 1_700_000_123 s;
        // both bounds go to the server and the check in seconds.
        val timeFromServer = intervalFromInMs / 1000
        val timeToServer = intervalToInMs / 1000
        loadPlayback.params(unit.id, timeFromServer, timeToServer, selectedId).execute {
            it.either(
                LoadPlaybackOnFailure(this),
                LoadPlaybackOnSuccess(this, timeFromServer, timeToServer)
            )
        }
    }

    internal fun postIsVideoPlaybackResolved(isVideoPlaybackResolved: Boolean) {
        val analyticsEvent = AnalyticsEvent(
            event = "video_playback",
            parameter = "is_video_playback_resolved",
            value = isVideoPlaybackResolved.toString()
        )
        analyticsPostEvent.params(analyticsEvent).execute { }
    }

    /**
     * Keeps only segments that overlap the requested interval and clamps each to its bounds. For a
     * request of 100..200, the segments 50..120, 150..180, 190..260 and 200..230 become 100..120,
     * 150..180 and 190..200. The last is dropped because a segment that only touches a bound does
     * not count. The result's start and end are the requested bounds, not the original timeline's.
     */
    internal fun cutExtraVideoPlayback(
        videoTimeline: VideoTimelineDomain,
        timeFromServer: Long,
        timeToServer: Long
    ): VideoTimelineDomain =
        VideoTimelineDomain(
            startTime = timeFromServer,
            endTime = timeToServer,
            updateTime = videoTimeline.updateTime,
            timelineSegments = videoTimeline.timelineSegments.mapNotNull { item ->
                if (item.endTime > timeFromServer && item.startTime < timeToServer) {
                    // Start is clamped up to the requested start.
                    val fromServer =
                        if (item.startTime <= timeFromServer) timeFromServer else item.startTime
                    // End is clamped down to the requested end.
                    val toServer =
                        if (item.endTime >= timeToServer) timeToServer else item.endTime
                    return@mapNotNull TimelineSegmentDomain(
                        startTime = fromServer,
                        endTime = toServer
                    )
                }
                return@mapNotNull null
            }
        )

    /**
     * Resets the view so the user can retry: the loader is hidden and the execute button
     * re-enabled, an error is shown, and false is recorded.
     */
    private class LoadPlaybackOnFailure constructor(private val presenter: PlaybackPresenter) :
        (Failure) -> Unit {
        override fun invoke(p1: Failure) {
            presenter.unSubscribe(Event.VIDEO_TIMELINE_UPDATED)
            presenter.ifViewAttached {
                it.showLoader(false)
                it.playBackError()
                it.enableExecuteButton(true)
            }
            presenter.timeoutTimer.cancel()
            presenter.postIsVideoPlaybackResolved(false)
        }
    }

    private class LoadPlaybackOnSuccess constructor(
        private val presenter: PlaybackPresenter,
        private val timeFromServer: Long,
        private val timeToServer: Long
    ) : (Any) -> Unit {

        /**
         * The success value is not used. The check is armed only while a view is attached, so with
         * no view nothing is armed and no result or analytics follow.
         */
        override fun invoke(p1: Any) {
            presenter.ifViewAttached { view ->
                presenter.timeoutTimer.arm(
                    block = LoadPlaybackCheck(
                        presenter,
                        view,
                        timeFromServer,
                        timeToServer
                    )
                )
            }
        }
    }

    /**
     * Does nothing on failure.
     */
    private class ServerTimeOnFailure : (Failure) -> Unit {
        override fun invoke(p1: Failure) {
        }
    }

    private class ServerTimeOnSuccess constructor(private val presenter: PlaybackPresenter) :
        (ServerTime) -> Unit {
        /**
         * Passes the received server time to the view only if one is attached.
         */
        override fun invoke(p1: ServerTime) {
            presenter.ifViewAttached {
                it.setServerTime(p1)
            }
        }
    }
}
