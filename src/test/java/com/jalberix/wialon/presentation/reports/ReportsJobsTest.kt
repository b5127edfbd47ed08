/*
 * Runs whole-app flows under Robolectric through AppRun. Each flow signs in, opens the reports
 * tab, picks the trips template, optionally applies a period preset from the more menu, and
 * executes the report. runReport returns the reports controller, the unit name the screen proposed
 * and the report viewer controller. One test checks the period in the view state and the PDF
 * file's folder and name; the other checks the viewer's title, its page count and the share
 * intent.
 */
package com.jalberix.wialon.presentation.reports

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.github.barteksc.pdfviewer.PDFView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import java.io.File
import java.time.Instant
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import org.apache.pdfbox.Loader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu

/** Reports from the program's start: run one against the stand-in, view and share its PDF (a unit's quick report: UnitsListJobsTest). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SystemAccountManager::class])
class ReportsJobsTest {
    /** The row of a list that shows this text. */
    private fun AppRun.row(list: RecyclerView, text: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in texts(it) }

    /**
     * Reads the current text of the TextView with this id; the hints below are compared through
     * it.
     */
    private fun AppRun.text(id: Int) = find<TextView>(id).text.toString()

    /** Signs in, opens the reports tab, picks the unit trips template, takes the proposed unit and the preset, runs it. */
    private fun AppRun.runReport(preset: Int? = null): Triple<ReportsController, String, ReportViewerController> {
        start()
        signIn()
        openTab(NavigationMenuItemModel.ID_REPORTS)
        val reports = waitFor<ReportsController>()
        val notSelected = activity.getString(R.string.not_selected)
        // the template of trips for one unit
        click(find(R.id.reportTemplates))
        val templates = waitFor<TemplatesController<*>>().view!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Only laid-out rows are scanned, so each miss scrolls the list by half its height and
        // until tries again.
        click(until("the templates") { row(templates, "Trips and stops") ?: null.also { templates.scrollBy(0, templates.height / 2) } })
        // Picking a template closes the list, so the reports screen is waited for again before its
        // hints are read.
        waitFor<ReportsController>()
        // A unit has been proposed once the template hint names the chosen template and the object
        // hint no longer shows the not-selected text.
        until("a unit is proposed") { true.takeIf { text(R.id.templatesHint) == "Trips and stops" && text(R.id.objectsHint) != notSelected } }
        if (preset != null) {
            click(find(R.id.moreButton))
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            // Calls the popup's click listener directly with the preset's menu item; idle then
            // lets the choice reach the screen.
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(preset))
            idle()
        }
        // Read before executing, because the expected file name is built from it.
        val unit = text(R.id.objectsHint)
        click(find(R.id.executeButton))
        // The viewer comes up only once the report is ready, hence the longer wait.
        return Triple(reports, unit, waitFor<ReportViewerController>(60))
    }

    @Test
    fun aReportOnTheProposedTemplateAndUnitIsWrittenAsAPdf() = AppRun().use { app ->
        val (reports, unit, viewer) = app.runReport(R.id.yesterday)
        val state = reports.getViewState()!!
        // yesterday, from its start to its end in the server's time zone (the user's "tz" as the app holds it)
        val server = state.serverTimes!!
        // Yesterday's start is the server time in an offset built from the zone's raw offset,
        // truncated to midnight and moved back one day. rawOffset is in milliseconds, so /1000
        // gives the seconds ofTotalSeconds takes; daylight saving is not part of rawOffset.
        val start = Instant.ofEpochMilli(server.timeInMs).atZone(ZoneOffset.ofTotalSeconds(server.timeZone.rawOffset / 1000))
            .truncatedTo(ChronoUnit.DAYS).minusDays(1)
        assertEquals(start.toInstant().toEpochMilli(), state.intervalFrom)
        // The end is the last millisecond of yesterday, one before today's midnight.
        assertEquals(start.plusDays(1).toInstant().toEpochMilli() - 1, state.intervalTo)

        val file = File(viewer.filePath!!)
        // Reports are written to a reports folder under the app's filesDir.
        assertEquals(File(app.activity.filesDir, "reports"), file.parentFile)
        // %td.%<tm.%<tY formats one date as day.month.year: day and month with two digits, the
        // year with four.
        val day = String.format("%td.%<tm.%<tY", start)
        assertEquals("${unit}_Trips and stops_$day.pdf", file.name)
        // Only the first four characters are checked, the PDF header.
        assertEquals("%PDF", file.readText().take(4))
    }

    @Test
    fun theViewerShowsTheReportsPagesAndSharesTheFile() = AppRun().use { app ->
        val (_, _, viewer) = app.runReport()
        val file = File(viewer.filePath!!)
        val page = viewer.view!!
        assertEquals(file.name, page.findViewById<Toolbar>(R.id.toolbar)!!.title)
        val pdf = page.findViewById<PDFView>(R.id.pdfView)!!
        // The PDF view counts pages only after it has loaded the file, so until retries until the
        // count is above zero.
        val pages = app.until("the pages are counted") { pdf.pageCount.takeIf { it > 0 } }
        // PDFBox reads the same file and gives the page count to compare with.
        assertEquals(Loader.loadPDF(file).use { it.numberOfPages }, pages)

        // the device has an app that takes shared files
        shadowOf(app.activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "Chooser" } })
        app.click(page.findViewById<View>(R.id.shareImageButton)!!)
        // Sharing starts a chooser, which carries the SEND intent as its EXTRA_INTENT.
        val sent = shadowOf(app.activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        // The stream Uri ends with the report's file name, so the share points at the file being
        // viewed.
        assertEquals(file.name, sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
    }
}
