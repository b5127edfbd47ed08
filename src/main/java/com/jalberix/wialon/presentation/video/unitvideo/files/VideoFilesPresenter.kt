/*
 * Drives the recorded-files screen of a unit. On start it fetches the server time, builds a 30-day
 * calendar back from it and loads today's files. Loading a day asks for files between that day's
 * midnight and last second in the server's zone. It keeps the loaded files so a chosen row can
 * open the preview with every file of that row's event. The files field is shared state: each load
 * replaces it, and the preview reads it.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files

import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.video.VideoFile
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.video.GetVideoFiles
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.main.units.history.Calendar
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.VideoFilesItem
import com.jalberix.wialon.presentation.model.VideoFilesModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Recorded files of a unit: a calendar of the last days in server time, the files of the chosen
 * day (one row per file) and the way to the preview of one event with all of its channels.
 */
class VideoFilesPresenter @Inject constructor(
    subscriber: EventSubscriber,
    private val appNavigator: AppNavigator,
    private val getVideoFiles: GetVideoFiles,
    private val getServerTimeWithZone: GetServerTimeWithZone
) : BaseMvpPresenter<VideoFilesContract.ContractView>(subscriber), VideoFilesContract.Presenter {

    /**
     * The last server time received, set before the calendar is built.
     */
    private var serverTime: ServerTime? = null
    /** The files of the day shown last, kept to hand an event's files to the preview. */
    private var files: List<VideoFile> = emptyList()

    /**
     * Must run before showVideoFilesList is used from the view, because the calendar days the view
     * picks from come from here.
     */
    override fun onNewViewStateInstance(unit: UnitModel) {
        // On failure only the progress bar is hidden, and neither the calendar nor a list appears.
        getServerTimeWithZone.execute { result ->
            result.either({
                ifViewAttached { it.hideProgressBar() }
            }, { time ->
                serverTime = time
                // Each entry keeps the server's zone, so every later day bound is computed in that
                // zone.
                val dates = calendarDays(time)
                ifViewAttached { it.fillCalendar(dates) }
                // The first entry is today (offset 0), so the screen opens on today's files. The
                // list is never empty because it always has CALENDAR_DAYS entries.
                showVideoFilesList(unit, dates.first())
            })
        }
    }

    override fun showVideoFilesList(unit: UnitModel, calendarDate: Calendar) {
        // Midnight in seconds, for example 1700000000.
        val dayStart = startOfDay(calendarDate.date)
        // The upper bound is the day's last second, so with the start above the range is
        // 1700000000 to 1700086399 and the next midnight is left out.
        getVideoFiles.params(unit.id, dayStart, dayStart + TimeUnit.DAYS.toSeconds(1) - 1).execute { result ->
            result.either({
                // Clearing files on failure keeps the preview from opening with files of a day no
                // longer shown.
                files = emptyList()
                ifViewAttached {
                    it.updateList(emptyList())
                    it.hideProgressBar()
                }
            }, { loaded ->
                files = loaded
                // Files with no tag that has an event time produce no row.
                val items = toItems(loaded, calendarDate.date)
                ifViewAttached {
                    it.updateList(items)
                    it.hideProgressBar()
                }
            })
        }
    }

    override fun navigateToVideoFilesPreview(unit: UnitModel, item: VideoFilesItem) {
        // Gathers this event's tags from every file of the day, so an event recorded on three
        // channels gives three models. Missing values become an empty string or 0, and a missing
        // duration falls back to dur.
        val eventFiles = files.flatMap { file ->
            file.tags.filter { it.eventTime == item.eventTime }.map { tag ->
                VideoFilesModel(
                    url = file.url ?: "",
                    eventTime = tag.eventTime ?: 0L,
                    typeFlags = tag.type ?: "",
                    channel = tag.channel ?: 0,
                    duration = tag.duration ?: tag.dur ?: 0L,
                    name = tag.name
                )
            }
        }.sortedBy { it.channel }
        // No file matches, for example after a failed load emptied the list, so nothing opens.
        if (eventFiles.isEmpty()) return
        // The title is the event's date and time in the server's zone; it also keys the saved
        // camera visibility of this file.
        val titleFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault())
        // Without the item's zone, the formatter keeps the device's default zone and the title
        // shows device time.
        item.timeZone?.let { titleFormat.timeZone = it }
        // eventTime is in seconds and is turned into milliseconds for Date, so 90 becomes 90000.
        val titleTime = titleFormat.format(Date(TimeUnit.SECONDS.toMillis(item.eventTime)))
        // The same title string is later used by the preview to load and save camera visibility,
        // so a change to its format orphans the visibility already saved.
        appNavigator.showVideoFilesPreview(unit, titleTime, eventFiles)
    }

    /**
     * One row per recorded file (newest first), so that deleting a row deletes its file; the rows
     * of an event recorded on several channels each open the event with all of its channels.
     */
    private fun toItems(loaded: List<VideoFile>, day: ServerTime): List<VideoFilesItem> =
        loaded.mapNotNull { file -> file.tags.firstOrNull { it.eventTime != null } }
            .map { tag ->
                VideoFilesItem(
                    isSelected = false,
                    type = tag.type ?: "",
                    name = tag.name,
                    timeZone = day.timeZone,
                    eventTime = tag.eventTime!!
                )
            }
            .sortedByDescending { it.eventTime }

    /** Midnight of the date's day in the server's time zone, in seconds. */
    private fun startOfDay(date: ServerTime): Long {
        // The calendar is built in the server's zone, so midnight is the server's midnight rather
        // than the device's.
        val calendar = java.util.Calendar.getInstance(date.timeZone)
        // Starts from the chosen moment and keeps its date while the time fields below are zeroed.
        calendar.timeInMillis = date.timeInMs
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0)
        calendar.set(java.util.Calendar.MINUTE, 0)
        calendar.set(java.util.Calendar.SECOND, 0)
        calendar.set(java.util.Calendar.MILLISECOND, 0)
        // Returned in seconds, to match the bounds getVideoFiles takes.
        return TimeUnit.MILLISECONDS.toSeconds(calendar.timeInMillis)
    }

    /**
     * Goes back one whole day per entry from the server time, keeping the time of day; startOfDay
     * cuts each one to midnight later. Entry 2 has the time minus 172800 seconds and offset -2.
     */
    private fun calendarDays(serverTime: ServerTime): List<Calendar> =
        (0 until CALENDAR_DAYS).map { day ->
            val dayTime = serverTime.time - TimeUnit.DAYS.toSeconds(day.toLong())
            Calendar(ServerTime(dayTime, serverTime.timeZone), -day)
        }

    companion object {
        /** Days shown in the calendar strip, today included. */
        private const val CALENDAR_DAYS = 30
    }
}
