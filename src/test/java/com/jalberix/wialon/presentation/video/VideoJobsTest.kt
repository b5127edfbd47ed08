/*
 * Drives the app's video screens end to end through AppRun. Each test signs in against the
 * StubServer, opens the video tab, and then taps, drags and reads views the way a user does.
 * Helpers find shown views and open Truck 02's screen. Others read unit 301's files and cameras
 * straight from the server's data by reflection, so assertions compare what screens show or send
 * with what the server holds. The main looper is paused, so every wait goes through until or
 * waitFor, which idle while they poll.
 */
package com.jalberix.wialon.presentation.video

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.JsonObject
import com.jalberix.wialon.R
import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.support.views.streaming.StreamingView
import com.jalberix.wialon.presentation.video.settings.CamerasVisibilityController
import com.jalberix.wialon.presentation.video.settings.VideoSettingsController
import com.jalberix.wialon.presentation.video.unitvideo.UnitVideoController
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoFilesController
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoFilesFullScreenController
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoFilesPreviewController
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoItemsAdapter
import com.jalberix.wialon.presentation.video.unitvideo.files.delete.DeleteVideoFilesController
import com.jalberix.wialon.presentation.video.unitvideo.livestream.CamerasAndMapVisibilityController
import com.jalberix.wialon.presentation.video.unitvideo.livestream.LiveStreamController
import com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackController
import com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackFullScreenController
import com.jalberix.wialon.presentation.video.unitvideo.playback.SegmentsView
import com.jalberix.wialon.presentation.video.unitvideo.playback.SlidingWindowView
import com.jalberix.wialon.presentation.video.unitvideo.playback.save.PlaybackTagChooseController
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import org.robolectric.Shadows.shadowOf
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The video jobs from the program's start, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SystemAccountManager::class])
class VideoJobsTest {

    /**
     * Runs before every test because the flag lives on Features rather than on the run, so each
     * test sets it again whatever ran before.
     */
    @Before
    fun noGooglePlayServicesHere() {
        Features.isOwnGoogleServicesAvailable = false
    }

    /**
     * Each test gets a fresh AppRun with its own server, and use closes it even when an assertion
     * throws.
     */
    private fun runApp(block: (AppRun) -> Unit) = AppRun().use(block)

    /** The shown view with [text], or its nearest clickable parent, clicked as a user does. */
    private fun AppRun.clickWhenShown(text: String, root: View = activity.window.decorView) {
        // Only a TextView whose whole text equals text matches, and views under a hidden parent
        // are never considered.
        val view = until("\"$text\" is shown") { shown(root).firstOrNull { it is TextView && it.text.toString() == text } }
        var target: View = view
        // Labels are often not clickable themselves. The loop climbs to the first clickable
        // ancestor, or, if none is clickable, to the topmost View ancestor.
        while (!target.isClickable && target.parent is View) target = target.parent as View
        click(target)
    }

