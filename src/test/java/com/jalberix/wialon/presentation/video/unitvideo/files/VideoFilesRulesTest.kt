/*
 * Tests the files presenter and the delete presenter without real screens, building the
 * repositories and the navigator with fake and recording the arguments of each call. The session
 * fake fixes the server time and zone, so day bounds, row order and preview titles come out as
 * exact numbers. Each test attaches a view object and calls the presenter. waitUntil then pumps
 * the main looper until the view has received the background use case's answer.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files

import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.video.VideoFilesDomain
import com.jalberix.wialon.domain.entities.video.VideoFilesTagsDomain
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.video.DeleteVideoFile
import com.jalberix.wialon.domain.interactor.video.GetVideoFiles
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.domain.repository.VideoRepository
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.main.units.history.Calendar
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.model.VideoFilesItem
import com.jalberix.wialon.presentation.model.VideoFilesModel
import com.jalberix.wialon.presentation.video.appUnit
import com.jalberix.wialon.presentation.video.fake
import com.jalberix.wialon.presentation.video.unitvideo.files.delete.DeleteVideoFilesContract
import com.jalberix.wialon.presentation.video.unitvideo.files.delete.DeleteVideoFilesPresenter
import com.jalberix.wialon.presentation.video.waitUntil
import java.lang.ref.Reference
import java.util.SimpleTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Recorded files: the day's rows, the event handed to the preview, and deleting the selected ones.
 * A presenter holds its view weakly (Mosby), as a screen on show is held by its router; each test
 * keeps its view reachable to its end, or a garbage collection (likely in a fresh JVM, while
 * classes load) would drop the presenter's answers.
 */
@RunWith(RobolectricTestRunner::class)
class VideoFilesRulesTest {
    /**
     * A fixed 3-hour offset with no daylight rules, so every local day boundary is exactly 10800
     * seconds before the same clock time in UTC.
     */
    private val zone = SimpleTimeZone(3 * 3600_000, "UTC+3")
    private val unit = appUnit().toPresentation()

    /**
     * eventTime fills two positions and name fills the last; the remaining values are the same for
     * every tag.
     */
    private fun tag(name: String, channel: Int, eventTime: Long, type: String = "trip_start") =
        VideoFilesTagsDomain(eventTime, type, eventTime, 30, 0, channel, 30_000, 1, 0, name)

    /**
     * Answers the server time and the video token; every other session call gets null or zero.
     */
    private val session = fake<SessionRepository> { name, _ ->
        when (name) {
            // 2023-11-14 22:13:20 UTC is already 15 November in the server's zone (UTC+3)
            "getServerTimeWithZone" -> ServerTime(1_700_000_000, zone)
            "getVideoToken" -> "video-token"
            else -> null
        }
    }

    @Test
    fun aDayListsEachRecordedFileNewestFirstAndAnEventOpensWithAllItsCameras() {
        val asked = mutableListOf<List<Any?>>()
        val repository = fake<VideoRepository> { name, args ->
            if (name == "getVideoFiles") {
                asked += args
                listOf(
                    VideoFilesDomain("http://v/c1a", listOf(tag("c1a", 1, 1_700_000_100))),
                    VideoFilesDomain("http://v/old", listOf(tag("old", 1, 1_699_999_000, "manual"))),
                    VideoFilesDomain("http://v/c2a", listOf(tag("c2a", 2, 1_700_000_100)))
                )
            } else null
        }
        val previews = mutableListOf<List<Any?>>()
        val navigator = fake<AppNavigator> { name, args -> if (name == "showVideoFilesPreview") previews += args; null }
        // The first fake answers "id" to every call made on it.
        val presenter = VideoFilesPresenter(fake { _, _ -> "id" }, navigator, GetVideoFiles(repository, fake(), session), GetServerTimeWithZone(session))
        var days: List<Calendar> = emptyList()
        var rows: List<VideoFilesItem>? = null
        val view = object : VideoFilesContract.ContractView {
            override fun updateList(items: List<VideoFilesItem>) { rows = items }
            override fun fillCalendar(dates: List<Calendar>) { days = dates }
            override fun tagChosen(tag: String) = Unit
            override fun hideProgressBar() = Unit
        }
        // The view is attached before the state is set, so answers posted later reach it.
        presenter.attachView(view)

        presenter.onNewViewStateInstance(unit)
        waitUntil { rows != null }
        // the calendar runs back from today; today's files are asked for from the day's midnight
        // in the server's zone to its last second
        assertEquals(listOf(0, -1), days.take(2).map { it.offsetFromNow })
        // The arguments are unit id 300, the day's start and end, then the token. Worked bounds:
        // 1_700_000_000 + 10800 = 1_700_010_800 local seconds, whose day began at 1_700_006_400.
        // Back in UTC that is 1_699_995_600, and adding 86_399 gives 1_700_081_999.
        assertEquals(listOf(300L, 1_699_995_600L, 1_700_081_999L, "video-token"), asked.single())
        // Rows are newest first, and the two files at 1_700_000_100 appear in the order the
        // repository gave them.
        assertEquals(
            listOf("c1a" to 1_700_000_100L, "c2a" to 1_700_000_100L, "old" to 1_699_999_000L),
            rows!!.map { it.name to it.eventTime }
        )

        // Row 1 is c2a, yet the preview gets both files with that event time, one per channel.
        presenter.navigateToVideoFilesPreview(unit, rows!![1])
        val (_, title, files) = previews.single()
        // The title is the event time in the server's zone: 1_700_000_100 + 10800 - 1_700_006_400
        // = 4500 seconds after local midnight, which is 01:15:00.
        assertEquals("15.11.2023 01:15:00", title)
        assertEquals(listOf("http://v/c1a" to 1, "http://v/c2a" to 2), (files as List<*>).map { (it as VideoFilesModel).url to it.channel })
        Reference.reachabilityFence(view)
    }

    @Test
    fun deletingSendsTheSelectedFilesAndKeepsTheRest() {
        val deleted = mutableListOf<List<Any?>>()
        val repository = fake<VideoRepository> { name, args -> if (name == "deleteVideoFiles") deleted += args; null }
        val presenter = DeleteVideoFilesPresenter(fake { _, _ -> "id" }, DeleteVideoFile(repository, session))
        var shown: List<VideoFilesItem>? = null
        val view = object : DeleteVideoFilesContract.ContractView {
            override fun updateList(items: List<VideoFilesItem>?) { shown = items }
            override fun showProgress(show: Boolean) = Unit
        }
        presenter.attachView(view)
        val files = listOf("a", "b", "c", "d").mapIndexed { i, name -> VideoFilesItem(false, "trip_start", name, zone, 100L + i) }
        presenter.onNewViewStateInstance(unit, files)
        // The presenter shows the files it is given before any deletion happens.
        assertEquals(files, shown)

        // nothing selected: nothing to send
        presenter.deleteFiles(files)
        assertEquals(0, deleted.size)

        // Selecting b and d at indices 1 and 3 makes the request carry their names, then unit 300
        // and the token.
        files[1].isSelected = true
        files[3].isSelected = true
        presenter.deleteFiles(files)
        // The deletion answers from a background use case, so the looper is pumped until the list
        // shrinks to the two kept files.
        waitUntil { shown!!.size == 2 }
        assertEquals(listOf(listOf("b", "d"), 300L, "video-token"), deleted.single())
        assertEquals(listOf("a", "c"), shown!!.map { it.name })
        // The kept rows are shown with no selection left on them.
        assertNull(shown!!.firstOrNull { it.isSelected })
        Reference.reachabilityFence(view)
    }
}
