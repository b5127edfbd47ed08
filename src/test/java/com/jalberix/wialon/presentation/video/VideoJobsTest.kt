package com.jalberix.wialon.presentation.video

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.jalberix.wialon.R
import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.support.views.streaming.StreamingView
import com.jalberix.wialon.presentation.video.unitvideo.UnitVideoController
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoFilesController
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoItemsAdapter
import com.jalberix.wialon.presentation.video.unitvideo.files.delete.DeleteVideoFilesController
import com.jalberix.wialon.presentation.video.unitvideo.livestream.CamerasAndMapVisibilityController
import com.jalberix.wialon.presentation.video.unitvideo.livestream.LiveStreamController
import com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackController
import com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackFullScreenController
import com.jalberix.wialon.presentation.video.unitvideo.playback.SegmentsView
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import org.robolectric.Shadows.shadowOf
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The video jobs (J18-J22) from the program's start, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SystemAccountManager::class])
class VideoJobsTest {

    private fun runApp(block: (AppRun) -> Unit) = AppRun().use(block)

    /** The shown view with [text], or its nearest clickable parent, clicked as a user does. */
    private fun AppRun.clickWhenShown(text: String, root: View = activity.window.decorView) {
        val view = until("\"$text\" is shown") { shown(root).firstOrNull { it is TextView && it.text.toString() == text } }
        var target: View = view
        while (!target.isClickable && target.parent is View) target = target.parent as View
        click(target)
    }

    private fun shown(root: View): List<View> {
        val out = mutableListOf<View>()
        fun walk(v: View) {
            if (!v.isShown) return
            out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Signs in as the demo user and opens the video tab of the bottom menu. */
    private fun AppRun.openVideoList(): VideoListController {
        // This build's menu settings (BuildPropertiesInitializer) leave video out; a build with
        // video lists it, as BuildConfigProperties' own default does.
        BuildConfigProperties.NAVIGATION_MENU_SETTINGS_STRING =
            "[{\"monitoring\":{\"available\":true,\"hidden\":false}},{\"map\":{\"available\":true,\"hidden\":false}}," +
                "{\"video\":{\"available\":true,\"hidden\":false}}]"
        start()
        assertEquals(null, signIn())
        openTab(NavigationMenuItemModel.ID_VIDEO)
        return waitFor<VideoListController>()
    }

    private val videoUnits = listOf("Truck 01", "Truck 02")

    @Test
    fun j18VideoUnitsListShowsTheUnitsWithVideo() = runApp { app ->
        val list = app.openVideoList()
        app.until("the video units are listed") {
            list.videoUnitsListAdapter.itemCount.takeIf { it == videoUnits.size }
        }
        val names = app.texts(list.view!!)
        assertTrue(names.toString(), names.containsAll(videoUnits))
        assertTrue(names.none { it.startsWith("Truck 03") || it.startsWith("Van") })
    }

    private fun AppRun.openTruck02(): UnitVideoController {
        openVideoList()
        clickWhenShown("Truck 02")
        return waitFor<UnitVideoController>()
    }

    private inline fun <reified V : View> AppRun.viewsIn(controller: com.bluelinelabs.conductor.Controller): List<V> =
        shown(controller.view!!).filterIsInstance<V>()

    /** The stand-in's recorded files of unit 301 (read from its data set). */
    private fun AppRun.filesOf301(): List<JsonObject> {
        val unit = server.data().units().first { it.id() == 301L }
        val field = unit.javaClass.getDeclaredField("files").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return synchronized(unit) { ArrayList(field.get(unit) as List<JsonObject>) }
    }

    private fun yesterdayUtc(): LocalDate = LocalDate.now(ZoneOffset.UTC).minusDays(1)

    private fun utcDay(seconds: Long): LocalDate = Instant.ofEpochSecond(seconds).atZone(ZoneOffset.UTC).toLocalDate()

    @Test
    fun j20LiveStreamLinkFromTheVideoApiGoesToThePlayer() = runApp { app ->
        app.openTruck02()
        val live = app.waitFor<LiveStreamController>()
        val stream = app.until("the cameras' streams are shown") { app.viewsIn<StreamingView>(live).firstOrNull() }
        val t = SystemClock.uptimeMillis()
        stream.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        stream.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        val player = stream.findViewById<VideoView>(R.id.videoView)!!
        val link = app.until("the player has the stream") { shadowOf(player).videoURIString }
        assertEquals("${app.server.baseUrl()}/v1/media/301/live_${stream.chId}.m3u8", link)
        assertEquals(1, stream.chId)
    }

    @Test
    fun j21PlaybackOfAnIntervalOpensItsTimeline() = runApp { app ->
        app.openTruck02()
        app.clickWhenShown("Playback")
        val playback = app.waitFor<PlaybackController>()
        app.until("the interval is set") { playback.view!!.findViewById<TextView>(R.id.fromTimeTextView)!!.text.takeIf { it.isNotBlank() } }
        // the day as the date picker's OK hands it over: yesterday, when the unit made its trips
        playback.dateChanged(yesterdayUtc().atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli())
        app.click(playback.view!!.findViewById<View>(R.id.requestButton)!!)
        val full = app.waitFor<PlaybackFullScreenController>(seconds = 90)
        val segments = app.viewsIn<SegmentsView>(full).single()
        val from = segments.startTime!!
        val to = segments.endTIme!!
        assertEquals(yesterdayUtc(), utcDay(from + 12 * 3600))
        // one recorded segment per trip: the stand-in keeps two files (one per camera) per trip start
        val trips = app.filesOf301().count { utcDay(it.get("event_time").asLong) == yesterdayUtc() } / 2
        assertEquals(trips, segments.segments!!.size)
        assertTrue(segments.segments!!.all { (a, b) -> a in from..to && b in a..to })
    }

}