    /**
     * Collects root and its shown descendants depth first in child order. A hidden view cuts off
     * its whole subtree, since its children are not shown either.
     */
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
        // start waits for the login screen, and signIn answers null only on success. A failed
        // sign-in therefore fails here with the page's error as the actual value.
        start()
        assertEquals(null, signIn())
        // openTab idles 300 ms before tapping and scrolls the menu to the tab, so the tap is not
        // dropped.
        openTab(NavigationMenuItemModel.ID_VIDEO)
        return waitFor<VideoListController>()
    }

    /**
     * The units the video list is expected to show. The first test also checks that Truck 03 and
     * vans stay out.
     */
    private val videoUnits = listOf("Truck 01", "Truck 02")

    @Test
    fun videoUnitsListShowsTheUnitsWithVideo() = runApp { app ->
        val list = app.openVideoList()
        // takeIf yields null until exactly two rows are bound, so until keeps polling. A list that
        // settles on any other count times out after 20 seconds.
        app.until("the video units are listed") {
            list.videoUnitsListAdapter.itemCount.takeIf { it == videoUnits.size }
        }
        // texts returns every shown non-blank label under the list, headers included, hence
        // containsAll rather than equality.
        val names = app.texts(list.view!!)
        assertTrue(names.toString(), names.containsAll(videoUnits))
        assertTrue(names.none { it.startsWith("Truck 03") || it.startsWith("Van") })
    }

    @Test
    fun unitVideoScreenHasLivePlaybackAndFiles() = runApp { app ->
        app.openVideoList()
        // The unit's label is not clickable itself, so the click goes to its row, which opens the
        // unit's video screen.
        app.clickWhenShown("Truck 02")
        val screen = app.waitFor<UnitVideoController>()
        val texts = app.texts(screen.view!!)
        assertTrue(texts.toString(), texts.containsAll(listOf("Truck 02", "Live stream", "Playback", "Files")))

        // the cameras-and-map sheet: hiding a camera takes its stream off the live page
        val live = app.waitFor<LiveStreamController>()
        // Two shown StreamingViews confirm both cameras stream before the sheet opens, so the
        // later count of one is a real change.
        app.until("both cameras stream") { app.viewsIn<StreamingView>(live).takeIf { it.size == 2 } }
        app.click(screen.view!!.findViewById<View>(R.id.videoCamButton)!!)
        val sheet = app.waitFor<CamerasAndMapVisibilityController>()
        assertTrue(app.texts(sheet.view!!).containsAll(listOf("Map", "Front camera", "Cabin camera")))
        // Searching only within the sheet's view keeps the tap off any other "Cabin camera" label
        // in the window.
        app.clickWhenShown("Cabin camera", sheet.view!!)
        app.click(sheet.view!!.findViewById<View>(R.id.btn_ok)!!)
        // The live page updates after OK, so the count is polled. until returns the matching list,
        // and single below insists on exactly one.
        val streams = app.until("one camera streams") { app.viewsIn<StreamingView>(live).takeIf { it.size == 1 } }
        assertTrue(app.texts(streams.single()).contains("Front camera"))

        // Back on the list, a tap on another unit opens its video screen
        app.activity.onBackPressed()
        // until needs a non-null value, so true.takeIf turns the condition into one. It passes
        // once "Live stream" appears nowhere in the window.
        app.until("the list is back") { true.takeIf { "Live stream" !in app.texts() } }
        app.clickWhenShown("Truck 01")
        // waitFor could still find Truck 02's controller, so this polls until the first
        // UnitVideoController's view shows "Truck 01".
        app.until<View>("Truck 01's video screen is shown") { app.controllers().firstOrNull { it is UnitVideoController }?.view?.takeIf { "Truck 01" in app.texts(it) } }
    }

    /** Opens the video screen of Truck 02 (unit 301: online, two cameras, recorded trips). */
    private fun AppRun.openTruck02(): UnitVideoController {
        openVideoList()
        clickWhenShown("Truck 02")
        // Returns once the controller is attached, not once its tabs or streams have loaded;
        // callers wait for those themselves.
        return waitFor<UnitVideoController>()
    }

    /**
     * Reified, so filterIsInstance keeps only V among shown views. The controller must have a
     * view, or the !! throws.
     */
    private inline fun <reified V : View> AppRun.viewsIn(controller: com.bluelinelabs.conductor.Controller): List<V> =
        shown(controller.view!!).filterIsInstance<V>()

    /** The stand-in's recorded files of unit 301 (read from its data set). */
    private fun AppRun.filesOf301(): List<JsonObject> {
        // Reads the unit's declared field files with access checks off. If the field were renamed,
        // getDeclaredField would throw NoSuchFieldException.
        val unit = server.data().units().first { it.id() == 301L }
        val field = unit.javaClass.getDeclaredField("files").apply { isAccessible = true }
        // Copying under the unit's lock gives the test a snapshot it can filter while server
        // threads may change the list.
        @Suppress("UNCHECKED_CAST")
        return synchronized(unit) { ArrayList(field.get(unit) as List<JsonObject>) }
    }

    /**
     * Yesterday by the UTC calendar, matching utcDay. Just after UTC midnight this differs from
     * the device's local yesterday.
     */
    private fun yesterdayUtc(): LocalDate = LocalDate.now(ZoneOffset.UTC).minusDays(1)

    /**
     * Epoch seconds to a UTC date: 86400 gives 1970-01-02.
     */
    private fun utcDay(seconds: Long): LocalDate = Instant.ofEpochSecond(seconds).atZone(ZoneOffset.UTC).toLocalDate()

    @Test
    fun liveStreamLinkFromTheVideoApiGoesToThePlayer() = runApp { app ->
        app.openTruck02()
        val live = app.waitFor<LiveStreamController>()
        val stream = app.until("the cameras' streams are shown") { app.viewsIn<StreamingView>(live).firstOrNull() }
        // A down and an up 50 ms later at the same point form a tap. Sharing t as down time makes
        // them one gesture.
        val t = SystemClock.uptimeMillis()
        stream.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        stream.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        val player = stream.findViewById<VideoView>(R.id.videoView)!!
        // The VideoView's shadow records the URI given to it. It stays null until the tap's work
        // sets it, so it is polled.
        val link = app.until("the player has the stream") { shadowOf(player).videoURIString }
        // Base URL, then /v1/media/301/live_ and the channel id. With chId 1, the link ends in
        // live_1.m3u8.
        assertEquals("${app.server.baseUrl()}/v1/media/301/live_${stream.chId}.m3u8", link)
        assertEquals(1, stream.chId)
    }

    @Test
    fun playbackOfAnIntervalOpensItsTimelineAndSavesAClip() = runApp { app ->
        app.openTruck02()
        app.clickWhenShown("Playback")
        val playback = app.waitFor<PlaybackController>()
        // Waits until the from time shows text, so the screen has filled its interval before the
        // date is changed.
        app.until("the interval is set") { playback.view!!.findViewById<TextView>(R.id.fromTimeTextView)!!.text.takeIf { it.isNotBlank() } }
        // the day as the date picker's OK hands it over: yesterday, when the unit made its trips
        playback.dateChanged(yesterdayUtc().atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli())
        app.click(playback.view!!.findViewById<View>(R.id.requestButton)!!)
        // The timeline screen gets 90 seconds to appear instead of the default 20.
        val full = app.waitFor<PlaybackFullScreenController>(seconds = 90)
        val segments = app.viewsIn<SegmentsView>(full).single()
        val from = segments.startTime!!
        val to = segments.endTIme!!
        // utcDay(from + 43200) equals yesterday when from lies between noon of the day before
        // yesterday and just before noon yesterday. A start at yesterday 00:00 passes.
        assertEquals(yesterdayUtc(), utcDay(from + 12 * 3600))
        // one recorded segment per trip: the stand-in keeps two files (one per camera) per trip start
        val trips = app.filesOf301().count { utcDay(it.get("event_time").asLong) == yesterdayUtc() } / 2
        // Integer division by two: six files dated yesterday make three trips, so three segments
        // are expected.
        assertEquals(trips, segments.segments!!.size)
        // Each segment must start inside the interval and end between its own start and to.
        assertTrue(segments.segments!!.all { (a, b) -> a in from..to && b in a..to })

        // a clip of the interval saved to the unit's files, with the tag chosen for it
        app.click(full.view!!.findViewById<View>(R.id.cutIcon)!!)
        // the minute's window is centred on the first recorded second: its left bar is dragged to the middle
        val bars = full.view!!.findViewById<SlidingWindowView>(R.id.slidingView)!!
        val t = SystemClock.uptimeMillis()
        // Down at x 0, a move to half the width, then up there, all at one time. This drags the
        // left bar to the centre.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to bars.width / 2f, MotionEvent.ACTION_UP to bars.width / 2f)) {
            bars.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 5f, 0))
        }
        app.click(full.view!!.findViewById<View>(R.id.saveIcon)!!)
        val tags = app.waitFor<PlaybackTagChooseController<*>>()
        // OK accepts the tag chooser as it stands. The save happens on the server, so the next
        // step polls for it.
        app.click(tags.view!!.findViewById<View>(R.id.btn_ok)!!)
        // The clip is the first file in the server's list whose name ends in _saved.mp4.
        val clip = app.until("the stand-in saved the clip") { app.filesOf301().firstOrNull { it.get("name").asString.endsWith("_saved.mp4") } }
        // The clip's cha_n must equal the channel the full screen was opened with, read from its
        // args bundle.
        assertEquals(full.args.getInt(PlaybackFullScreenController.KEY_CHANNEL_ID).toLong(), clip.get("cha_n").asLong)
        assertTrue(clip.get("start_time").asLong in from..to)

        // rebuilt from its saved state, as after the system ended the app, it shows the same timeline
        app.recreateFromSavedState()
        val again = app.waitFor<PlaybackFullScreenController>()
        // The rebuilt controller has a new SegmentsView. Equal segment lists show the timeline was
        // restored from saved state.
        assertEquals(segments.segments, app.viewsIn<SegmentsView>(again).single().segments)
    }

    @Test
    fun videoSettingsRenameACameraAndHideAnother() = runApp { app ->
        // the server's remote configuration offers the cameras' settings; the demo user may edit the unit
        Firebase.remoteConfig.setDefaults(mapOf("is_need_to_show_cameras_visibility_settings" to true))
        val screen = app.openTruck02()
        val settingsButton = screen.view!!.findViewById<View>(R.id.videoSettingsButton)!!
        // isShown is true only if the button and all its ancestors are visible.
        assertTrue(settingsButton.isShown)
        app.click(settingsButton)
        val settings = app.waitFor<VideoSettingsController>()
        val cameras = settings.view!!.findViewById<RecyclerView>(R.id.camerasRecyclerView)!!
        // Holders are null until laid out, so until polls. Position 0's row is the one renamed
        // below.
        val front = app.until("the cameras are listed") { cameras.findViewHolderForAdapterPosition(0) }.itemView
        assertTrue(app.listTexts(cameras).containsAll(listOf("Front camera", "Cabin camera")))
        app.click(front.findViewById<View>(R.id.cameraNameLayer)!!)
        // The new name goes straight into the EditText rather than through key events.
        front.findViewById<EditText>(R.id.cameraName)!!.setText("Road camera")

        // the set of cameras: the cabin camera is switched off
        app.click(settings.view!!.findViewById<View>(R.id.setOfCameras)!!)
        val set = app.waitFor<CamerasVisibilityController<*>>()
        val slots = set.view!!.findViewById<RecyclerView>(R.id.camerasRecyclerView)!!
        // The slot list labels rows as "Cam 2". rowIn scrolls each row in until it finds one, and
        // a missing row fails on !!.
        app.click(app.rowIn(slots, "Cam 2")!!.findViewById<View>(R.id.checkBox)!!)
        app.activity.onBackPressed()
        // After the back press, the settings list is re-read row by row until "Cabin camera" has
        // left it.
        app.until("the cabin camera leaves the list") { app.listTexts(cameras).takeIf { "Cabin camera" !in it } }

        // leaving the settings sends them to the server
        app.activity.onBackPressed()
        // The server gets the new name only after the second back press leaves the settings, so it
        // is polled for.
        val sent = app.until("the stand-in has the new settings") {
            app.camerasOf301().takeIf { c -> c.any { it.get("name").asString == "Road camera" } }
        }
        // Expects exactly these two cameras in this order, with flags 1 and 0.
        assertEquals(listOf("Road camera" to 1L, "Cabin camera" to 0L), sent.map { it.get("name").asString to it.get("flags").asLong })
    }

    /** The stand-in's camera settings of unit 301. */
    private fun AppRun.camerasOf301(): List<JsonObject> {
        val unit = server.data().units().first { it.id() == 301L }
        // Reads the declared field cameras of the server's unit by reflection, with the same
        // locked copy as filesOf301.
        val field = unit.javaClass.getDeclaredField("cameras").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return synchronized(unit) { ArrayList(field.get(unit) as List<JsonObject>) }
    }

    @Test
    fun aFileOnTheFullScreenIsRebuiltFromItsSavedState() = runApp { app ->
        app.openTruck02()
        app.clickWhenShown("Files")
        val files = app.waitFor<VideoFilesController>()
        val calendar = files.view!!.findViewById<RecyclerView>(R.id.calendarVideoFiles)!!
        // Clicks the calendar's row at position 1, polled because its holder is null until bound.
        app.until("the calendar is filled") { calendar.findViewHolderForAdapterPosition(1) }.itemView.let { app.click(it) }
        val list = files.view!!.findViewById<RecyclerView>(R.id.filesRecycler)!!
        app.click(app.until("a file is listed") { list.findViewHolderForAdapterPosition(0) }.itemView)
        val preview = app.waitFor<VideoFilesPreviewController>().view!!.findViewById<RecyclerView>(R.id.videoFilesRecycler)!!
        // a double tap on the file's player opens it on the full screen
        val player = app.until("the file's player is shown") { preview.findViewHolderForAdapterPosition(0) }.itemView
        val t = SystemClock.uptimeMillis()
        // Down, up 50 ms later, and a second down at 100 ms make the double tap. No final up is
        // sent.
        for ((action, dt) in listOf(MotionEvent.ACTION_DOWN to 0L, MotionEvent.ACTION_UP to 50L, MotionEvent.ACTION_DOWN to 100L)) {
            player.findViewById<View>(R.id.videoFilesView)!!.dispatchTouchEvent(MotionEvent.obtain(t + dt, t + dt, action, 5f, 5f, 0))
        }
        // The toolbar title identifies the file. Comparing it after recreation shows the same file
        // came back.
        val title = app.waitFor<VideoFilesFullScreenController>().view!!.findViewById<Toolbar>(R.id.toolbar)!!.title
        app.recreateFromSavedState()
        assertEquals(title, app.waitFor<VideoFilesFullScreenController>().view!!.findViewById<Toolbar>(R.id.toolbar)!!.title)
    }

    @Test
    fun filesOfADayAreListedAndSelectedOnesDeleted() = runApp { app ->
        val screen = app.openTruck02()
        app.clickWhenShown("Files")
        val files = app.waitFor<VideoFilesController>()
        val calendar = files.view!!.findViewById<RecyclerView>(R.id.calendarVideoFiles)!!
        app.until("the calendar is filled") { calendar.findViewHolderForAdapterPosition(1) }.itemView.let { app.click(it) }
        val recycler = files.view!!.findViewById<RecyclerView>(R.id.filesRecycler)!!
        // The names of yesterday's files in UTC. isNotEmpty guards against the later checks
        // passing on an empty day.
        val expected = app.filesOf301().filter { utcDay(it.get("event_time").asLong) == yesterdayUtc() }.map { it.get("name").asString }
        assertTrue(expected.isNotEmpty())
        // Compared as sets, so order does not matter. The size check after it catches duplicated
        // rows.
        val listed = app.until("yesterday's files are listed") {
            (recycler.adapter as VideoItemsAdapter).items.map { it.name }.takeIf { it.toSet() == expected.toSet() }
        }
        assertEquals(expected.size, listed.size)

        app.click(screen.view!!.findViewById<View>(R.id.deleteFilesButton)!!)
        val delete = app.waitFor<DeleteVideoFilesController>()
        val rows = delete.view!!.findViewById<RecyclerView>(R.id.filesRecycler)!!
        // Waiting for position 1 ensures at least two rows exist before two are chosen.
        app.until("the files to delete are shown") { rows.findViewHolderForAdapterPosition(1) }
        // The first two shown items' names, which the two clicks below select by position.
        val chosen = (rows.adapter as VideoItemsAdapter).shownItems.take(2).map { it.name!! }
        app.click(rows.findViewHolderForAdapterPosition(0)!!.itemView)
        app.click(rows.findViewHolderForAdapterPosition(1)!!.itemView)
        app.click(delete.view!!.findViewById<View>(R.id.deleteSelected)!!)
        // Taps the confirmation's positive button. Non-empty texts show a dialog with content was
        // on screen.
        assertTrue(app.answerDialog().isNotEmpty())
        app.until("the stand-in removed the chosen files") {
            app.filesOf301().map { it.get("name").asString }.takeIf { names -> chosen.none { it in names } }
        }
        // Exactly two of yesterday's files are gone on the server, no more.
        assertEquals(expected.size - 2, app.filesOf301().count { utcDay(it.get("event_time").asLong) == yesterdayUtc() })
        val left = app.until("the deleted files leave the list") {
            (rows.adapter as VideoItemsAdapter).shownItems.map { it.name }.takeIf { it.size == expected.size - 2 }
        }
        assertTrue(chosen.none { it in left })

        // back on the day's files, the deleted ones are gone
        app.activity.onBackPressed()
        // The day's list has its own adapter; polling its items shows it refreshed after the
        // deletion.
        app.until("the day's list drops them") {
            (recycler.adapter as VideoItemsAdapter).items.map { it.name }.takeIf { it.size == expected.size - 2 }
        }
        // listTexts scrolls every row into view, so rows off screen are checked too.
        assertTrue(chosen.none { it in app.listTexts(recycler) })
    }
}
