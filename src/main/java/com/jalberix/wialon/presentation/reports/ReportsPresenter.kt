/*
 * Drives the reports screen. It loads the server time, then units, groups, geofences and geofence
 * groups, and then the report templates, and picks a default template and item from the cached
 * lists. Each use-case result is an either: failures go through processLErrors and successes
 * update the cached lists or the attached view. Report execution generates a report, checks once
 * whether it is ready, and fetches its path for the view. Analytics events record the chosen
 * orientation, item type, interval length and preset.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.entities.reports.ItemType
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.sortedWithNaturalOrder
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.AnalyticsTrackScreen
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.reports.CheckReport
import com.jalberix.wialon.domain.interactor.reports.GenerateReport
import com.jalberix.wialon.domain.interactor.reports.GetItemsForReports
import com.jalberix.wialon.domain.interactor.reports.GetReport
import com.jalberix.wialon.domain.interactor.reports.GetTemplates
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.mapper.toDomain
import com.jalberix.wialon.presentation.mapper.toPresentation
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ReportsPresenter @Inject constructor(
    subscriber: EventSubscriber,
    private val serverTime: GetServerTimeWithZone,
    private val generateReport: GenerateReport,
    internal val getTemplates: GetTemplates,
    private val getItemsForReports: GetItemsForReports,
    private val getReport: GetReport,
    private val navigator: AppNavigator,
    private val checkReport: CheckReport,
    private val postAnalyticsEvent: AnalyticsPostEvent,
    internal val eventObservable: EventObservable,
    private val analyticsTrackScreen: AnalyticsTrackScreen
) : BaseMvpPresenter<ReportsContract.ContractView>(subscriber), ReportsContract.Presenter {

    /**
     * Null until the first template load succeeds; replaced whenever templates are fetched again
     * after a REPORT_TEMPLATES_UPDATE event.
     */
    internal var reportTemplates: List<TemplateModel>? = null

    /**
     * Filled by getAll, sorted in natural order; null until then, and every selection method
     * treats null as having no items.
     */
    private var allUnits: List<ItemModel>? = null

    private var allGroups: List<ItemModel>? = null

    private var geoFences: List<ItemModel>? = null

    /**
     * Geofence groups keep the resource id so template bindings of the form
     * "<resourceId>_<itemId>" can be matched.
     */
    private var geoFencesGroups: List<ItemModel>? = null

    /**
     * Written by setSelectedTemplate and reselectItem.
     */
    private var templateSelected: TemplateModel? = null

    override fun postReportOrientationAnalytics(portrait: Boolean) {
        postAnalyticsEvent.params(
            AnalyticsEvent(
                event = "report_orientation_menu",
                parameter = "type",
                value = if (portrait) {
                    "PORTRAIT_ORIENTATION"
                } else {
                    "LANDSCAPE_ORIENTATION"
                }
            )
        ).execute { }
    }

    override fun trackScreen() {
        analyticsTrackScreen.params("path_reports").execute { }
    }

    override fun executeReport(
        itemId: Long,
        itemResourceId: Long?,
        name: String,
        template: TemplateModel,
        intervalFrom: Long,
        intervalTo: Long,
        serverTime: ServerTime,
        timePreset: String,
        pageOrientation: String
    ) {
        // On success only checkReport runs; it fetches the report if it is ready, and nothing else
        // happens here when it is not.
        generateReport.params(
            itemId,
            itemResourceId,
            name,
            template.toDomain(),
            intervalFrom,
            intervalTo,
            pageOrientation
        ).execute {
            it.either({ failure -> ifViewAttached { view -> processLErrors(view, failure) } }, { checkReport() })
        }

        // The when is an expression, so it must cover every ItemType value; adding a new type
        // means adding a mapping here.
        postAnalyticsEvent(AnalyticsEvent(event = "report_type", parameter = "type", value = when(template.itemType) {
            ItemType.UNITS -> "avl_unit"
            ItemType.GROUPS -> "avl_unit_group"
            ItemType.GEOFENCES -> "avl_geozone"
            ItemType.GEOFENCES_GROUPS -> "avl_geozones_group" })
        )
        postAnalyticsEvent(AnalyticsEvent(event = "path_report_execute"))
        // Rounds the interval up to whole days: a 36-hour interval gives 1.5 and becomes 2, while
        // exactly 24 hours gives 1.
        val days = Math.ceil(((intervalTo - intervalFrom).toDouble() / TimeUnit.DAYS.toMillis(1))).toInt()
        // A one-day interval that started less than a day before the server time counts as zero days
        val corrections = if ((days == 1) && (serverTime.timeInMs - intervalFrom < TimeUnit.DAYS.toMillis(1))) 0 else days
        // Example: a 24-hour interval that started 10 hours before the server time gives days 1
        // and a gap under one day, so 0 is posted.
        postAnalyticsEvent(AnalyticsEvent(event = "report_interval_days", parameter = "days", value=corrections.toString()))
        // The preset event is sent only when a preset name was given; an empty string means a
        // custom interval.
        if (timePreset.isNotEmpty()) postAnalyticsEvent(AnalyticsEvent(event = "report_interval_preset", parameter = "datePeriod", value=timePreset))
    }

    /**
     * On success the progress indicator is hidden before the view is told the report's file path.
     */
    private fun getReport() {
        getReport.execute {
            it.either({ failure -> ifViewAttached { view -> processLErrors(view, failure) } }, { report ->
                ifViewAttached { view ->
                    view.hideProgress()
                    view.showReport(report.path)
                }
            })
        }
    }

    /**
     * A report that is not ready leads to no further call from this method; there is no retry
     * here.
     */
    override fun checkReport() {
        checkReport.execute {
            it.either({ failure -> ifViewAttached { view -> processLErrors(view, failure) } }, { isReady ->
                if (isReady) getReport()
            })
        }
    }

    override fun showReport(filePath: String) {
        navigator.showReport(filePath)
        // The same REPORT_SHOWN event is also sent by processLErrors for any failure other than
        // access denied.
        eventObservable.notify(Event.REPORT_SHOWN)
    }

    /**
     * The unit id, group id and restore flag pass through to getAll, which uses them to pick the
     * template and item.
     */
    override fun getServerTime(unitId: Long?, groupId: Long?, isRestored: Boolean) {
        serverTime.execute {
            // A server time failure is reported to the view, and items load only after the server
            // time succeeds.
            it.either({ failure -> ifViewAttached { view -> processLErrors(view, failure) } }, { time ->
                ifViewAttached { view -> view.setServerTime(time) }
                getAll(unitId, groupId, isRestored)
            })
        }
    }

    /**
     * Access-denied failures get their own message; every other failure counts as the report flow
     * ending, so REPORT_SHOWN is sent and the view shows no data.
     */
    private fun processLErrors(v: ReportsContract.ContractView, failure: Failure) {
        if (failure is Failure.AccessDeniedFailure)
            v.showAccessDeniedFailure()
        else {
            eventObservable.notify(Event.REPORT_SHOWN)
            v.showNoData()
        }
    }

    private fun getAll(unitId: Long?, groupId: Long?, isRestored: Boolean) {
        // Templates load only inside this success branch, so the cached item lists are filled
        // before selectRelevantTemplateAndItem reads them.
        getItemsForReports.execute {
            it.either({ failure -> ifViewAttached { view -> processLErrors(view, failure) } }, { items ->
                allUnits = items.units.map {
                    ItemModel(id = it.id, name = it.name, iconUrl = it.iconUrl, itemType = ItemType.UNITS)
                }.sortedWithNaturalOrder()
                allGroups = items.groups.map {
                    ItemModel(id = it.id, name = it.name, iconUrl = it.iconUrl, itemType = ItemType.GROUPS, itemIds = it.unitIds)
                }.sortedWithNaturalOrder()
                geoFences = items.geoFenceDomainEntities.map {
                    // Type and resource id are set after construction via apply; the resource id
                    // is compared with the first part of the geofence bindings.
                    ItemModel(id = it.id, name = it.name, iconUrl = it.icon, itemType = ItemType.GEOFENCES).apply {
                        geoFenceType = it.type
                        geoFenceResourceId = it.resourceId
                    }
                }.sortedWithNaturalOrder()
                geoFencesGroups = items.geoFencesGroup.map {
                    // Groups use geoFencesGroupId as their id and carry no icon.
                    ItemModel(id = it.geoFencesGroupId, name = it.name, iconUrl = null, itemType = ItemType.GEOFENCES_GROUPS).apply {
                        geoFenceResourceId = it.resourceId
                    }
                }.sortedWithNaturalOrder()

                getTemplates.execute {
                    it.either({ failure ->
                              ifViewAttached { view -> processLErrors(view, failure) }
                    }, {
                        reportTemplates = it.toPresentation()
                        // When restoring, selection returns at once and progress is not hidden
                        // here, so the view's own state is kept.
                        selectRelevantTemplateAndItem(unitId, groupId, isRestored)
                        if (!isRestored) ifViewAttached { it.hideProgress() }

                    })
                }
            })
        }
    }

    override fun attachView(view: ReportsContract.ContractView) {
        super.attachView(view)
        // Each attach subscribes again, so template updates refresh the cached list while a view
        // is attached.
        subscribe(Event.REPORT_TEMPLATES_UPDATE) { refreshTemplates() }
    }

    private fun refreshTemplates() {
        getTemplates.execute {
            // Failures are ignored and the previous list stays; no item or template is reselected
            // after a refresh.
            it.either({ }, { templates -> reportTemplates = templates.toPresentation() })
        }
    }

    /**
     * Candidates are units bound directly to the template plus the units of its bound groups; a
     * unit bound both ways appears twice, which firstOrNull and any tolerate. The current
     * selection is kept if it is among the candidates, or if there are no candidates at all.
     * Example: bindings [5] with unit 7 selected give candidates [5], no match, so unit 5 is
     * selected.
     */
    private fun selectFirstUnitOrDoNothing(currentTemplate: TemplateModel, selectedItem: ItemModel?) {
        val species = mutableListOf<ItemModel>()
        currentTemplate.unitBindings?.let { list -> allUnits?.filter { it.id in list } }?.let { it -> species.addAll(it) }
        currentTemplate.unitsByGroupBindings?.forEach {
            // Group ids missing from allGroups and unit ids missing from allUnits are skipped.
            allGroups?.firstOrNull() { model -> model.id == it }?.itemIds?.forEach { id ->
                allUnits?.firstOrNull { it.id == id }?.let { species.add(it) }
            }
        }
        // The fallback to the first unit overall is used only when there are no candidates and no
        // selection, because both other cases return first.
        val unit = species.firstOrNull()
            ?: allUnits?.firstOrNull()
        val match = species.any { selectedItem != null && it.id == selectedItem.id }
        if (match) return
        if (species.isEmpty() && selectedItem != null) return
        unit?.let { ifViewAttached { it.selectItem(unit) } }
            ?: ifViewAttached { it.showNoItem(ItemType.UNITS) }
    }

    private fun selectFirstGroupOrDoNothing(currentTemplate: TemplateModel, selectedItem: ItemModel?) {
        // A null groupsBindings counts as no bound groups, which leaves the list empty.
        val groups = allGroups?.filter { currentTemplate.groupsBindings?.any { groupId -> groupId == it.id } ?: false }
            ?: emptyList()
        val group = groups.firstOrNull() ?: allGroups?.firstOrNull()
        // Don't select group if previous selection is still there
        val match = groups.any { selectedItem != null && it.id == selectedItem.id }
        if (match) return
        if (groups.isEmpty() && selectedItem != null) return

        group?.let { ifViewAttached { it.selectItem(group) } }
            ?: ifViewAttached { it.showNoItem(ItemType.GROUPS) }
    }

    private fun selectFirstGeoFencesOrDoNothing(currentTemplate: TemplateModel, selectedItem: ItemModel?) {
        // A template with no geofence bindings gives an empty list, so the first geofence overall
        // becomes the fallback.
        val geoFences = getBindGeoFence(geoFences, currentTemplate) ?: emptyList()
        val group = geoFences.firstOrNull() ?: this.geoFences?.firstOrNull()


        val match = geoFences.any { selectedItem != null && it.id == selectedItem.id }
        if (match) return
        if (geoFences.isEmpty() && selectedItem != null) return

        group?.let { ifViewAttached { it.selectItem(group) } }
            ?: ifViewAttached { it.showNoItem(ItemType.GEOFENCES) }
    }

    private fun selectFirstGeoFencesGroupOrDoNothing(currentTemplate: TemplateModel, selectedItem: ItemModel?) {
        // The same rules as the other selectors, with bound groups found through geofence-group
        // bindings.
        val geoFences = getBindGeoFencesGroup(geoFencesGroups, currentTemplate) ?: emptyList()
        val group = geoFences.firstOrNull() ?: this.geoFencesGroups?.firstOrNull()

        // Don't select group if previous selection is still there
        val match = geoFences.any { selectedItem != null && it.id == selectedItem.id }
        if (match) return
        if (geoFences.isEmpty() && selectedItem != null) return

        group?.let { ifViewAttached { it.selectItem(group) } }
            ?: ifViewAttached { it.showNoItem(ItemType.GEOFENCES_GROUPS) }
    }

    override fun setSelectedTemplate(template: TemplateModel?) {
        templateSelected = template
    }

    /**
     * Stores the template first, then dispatches on its item type to the matching selector,
     * passing on the current selection.
     */
    override fun reselectItem(currentTemplate: TemplateModel, selectedItem: ItemModel?) {
        setSelectedTemplate(currentTemplate)
        when (currentTemplate.itemType) {
            ItemType.UNITS -> selectFirstUnitOrDoNothing(currentTemplate, selectedItem)
            ItemType.GROUPS -> selectFirstGroupOrDoNothing(currentTemplate, selectedItem)
            ItemType.GEOFENCES -> selectFirstGeoFencesOrDoNothing(currentTemplate, selectedItem)
            ItemType.GEOFENCES_GROUPS -> selectFirstGeoFencesGroupOrDoNothing(currentTemplate, selectedItem)
        }
    }

    private fun getBindGroups(items: List<ItemModel>?, template: TemplateModel?): List<ItemModel>? {
        // A null template or null bindings filter every item out; null items give null.
        return items?.filter { template?.groupsBindings?.any { templateId -> templateId == it.id } ?: false }
    }

    // Bindings have the form "<resourceId>_<itemId>"
    private fun getBindGeoFence(items: List<ItemModel>?, template: TemplateModel?): List<ItemModel>? {
        return items?.filter { model ->
            template?.geoFencesBinding?.firstOrNull {
                // Example: "12_34" matches a model with geoFenceResourceId 12 and id 34; a
                // non-numeric part makes toLong throw.
                val id = it.split("_").getOrNull(0)?.toLong()
                val templateId = it.split("_").getOrNull(1)?.toLong()
                id == model.geoFenceResourceId && templateId == model.id
            } != null
        }
    }

    private fun getBindGeoFencesGroup(items: List<ItemModel>?, template: TemplateModel?): List<ItemModel>? {
        // Same "<resourceId>_<itemId>" matching as getBindGeoFence, applied to the geofence-group
        // bindings.
        return items?.filter { model ->
            template?.geoFencesGroupBinding?.firstOrNull {
                val id = it.split("_").getOrNull(0)?.toLong()
                val templateId = it.split("_").getOrNull(1)?.toLong()
                id == model.geoFenceResourceId && templateId == model.id
            } != null
        }
    }

    /**
     * Three cases: no unit or group given, where the first template becomes the default; a unit id
     * given; or a group id given. A unit id takes priority over a group id.
     */
    override fun selectRelevantTemplateAndItem(unitId: Long?, groupId: Long?, isRestored: Boolean) {
        if (isRestored) return
        //If zero report bindings set
        if (unitId == null && groupId == null) {
            val currentReports = reportTemplates
            // With no templates, the buttons are reset and nothing is selected.
            if (currentReports.isNullOrEmpty()) {
                ifViewAttached { it.resetButtons() }
                return
            }
            // Select first template as default
            val defaultTemplate = currentReports.first()
                ifViewAttached { it.selectTemplate(defaultTemplate) }
            when (defaultTemplate.itemType) {
                ItemType.UNITS -> selectFirstUnitOrDoNothing(defaultTemplate, null)
                ItemType.GROUPS -> {
                    // Groups fall back to the first group overall; geofences and geofence groups
                    // below have no fallback and show no item when nothing is bound.
                    var defaultGroup = getBindGroups(allGroups, defaultTemplate)?.firstOrNull() ?: allGroups?.firstOrNull()
                    defaultGroup?.let {
                        ifViewAttached { it.selectItem(defaultGroup) }
                    } ?: ifViewAttached { it.showNoItem(ItemType.GROUPS) }
                }

                ItemType.GEOFENCES -> {
                    var defaultGeoFence = getBindGeoFence(geoFences, defaultTemplate)?.firstOrNull()
                    defaultGeoFence?.let {
                        ifViewAttached { it.selectItem(defaultGeoFence) }
                    } ?: ifViewAttached { it.showNoItem(ItemType.GEOFENCES) }
                }

                ItemType.GEOFENCES_GROUPS -> {
                    var defaultGeoFencesGroup = getBindGeoFencesGroup(geoFencesGroups, defaultTemplate)?.firstOrNull()
                    defaultGeoFencesGroup?.let {
                        ifViewAttached { it.selectItem(defaultGeoFencesGroup) }
                    } ?: ifViewAttached { it.showNoItem(ItemType.GEOFENCES_GROUPS) }
                }
            }

        } else if (unitId != null) {
            // An id not found in allUnits leaves selectedUnit null, so no template matches, the
            // fallback template is chosen, and no item is selected.
            val selectedUnit = allUnits?.firstOrNull { it.id == unitId }

            val reports = reportTemplates?.filter { it.unitBindings?.any { selectedUnit?.id == it } ?: false }
            if (reports?.isNotEmpty() == true) {
                ifViewAttached { it.selectTemplate(reports.first()) }
            } else {
                // The fallback is the first units template, whatever its bindings.
                reportTemplates?.firstOrNull { it.itemType == ItemType.UNITS }?.let { template ->
                    ifViewAttached { it.selectTemplate(template) }
                }
            }
            selectedUnit?.let {
                ifViewAttached { it.selectItem(selectedUnit) }
            }
        } else if (groupId != null) {
            val selectedGroup = allGroups?.firstOrNull { it.id == groupId }

            val reports = reportTemplates?.filter { it.groupsBindings?.any { selectedGroup?.id == it } ?: false }
            if (reports?.isNotEmpty() == true) {
                ifViewAttached { it.selectTemplate(reports.first()) }
            } else {
                // Unlike the units case, the fallback group template must have no group bindings
                // at all; if none exists, no template is selected.
                reportTemplates?.firstOrNull { it.itemType == ItemType.GROUPS && it.groupsBindings == null }?.let { template ->
                    ifViewAttached { it.selectTemplate(template) }
                }
            }
            selectedGroup?.let {
                ifViewAttached { it.selectItem(selectedGroup) }
            }

        }
    }
}
