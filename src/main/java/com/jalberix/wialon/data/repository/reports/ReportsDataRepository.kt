/*
 * Builds report PDFs and report settings from remote calls plus session data held in SessionLocal.
 * generateReport blocks concurrent runs with the isInProgress flag, requests the report bytes from
 * ReportsRemote, refreshes geofence layers, and saves the bytes through ReportsLocal under a name
 * built from the item, template and date range. Its finally block clears the flag and publishes
 * REPORT_READY on success and failure alike. Templates are fetched through ItemRemote and
 * BatchRemote, cached in SessionLocal and mapped to domain objects on each read.
 */
package com.jalberix.wialon.data.repository.reports

import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.data.toDomain
import com.jalberix.wialon.data.repository.BaseRepository
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.entities.reports.ItemType
import com.jalberix.wialon.domain.entities.reports.ReportResult
import com.jalberix.wialon.domain.entities.reports.ReportsSettings
import com.jalberix.wialon.domain.entities.reports.Template
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.ReportsRepository

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject

class ReportsDataRepository @Inject constructor(
        private val reportsLocal: ReportsLocal,
        private val reportsRemote: ReportsRemote,
        private val sessionLocal: SessionLocal,
        private val geoFenceRemote: GeoFenceRemote,
        private val batchRemote: BatchRemote,
        private val itemRemote: ItemRemote,
        private val eventObservable: EventObservable
) : ReportsRepository, BaseRepository() {

    @Throws(EnterpriseException::class, com.jalberix.wialon.domain.core.EnterpriseException::class, IOException::class)
    override fun generateReport(itemId: Long, itemResourceId: Long, name: String, template: Template, intervalFrom: Long, intervalTo: Long, pageOrientation: String): ReportResult {
        // The throw comes before the try, so the finally block does not run and the flag stays set
        // for the call already in progress.
        if (isInProgress)
            throw EnterpriseException()

        isInProgress = true
        try {
            reportsLocal.clear()
            // Geofence and geofence-group templates run on the resource and pass the chosen item
            // as the secondary object id; units and groups run on the item with secondary id 0.
            // Example: a geofence template with itemId 42 and itemResourceId 7 sends 7 and 42.
            val reportItemId = if(template.itemType == ItemType.GEOFENCES || template.itemType == ItemType.GEOFENCES_GROUPS) itemResourceId else itemId
            val reportObjectSecId = if(template.itemType == ItemType.GEOFENCES || template.itemType == ItemType.GEOFENCES_GROUPS) itemId else 0

            // Needs server time zone, language and sid in the session; any missing one throws
            // NullPointerException, which the catch rethrows unchanged. The offset is
            // TimeZone.rawOffset, in milliseconds and without daylight saving.
            val zip = reportsRemote.generateReport(reportItemId, template.resourceId,
                    template.id, intervalFrom, intervalTo,
                    sessionLocal.getServerTimeWithZone()!!.timeZone!!.rawOffset, sessionLocal.getlang()!!,
                    pageOrientation, sessionLocal.getSid()!!, reportObjectSecId)

            // Reached only after the report bytes arrive; a failure here also aborts the result.
            geoFenceRemote.updateGeoFencesLayers(sessionLocal.getResourceId(), sessionLocal.getMapZones(), sessionLocal.getZonesFlag(), sessionLocal.getSid())

            val formatFrom = dateFormat(intervalFrom)
            val formatTo = dateFormat(intervalTo)
            // When both ends fall on the same day the period is a single dd.MM.yyyy date,
            // otherwise the two dates joined by a hyphen.
            val period = if (formatFrom == formatTo) {
                formatFrom
            } else {
                "$formatFrom-$formatTo"
            }
            // The file name joins the item name, template name and period with underscores and
            // adds .pdf; the stored path goes into ReportResult.
            val path = reportsLocal.updateReportResult(zip, "${name}_${template.name}_$period.pdf")

            return ReportResult(path)
        }catch(e: Exception){
            if(e is EnterpriseException) {
                throw e.toDomain()
            }else{
                throw e
            }
        }
        finally {
            isInProgress = false
            // Listeners receive this even after a failure, so they need to check the result rather
            // than assume one exists.
            eventObservable.notify(Event.REPORT_READY)
        }
    }

    /**
     * False only while a generateReport call sits between its flag set and its finally block.
     */
    override fun isReportAvailable(): Boolean {
        return !isInProgress
    }

    override fun getReportsSettings(unitId: Long): ReportsSettings {
        return with(reportsRemote.getReportsSettings(unitId, sessionLocal.getSid()!!)){
            toDomain(this)
        }
    }

    override fun getTemplates(): List<Template>? {
        // Loads the template list for the session's resource, then fetches bindings in one batch;
        // the result is cached and read back so getCachedTemplates sees the same list.
        val templateJob = itemRemote.loadReportsTemplate(sessionLocal.getResourceId(), sessionLocal.getSid()!!)
        sessionLocal.setReportTemplates(batchRemote.getReportTemplatesWithBindings(templateJob, sessionLocal.getSid()!!))
        return sessionLocal.getReportTemplates()?.toDomain()
    }

    /**
     * Reads only the SessionLocal cache and returns null when it holds no templates.
     */
    override fun getCachedTemplates(): List<Template>? {
        return sessionLocal.getReportTemplates()?.toDomain()
    }

    override fun getReportResult(): ReportResult? {
        // Always builds a ReportResult from whatever ReportsLocal currently holds.
        return reportsLocal.getReportResult().let {
            ReportResult(it)
        }
    }

    /**
     * With no session time zone the formatter keeps the JVM default zone.
     */
    fun dateFormat(timeMs: Long): String {
        // Formatted in the server's time zone, as the interval was chosen, with a fixed US locale
        // so digits stay ASCII.
        return SimpleDateFormat("dd.MM.yyyy", Locale.US)
            .apply { sessionLocal.getServerTimeWithZone()?.timeZone?.let { timeZone = it } }
            .format(timeMs).toString()
    }

    /**
     * Shared guard between generateReport and isReportAvailable.
     */
    var isInProgress: Boolean = false
}
