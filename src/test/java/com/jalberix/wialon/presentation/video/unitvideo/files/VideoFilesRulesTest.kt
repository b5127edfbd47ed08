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
import java.util.SimpleTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Recorded files: the day's rows, the event handed to the preview, and deleting the selected ones. */
@RunWith(RobolectricTestRunner::class)
class VideoFilesRulesTest {
    private val zone = SimpleTimeZone(3 * 3600_000, "UTC+3")
    private val unit = appUnit().toPresentation()

    private fun tag(name: String, channel: Int, eventTime: Long, type: String = "trip_start") =
        VideoFilesTagsDomain(eventTime, type, eventTime, 30, 0, channel, 30_000, 1, 0, name)

    private val session = fake<SessionRepository> { name, _ ->
        when (name) {
            // 2023-11-14 22:13:20 UTC is already 15 November in the server's zone (UTC+3)
            "getServerTimeWithZone" -> ServerTime(1_700_000_000, zone)
            "getVideoToken" -> "video-token"
            else -> null
        }
    }

    @Test
    fun deletingSendsTheSelectedFilesAndKeepsTheRest() {
        val deleted = mutableListOf<List<Any?>>()
        val repository = fake<VideoRepository> { name, args -> if (name == "deleteVideoFiles") deleted += args; null }
        val presenter = DeleteVideoFilesPresenter(fake { _, _ -> "id" }, DeleteVideoFile(repository, session))
        var shown: List<VideoFilesItem>? = null
        presenter.attachView(object : DeleteVideoFilesContract.ContractView {
            override fun updateList(items: List<VideoFilesItem>?) { shown = items }
            override fun showProgress(show: Boolean) = Unit
        })
        val files = listOf("a", "b", "c", "d").mapIndexed { i, name -> VideoFilesItem(false, "trip_start", name, zone, 100L + i) }
        presenter.onNewViewStateInstance(unit, files)
        assertEquals(files, shown)

        // nothing selected: nothing to send
        presenter.deleteFiles(files)
        assertEquals(0, deleted.size)

        files[1].isSelected = true
        files[3].isSelected = true
        presenter.deleteFiles(files)
        waitUntil { shown!!.size == 2 }
        assertEquals(listOf(listOf("b", "d"), 300L, "video-token"), deleted.single())
        assertEquals(listOf("a", "c"), shown!!.map { it.name })
        assertNull(shown!!.firstOrNull { it.isSelected })
    }
}
