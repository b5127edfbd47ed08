/*
 * Checks the playback screens' rules under Robolectric. PlaybackPresenter is built over
 * repositories made with `fake`, which answer by method name. LoadPlayback's two repositories
 * append each call they get to a list, so the test can see which requests an interval sends and
 * what outcome View_ receives. TimelineView and SegmentsView get fixed pixel sizes, so progress
 * values and positions become exact seconds. PlaybackFullScreenPresenter reads messages loaded
 * into ItemDataRepository beforehand and saves through a VideoRepository that can be made to
 * throw. Background work is awaited with waitUntil, and main-looper work runs through the shadow
 * looper.
 */
package com.jalberix.wialon.presentation.video.unitvideo.playback

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.repository.item.ItemDataRepository
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.interactor.video.GetPositionForPlayback
import com.jalberix.wialon.domain.interactor.video.SavePlayback
import com.jalberix.wialon.domain.repository.VideoRepository
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.domain.entities.TimelineSegmentDomain
import com.jalberix.wialon.domain.entities.VideoTimelineDomain
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.GetVideoUnitForMap
import com.jalberix.wialon.domain.interactor.video.LoadPlayback
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.video.appUnit
import com.jalberix.wialon.presentation.video.fake
import com.jalberix.wialon.presentation.video.waitUntil
import java.time.Duration
import java.util.SimpleTimeZone
import java.lang.ref.Reference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Playback: the loaded interval, the timeline's maths, its segments and the save window. */
@RunWith(RobolectricTestRunner::class)
class PlaybackRulesTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Builds a timeline over start..end whose segments are the given pairs, kept in the order
     * passed.
     */
    private fun timeline(start: Long, end: Long, vararg segments: Pair<Long, Long>) =
        VideoTimelineDomain(0, start, end, segments.map { TimelineSegmentDomain(it.first, it.second) })

    /**
     * Reduces a timeline to its segment pairs so whole lists can be compared with one
     * assertEquals.
     */
    private fun segments(t: VideoTimelineDomain) = t.timelineSegments.map { it.startTime to it.endTime }

    /**
     * Records only the two outcomes the tests read: the string "error", or the timeline passed to
     * playBackOk. Every other view call is ignored.
     */
    private class View_ : PlaybackContract.ContractView {
        val outcomes = mutableListOf<Any>()
        override fun setServerTime(time: ServerTime) = Unit
        override fun onCameraSelectorUpdate(selectedId: Int, name: String) = Unit
        override fun dateChanged(selectedTimeInMillis: Long) = Unit
        override fun timeChanged(isFrom: Boolean, selectedTimeInMillis: Long) = Unit
        override fun enableExecuteButton(enableExecuteButton: Boolean) = Unit
        override fun showLoader(needToShowLoader: Boolean) = Unit
        override fun playBackError() { outcomes += "error" }
        override fun playBackOk(videoTimeline: VideoTimelineDomain) { outcomes += videoTimeline }
    }

    /**
     * The session answers getVideoUnitForMap with a unit carrying the loaded timeline (null when
     * there is none), server time in a fixed UTC+3 zone, and the sid "sid"; any other call answers
     * null. Each call reaching LoadPlayback's repositories is appended to calls as its name
     * followed by its argument list, so "loadMessages[sid, 300, 100, 200]" means loadMessages got
     * sid, 300, 100 and 200.
     */
    private fun presenter(loaded: VideoTimelineDomain?, calls: MutableList<String> = mutableListOf()): PlaybackPresenter {
        val session = fake<SessionRepository> { name, _ ->
            when (name) {
                "getVideoUnitForMap" -> appUnit(videoTimeline = loaded)
                "getServerTimeWithZone" -> ServerTime(0, SimpleTimeZone(3 * 3600_000, "UTC+3"))
                "getSid" -> "sid"
                else -> null
            }
        }
        return PlaybackPresenter(
            fake { _, _ -> "id" }, fake(), GetServerTimeWithZone(session),
            LoadPlayback(fake { name, args -> calls += "$name$args"; Unit }, fake { name, args -> calls += "$name$args"; emptyList<Any>() }, session),
            GetVideoUnitForMap(session), session, AnalyticsPostEvent(fake())
        )
    }

    /**
     * Measures the view exactly at 1000 by 300 pixels and lays it out there, so the widths behind
     * progress and the cut bars are fixed and non-zero.
     */
    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1000, 300)
    }

    @Test
    fun loadedTimelineIsClippedToTheRequestedIntervalWhichItMustCover() {
        // The loaded timeline spans 50..400 and has four segments that overlap one another and
        // reach past the 100..200 interval requested below.
        val loaded = timeline(50, 400, 10L to 90L, 50L to 120L, 150L to 250L, 200L to 300L)
        val calls = mutableListOf<String>()
        val presenter = presenter(loaded, calls)
        val view = View_()
        presenter.attachView(view)

        // the interval goes to the server in whole seconds; its check waits for the unit's upload
        presenter.loadPlayback(appUnit().toPresentation(), 100_999, 200_000, 2)
        // Both repository calls run off the main thread, so the test waits for two entries before
        // it asserts their order.
        waitUntil { calls.size == 2 }
        // 100_999 ms becomes 100 s and 200_000 ms becomes 200 s, so the fraction of a second is
        // dropped, not rounded. 300 comes from the unit passed in, and 2 goes through unchanged.
        assertEquals(listOf("loadMessages[sid, 300, 100, 200]", "loadPlayback[300, 100, 200, 2]"), calls)
        // The outcome is read only after the main looper has run for the whole load timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TimeoutTimer.PLAYBACK_LOAD_TIMEOUT_MS))
        val clipped = view.outcomes.single() as VideoTimelineDomain
        assertEquals(100L to 200L, clipped.startTime to clipped.endTime)
        // Clipping to 100..200 drops 10..90, which ends before the interval. It turns 50..120 into
        // 100..120 and 150..250 into 150..200. It also drops 200..300, which would shrink to the
        // single point 200..200.
        assertEquals(listOf(100L to 120L, 150L to 200L), segments(clipped))
        // The clipped timeline carries the session's zone, the +3 h raw offset of its ServerTime.
        assertEquals(3 * 3600_000, clipped.timeZone!!.rawOffset)

        // an interval the loaded timeline does not wholly cover, or covers only with gaps, fails
        fun check(loaded: VideoTimelineDomain?, from: Long, to: Long): Any {
            val v = View_()
            LoadPlaybackCheck(presenter(loaded), v, from, to)()
            return v.outcomes.single()
        }
        // 40 starts before the loaded start 50, and 401 ends past the loaded end 400.
        assertEquals("error", check(loaded, 40, 200))
        assertEquals("error", check(loaded, 100, 401))
        // 0..400 does cover 100..200, but its only segment, 10..20, leaves nothing recorded inside
        // it. A timeline without any segments fails the same way.
        assertEquals("error", check(timeline(0, 400, 10L to 20L), 100, 200))
        assertEquals("error", check(timeline(0, 400), 100, 200))
        assertEquals("error", check(null, 100, 200))
        // At 250..400, 150..250 touches the interval only at 250 and is dropped, while 200..300 is
        // clipped to 250..300.
        assertEquals(listOf(250L to 300L), segments(check(loaded, 250, 400) as VideoTimelineDomain))
    }

    @Test
    fun timelineMapsProgressToTimeAndSkipsGapsWhilePlaying() {
        val view = TimelineView(context)
        layOut(view)
        val steps = mutableListOf<Long>()
        view.onPlaybackStepListener = { steps += it }
        // Recorded parts 1100..1200 and 1400..1500 inside 1000..1600 leave gaps before, between
        // and after them.
        view.setData(timeline(1000, 1600, 1100L to 1200L, 1400L to 1500L))

        // The asserted points lie on one straight line over the whole 1000..1600 span, gaps
        // included. Each 25_000 of progress is 150 s here, so 50_000 lands in the gap at 1300 and
        // 25_000 lands inside the first segment at 1150.
        assertEquals(1300L, view.jumpToAndGetTime(50_000))
        assertEquals(1150L, view.jumpToAndGetTime(25_000))
        assertEquals(1600L, view.jumpToAndGetTime(SEEKBAR_MAX_VALUE))
        // jumpToAndGetTime also moves the current time, which currentTimeSec reports.
        assertEquals(1600L, view.currentTimeSec)

        // playing from a gap goes on from the next segment's start
        view.jumpToAndGetTime(0)
        // Progress 0 is 1000, in the leading gap. steps is cleared so only the steps of this run
        // are checked.
        steps.clear()
        view.startMoving()
        shadowOf(Looper.getMainLooper()).idle()
        view.stopMoving()
        assertEquals(1100L, steps.last())

        // the end puts the timeline back to its start and says so
        var finished = false
        view.onTimelineFinishListener = { finished = true }
        // One progress unit short of the end, so playing has only the last stretch left.
        // Afterwards both the time and the progress are back at the start.
        view.jumpToAndGetTime(SEEKBAR_MAX_VALUE - 1)
        view.startMoving()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(finished)
        assertEquals(1000L, view.currentTimeSec)
        assertEquals(0, view.getCurrentProgress())
    }

    @Test
    fun segmentsAreDrawnInProportionToTheirTime() {
        val view = SegmentsView(context)
        view.layout(0, 0, 200, 10)
        // Segments 25..50 and 90..120 over the range 0..100, in a 200-pixel-wide view, scale at 2
        // px per second, so they span 50..100 and 180..240.
        view.drawSegments(listOf(25L to 50L, 90L to 120L), 0, 100)
        val rects = mutableListOf<Pair<Float, Float>>()
        // A Canvas subclass catches drawRect and records each rectangle's left and right edges in
        // drawing order.
        view.draw(object : Canvas() {
            override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) {
                rects += left to right
            }
        })
        // The second rectangle ends at 240, past the 200-pixel width, because 120 lies beyond the
        // range end 100 and is not cut back.
        assertEquals(listOf(50f to 100f, 180f to 240f), rects)
    }

    @Test
    fun saveWindowIsAMinuteAroundRecordedVideoNarrowedByItsBars() {
        val view = TimelineView(context)
        layOut(view)
        view.setData(timeline(1000, 1600, 1100L to 1200L, 1400L to 1500L))
        // Reads the window from saveInterval's callback as (centre time, window start, duration).
        // The callback must have run before saveInterval returns, or result!! throws.
        fun saved(): Triple<Double, Double, Int> {
            var result: Triple<Double, Double, Int>? = null
            view.saveInterval { time, from, duration -> result = Triple(time, from, duration) }
            return result!!
        }

        // 1300 lies in a gap, so the window centres on the next recorded second
        view.jumpToAndGetTime(50_000)
        // After cut mode is enabled the view is laid out again, and the bars' width is then
        // checked to be non-zero.
        view.enableCutMode()
        layOut(view)
        // The window starts 30 s before the centre 1400 and lasts 60 s.
        assertEquals(Triple(1400.0, 1370.0, 60), saved())

        // the bars never cross: each keeps to its side of the other
        val bars = view.findViewById<SlidingWindowView>(com.jalberix.wialon.R.id.slidingView)!!
        val width = bars.width.toFloat()
        assertTrue(width > 0)
        // One whole gesture per call: a down at fromX, a single move to toX, and an up there, all
        // with the same timestamp and y.
        fun drag(fromX: Float, toX: Float) {
            val t = SystemClock.uptimeMillis()
            bars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 5f, 0))
            bars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, 5f, 0))
            bars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 5f, 0))
        }
        // The left bar moves from 0 to a quarter and the right bar from full width to three
        // quarters, keeping the middle half. The start becomes 1370 + 0.25 × 60 = 1385 and the
        // duration 0.5 × 60 = 30.
        drag(0f, width * 0.25f)
        drag(width, width * 0.75f)
        assertEquals(Triple(1400.0, 1385.0, 30), saved())
        // Dragged to the full width, the left bar stops at the right bar's 0.75, and two equal
        // bars give a window of 0 seconds.
        drag(width * 0.25f, width)
        assertEquals(0.75f to 0.75f, bars.leftBarValue to bars.rightBarValue)
        assertEquals(0, saved().third)
    }

    @Test
    fun fullScreenShowsTheUnitWhereItWasAtThePlaybackTimeAndSavesAClip() {
        // A position message at time t with the given latitude. onUpdateUnit records the latitude,
        // so it shows which message was chosen.
        fun message(t: Long, lat: Double) = PositionData(lat, 13.0, 0.0, 0, 0, 9, t, null)
        val items = ItemDataRepository(
            fake { name, _ -> if (name == "loadMessages") listOf(message(100, 1.0), message(160, 2.0), message(400, 3.0)) else null },
            fake(), fake(), fake()
        )
        // Loads the messages at 100, 160 and 400 into the repository before the presenter asks it
        // for positions.
        items.loadMessages("sid", 300, 100, 400)
        val session = fake<SessionRepository> { name, _ ->
            when (name) {
                "getVideoUnitForMap" -> appUnit()
                "getVideoToken" -> "video-token"
                else -> null
            }
        }
        val saved = mutableListOf<List<Any?>>()
        var refuse = false
        // Records each savePlayback argument list. Once refuse is set it throws instead, so the
        // presenter's failure path runs.
        val video = fake<VideoRepository> { name, args ->
            if (name == "savePlayback") {
                if (refuse) throw IllegalStateException("nothing recorded")
                saved += args
            }
            null
        }
        val presenter = PlaybackFullScreenPresenter(
            GetVideoUnitForMap(session), fake(), fake { _, _ -> "id" }, GetPositionForPlayback(items),
            SavePlayback(video, session), AnalyticsPostEvent(fake())
        )
        val shown = mutableListOf<Any>()
        // held to the end: the presenter holds its view weakly, as Mosby does
        val view = object : PlaybackFullScreenContract.ContractView {
            override fun onUpdateUnit(unitModel: UnitModel) { shown += unitModel.position!!.latitude }
            override fun showSavePlaybackError() { shown += "not saved" }
            override fun showIntervalSavedMessage() { shown += "saved" }
            override fun tagChosen(tag: String) = Unit
            override fun update(isActive: Boolean) = Unit
        }
        presenter.attachView(view)

        // the message nearest to the playback time places the unit, before or after it
        presenter.getPositionForPlayback(120)
        presenter.getPositionForPlayback(131)
        presenter.getPositionForPlayback(1000)
        assertEquals(listOf<Any>(1.0, 2.0, 3.0), shown)

        shown.clear()
        // The repository gets 300 and the tag first, then 2, the two times and the duration, and
        // last the session's video token, as the saved list shows.
        presenter.saveInterval(300, 2, "manual", 1400.0, 1385.0, 30)
        waitUntil { shown.isNotEmpty() }
        assertEquals(listOf(listOf(300L, "manual", 2, 1400.0, 1385.0, 30, "video-token")), saved)
        refuse = true
        presenter.saveInterval(300, 2, "manual", 1400.0, 1385.0, 30)
        // The thrown exception becomes the view's save error, appended after the earlier success.
        waitUntil { shown.size == 2 }
        assertEquals(listOf<Any>("saved", "not saved"), shown)
        Reference.reachabilityFence(view)
    }
}
