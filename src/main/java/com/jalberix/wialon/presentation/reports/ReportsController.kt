/*
 * Drives a report-building screen where the user picks a template, an item (unit, group, geofence
 * or geofence group), an orientation and a from/to interval, then asks the presenter to build the
 * report. Each choice is copied into a ReportsState view state so that onRestored can put it back
 * after recreation. The server time supplied through setServerTime sets the time zone for all
 * interval arithmetic and must arrive before any interval setter runs. Pickers for templates,
 * items, orientation and date-time are pushed as child controllers and report back through the
 * listener interfaces this class implements.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.entities.reports.ItemType
import com.jalberix.wialon.presentation.model.ItemModel
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerReportsBinding
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.reports.OrientationDialogController.Companion.Orientation
import com.jalberix.wialon.presentation.reports.OrientationDialogController.Companion.Orientation.LANDSCAPE
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.support.TimeUtils
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.support.common.showReportsIntervalsActions
import java.util.Calendar
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MILLISECOND
import java.util.Calendar.MINUTE
import java.util.Calendar.SECOND

/**
 * The constructor param is read as a list of two nullable ids; entry 0 feeds the first id argument
 * of presenter.getServerTime and entry 1 the second.
 */
class ReportsController(val param: Any? = null) :
    BaseViewStateController<ReportsContract.ContractView, ReportsContract.Presenter, ReportsState>(),
    RootController.RootChild, ReportsContract.ContractView, TemplatesController.TemplatesListener,
    ItemsController.ItemsListener, OrientationDialogController.TypeListener,
    DateTimePickerDialog.OnDateTimeChanged {

    private lateinit var binding: ControllerReportsBinding

    private var selectedTemplate: TemplateModel? = null
    private var selectedItem: ItemModel? = null
    private var itemType: ItemType? = null

    /**
     * Epoch milliseconds bounding the report. They stay null until setServerTime or onRestored
     * fills them, and the date pickers refuse to open while they are null.
     */
    private var intervalFrom: Long? = null
    private var intervalTo: Long? = null

    /**
     * Pending ids taken from the param. They are cleared after the first getServerTime call so
     * that later view-state events do not apply them again.
     */
    private var idsList: List<Long?>? = null
    private var serverTime: ServerTime? = null

    /**
     * Scratch calendar shared by the date picker and the interval presets. Its zone is switched to
     * the server zone before any day arithmetic.
     */
    private val dateAndTime = Calendar.getInstance()!!

    /**
     * Name of the last interval preset chosen ("week", "month", "yesterday" or "today"). It is
     * sent with executeReport and then reset; opening a date picker also clears it, so manually
     * edited intervals send an empty preset.
     */
    private var analyticCalendarPreset: String = ""

    private var currentOrientation: Orientation =
        Orientation.PORTRAIT

    override fun applyParam(param: Any?) {
        // Unchecked cast: any non-null param that is not a List fails here with
        // ClassCastException.
        idsList = param as List<Long?>?
    }

    override fun createViewState(): ReportsState {
        return ReportsState()
    }

    override fun createPresenter(): ReportsPresenter {
        return component.reportsPresenter
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.trackScreen()
    }

    override fun onNewViewStateInstance() {
        // Falls back to the constructor param when applyParam has not supplied ids. The list is
        // indexed at 0 and 1, so it needs at least two entries.
        idsList = idsList ?: param as List<Long?>?
        val itemIdToSelect = idsList

        // With no usable ids, the selected item fills one slot: its id goes first when it has no
        // itemIds and second otherwise. With ids [5, null] the call gets (5, null); with no ids
        // and a selected item id 7 that has itemIds, it gets (null, 7).
        val geofenceIdToSelect: Long? = if (itemIdToSelect == null ||
            (itemIdToSelect[0] == null && itemIdToSelect[1] == null)
        ) {
            val itemId = selectedItem?.itemIds
            if (itemId == null && selectedItem != null) {
                selectedItem!!.id
            } else null
        } else itemIdToSelect[0]

        val geofenceIdToSelectGroup: Long? = if (itemIdToSelect == null ||
            (itemIdToSelect[0] == null && itemIdToSelect[1] == null)
        ) {
            val itemId = selectedItem?.itemIds
            if (itemId != null && selectedItem != null) {
                selectedItem!!.id
            } else null
        } else itemIdToSelect[1]

        presenter.getServerTime(
            geofenceIdToSelect,
            geofenceIdToSelectGroup
        )
        idsList = null
    }

    /**
     * Unlike a new instance, a restore never falls back to selectedItem. The third argument is
     * true only when no ids are pending, so with no list the call is getServerTime(null, null,
     * true), while [3, null] gives (3, null, false).
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        super.onViewStateInstanceRestored(instanceStateRetained)
        val itemIdToSelect = idsList

        val geofencesIdsToSelect: List<Long?>? = if (itemIdToSelect != null) {
            // A list whose two entries are both null still counts as pending, so the third
            // argument here is false.
            if (itemIdToSelect[0] == null && itemIdToSelect[1] == null) {
                presenter.getServerTime(
                    null, null,
                    idsList == null
                )
                idsList = null
                return
            } else {
                itemIdToSelect
            }
        } else {
            null
        }

        presenter.getServerTime(
            geofencesIdsToSelect?.get(0),
            geofencesIdsToSelect?.get(1),
            idsList == null
        )
        idsList = null
    }

    /**
     * Reapplies saved selections. The view guard is needed because every branch writes through
     * binding.
     */
    override fun onRestored(
        currentTemplate: TemplateModel?,
        currentItem: ItemModel?,
        intervalFrom: Long?,
        intervalTo: Long?,
        serverTime: ServerTime?,
        isLoading: Boolean,
        orientation: Orientation?
    ) {
        view ?: return

        if (currentTemplate != null) {
            selectedTemplate = currentTemplate
            itemType = currentTemplate.itemType
            binding.templatesHint.text = currentTemplate.name
            disableItems(false)
        }
        if (currentItem != null) {
            selectedItem = currentItem
            binding.objectsHint.text = currentItem.name
            updateItem(currentItem.itemType)
        }
        // serverTime must be assigned before the interval setters below, because they read its
        // time zone with a non-null assertion.
        if (serverTime != null) {
            this.serverTime = serverTime
        }
        if (orientation != null) {
            currentOrientation = orientation
            binding.orientationHint.setText(
                if (orientation == LANDSCAPE)
                    R.string.reports_orientation_landscape
                else R.string.reports_orientation_portrait
            )
        }
        // true keeps the saved instants exactly instead of snapping them to day boundaries.
        if (intervalFrom != null) setFromTime(intervalFrom, true)
        if (intervalTo != null) setToTime(intervalTo, true)

        enableExecuteButton(isCanExecute())
        presenter.setSelectedTemplate(currentTemplate)
        // Resumes a report that was in progress, but only when no new ids are waiting to be
        // applied.
        if (isLoading && idsList.isNullOrEmpty()) {
            loading()
        }
    }

    /**
     * Sets the item label and icon for the template's item type. Units and groups share one icon
     * and both geofence types share another; null or any other type throws.
     */
    private fun updateItem(itemType: ItemType?) {
        view ?: return
        when (itemType) {
            ItemType.UNITS -> {
                binding.objectsTextView.text =
                    resources?.getString(R.string.reports_object)
                binding.objectsIconImageView.setImageDrawable(resources!!.getDrawable(R.drawable.ic_units, null))
            }
            ItemType.GROUPS -> {
                binding.objectsTextView.text = resources?.getString(R.string.group)
                binding.objectsIconImageView.setImageDrawable(resources!!.getDrawable(R.drawable.ic_units, null))
            }
            ItemType.GEOFENCES -> {
                binding.objectsTextView.text = resources?.getString(R.string.geofences)
                binding.objectsIconImageView.setImageDrawable(resources!!.getDrawable(R.drawable.ic_geo_menu, null))
            }
            ItemType.GEOFENCES_GROUPS -> {
                binding.objectsTextView.text =
                    resources?.getString(R.string.geofences_groups)
                binding.objectsIconImageView.setImageDrawable(resources!!.getDrawable(R.drawable.ic_geo_menu, null))
            }
            else -> {
                throw IllegalArgumentException("Invalid ItemType = $itemType")
            }
        }
    }

    override fun showProgress() {
        showProgressBar(true)
    }

    override fun hideProgress() {
        showProgressBar(false)
    }

    /**
     * Inflates the layout and wires every clickable row. The date and time text views for each end
     * open the same picker.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerReportsBinding.inflate(
            inflater,
            container,
            false
        )

        binding.moreButton.setOnClickListener { onActionsButtonClick() }

        binding.reportTemplates.setOnClickListener {
            selectTemplate()
        }

        binding.orientationLayout.setOnClickListener {
            selectOrientation()
        }

        binding.objects.setOnClickListener {
            selectObject()
        }

        binding.fromDateTextView.setOnClickListener {
            selectIntervalFrom()
        }

        binding.fromTimeTextView.setOnClickListener {
            selectIntervalFrom()
        }

        binding.toTimeTextView.setOnClickListener {
            selectIntervalTo()
        }

        binding.toDateTextView.setOnClickListener {
            selectIntervalTo()
        }

        binding.executeButton.setOnClickListener {
            // While the no-data notice shows, the execute button acts as a reset: the first tap
            // hides the notice and restores the label without building a report.
            if (binding.noData.isVisible) {
                binding.noData.gone()
                binding.executeButton.text = resources!!.getString(R.string.build_report)
                enableExecuteButton(isCanExecute())
                return@setOnClickListener
            }

            // isCanExecute checks only the item and template; the intervals and serverTime are
            // asserted non-null here, so they rely on setServerTime or onRestored having already
            // run.
            fun execute(): Boolean {
                if (!isCanExecute()) return false
                showProgressBar(true)
                presenter.executeReport(
                    selectedItem!!.id,
                    selectedItem!!.geoFenceResourceId,
                    selectedItem!!.name,
                    selectedTemplate!!,
                    intervalFrom!!,
                    intervalTo!!,
                    serverTime!!,
                    analyticCalendarPreset,
                    currentOrientation.value)
                // Cleared after each request so the same preset is not reported twice.
                analyticCalendarPreset = ""
                return true
            }
            execute()
        }

        return binding.root
    }

    /**
     * Seeds the shared calendar with the current bound so the picker opens on it; nothing happens
     * while the bound is unset.
     */
    private fun selectIntervalFrom() {
        intervalFrom?.run {
            dateAndTime.timeInMillis = this
            showDatePicker(true)
        }
    }

    private fun selectIntervalTo() {
        intervalTo?.run {
            dateAndTime.timeInMillis = this
            showDatePicker(false)
        }
    }

    /**
     * Pushed on this controller's own router, while the template and item pickers use the parent
     * controller's router.
     */
    private fun selectOrientation() {
        router.pushController(
            RouterTransaction.with(OrientationDialogController(currentOrientation, this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * Updates the hint, the field and the view state together, then sends an analytics flag that
     * is true for portrait.
     */
    override fun typeChanged(currentType: Orientation) {
        view ?: return
        binding.orientationHint.setText(
            if (currentType == LANDSCAPE)
            R.string.reports_orientation_landscape else R.string.reports_orientation_portrait
        )
        currentOrientation = currentType
        viewState?.currentOrientation = currentType
        presenter.postReportOrientationAnalytics(currentType == Orientation.PORTRAIT)
    }

    /**
     * A disabled button is also drawn at half opacity.
     */
    private fun enableExecuteButton(enableState: Boolean) {
        view ?: return
        binding.executeButton.isEnabled = enableState
        binding.executeButton.alpha =
            if (enableState) 1f else 0.5f
    }

    override fun showReport(filePath: String) {
        presenter.showReport(filePath)
        showProgressBar(false)
    }

    /**
     * true shows the overlay frame over the item row and false hides it. It is hidden once a
     * template exists and shown again by resetButtons.
     */
    private fun disableItems(disable: Boolean) {
        setVisible(disable, binding.disableFrame)
    }

    /**
     * Also moves the shared calendar to the server zone. Only bounds still unset are filled, which
     * gives today from start to end in server time: a server time of 14:30 yields 00:00:00.000 to
     * 23:59:59.999 of that day.
     */
    override fun setServerTime(time: ServerTime) {
        serverTime = time
        dateAndTime.timeZone = time.timeZone
        viewState?.serverTimes = serverTime!!

        if (intervalFrom == null) {
            setFromTime(serverTime?.timeInMs!!, false)
        }
        if (intervalTo == null) {
            setToTime(serverTime?.timeInMs!!, false)
        }
    }

    /**
     * The button is enabled whatever the selection so that the next tap can clear the notice.
     */
    override fun showNoData() {
        view ?: return
        showProgressBar(false)
        binding.noData.visible()
        binding.executeButton.text = resources!!.getString(R.string.build_report_again)
        enableExecuteButton(true)
    }

    override fun selectTemplate(template: TemplateModel) {
        presenter.setSelectedTemplate(template)
        templateChanged(template)
    }

    override fun selectItem(itemModel: ItemModel) {
        itemChanged(itemModel)
    }

    override fun showNoItem(itemType: ItemType) {
        view ?: return
        binding.objectsHint.text = resources?.getString(R.string.not_selected)
        binding.objectsTextView.text = when (itemType) {
            ItemType.UNITS -> resources?.getString(R.string.reports_object)
            ItemType.GROUPS -> resources?.getString(R.string.group)
            ItemType.GEOFENCES -> resources?.getString(R.string.geofences)
            ItemType.GEOFENCES_GROUPS -> resources?.getString(R.string.geofences_groups)
            else -> throw IllegalArgumentException("Invalid ItemType = $itemType")
        }
    }

    /**
     * Records the template, then asks the presenter to reselect an item that matches it.
     */
    override fun templateChanged(currentTemplate: TemplateModel) {
        view ?: return
        val prevSelectedTemplate = selectedTemplate
        selectedTemplate = currentTemplate
        binding.templatesHint.text = currentTemplate.name
        viewState?.setTemplate(currentTemplate)
        // The item is cleared only when both the template id and the item type differ. Switching
        // to another template with the same item type keeps the item, and a first selection, where
        // the previous template is null, clears it.
        if (prevSelectedTemplate?.id != currentTemplate.id && prevSelectedTemplate?.itemType != currentTemplate.itemType) {
            itemType = currentTemplate.itemType
            binding.objectsHint.text = resources?.getString(R.string.not_selected)
            updateItem(itemType)
            selectedItem = null
        }
        disableItems(false)
        enableExecuteButton(isCanExecute())
        presenter.reselectItem(currentTemplate, selectedItem)
    }

    override fun itemChanged(currentItem: ItemModel) {
        view ?: return
        selectedItem = currentItem
        binding.objectsHint.text = currentItem.name
        viewState?.setItem(currentItem)
        enableExecuteButton(isCanExecute())
    }

    /**
     * Intervals are not checked here; they are assumed set once the server time has arrived.
     */
    private fun isCanExecute(): Boolean = selectedItem != null && selectedTemplate != null

    private fun selectTemplate() {
        parentController?.router?.pushController(
            RouterTransaction.with(TemplatesController(selectedTemplate, selectedItem, this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * Clears both selections in fields, presenter and view state, covers the item row and disables
     * execute.
     */
    override fun resetButtons() {
        view ?: return
        presenter.setSelectedTemplate(null)
        selectedItem = null
        selectedTemplate = null
        disableItems(true)
        enableExecuteButton(isCanExecute())
        viewState?.setItem(null)
        viewState?.setTemplate(null)
        binding.templatesHint.text = resources?.getString(R.string.not_selected)
        binding.objectsHint.text = resources?.getString(R.string.not_selected)
    }

    private fun selectObject() {
        parentController?.router?.pushController(
            RouterTransaction.with(ItemsController(selectedItem, selectedTemplate, this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * With isUseTime false the instant is snapped to midnight in the server zone, so 14:30 on a
     * day becomes 00:00:00.000 of that day. Needs serverTime and an attached view.
     */
    override fun setFromTime(time: Long, isUseTime: Boolean) {
        val calendar = Calendar.getInstance(serverTime!!.timeZone)!!
        calendar.timeInMillis = time
        if (!isUseTime) {
            calendar[HOUR_OF_DAY] = 0
            calendar[MINUTE] = 0
            calendar[SECOND] = 0
            calendar[MILLISECOND] = 0
        }
        intervalFrom = calendar.timeInMillis
        binding.fromDateTextView.text =
            TimeUtils.dayOfWeekDateFormat(view!!.context, intervalFrom!!, serverTime!!.timeZone)
        binding.fromTimeTextView.text =
            " | " + TimeUtils.timeFormat(view!!.context, intervalFrom!!, serverTime!!.timeZone)

        viewState?.intervalFrom = intervalFrom!!
    }

    /**
     * With isUseTime false the instant is snapped to 23:59:59.999 of its server-zone day, making
     * the bound inclusive of the whole day.
     */
    override fun setToTime(time: Long, isUseTime: Boolean) {
        val calendar = Calendar.getInstance(serverTime!!.timeZone)!!
        calendar.timeInMillis = time
        if (!isUseTime) {
            calendar[HOUR_OF_DAY] = 23
            calendar[MINUTE] = 59
            calendar[SECOND] = 59
            calendar[MILLISECOND] = 999
        }
        intervalTo = calendar.timeInMillis
        binding.toDateTextView.text =
            TimeUtils.dayOfWeekDateFormat(view!!.context, intervalTo!!, serverTime!!.timeZone)
        binding.toTimeTextView.text =
            " | " + TimeUtils.timeFormat(view!!.context, intervalTo!!, serverTime!!.timeZone)

        viewState?.intervalTo = intervalTo!!
    }

    /**
     * Besides the spinner and the button, it records loading or idle in the view state so that
     * onRestored can resume with loading().
     */
    fun showProgressBar(value: Boolean) {
        setVisible(value, binding.reportProgressBar)
        enableExecuteButton(!value)

        if (value) viewState?.setStateLoading() else viewState?.setStateNothing()
    }

    /**
     * Shows progress and asks the presenter to check on the pending report.
     */
    override fun loading() {
        showProgressBar(true)
        presenter.checkReport()
    }

    /**
     * A new start later than the end drags the end along: with the end at 10:00 and a start picked
     * at 12:00, both become 12:00. A new end is not compared here; the picker's minDate bounds it.
     */
    override fun dateTimeChanged(isFrom: Boolean, dateTime: Long) {
        if (isFrom) {
            setFromTime(dateTime, true)
            if (intervalTo != null && intervalTo!! < dateTime) {
                setToTime(dateTime, true)
            }
        } else {
            setToTime(dateTime, true)
        }
    }

    /**
     * Bounds are shifted by the gap between the device and server raw offsets. With the device at
     * UTC+3 and the server at UTC+0, the offset is 10800000, so maxDate is the server now minus
     * three hours. Raw offsets ignore daylight saving.
     */
    private fun showDatePicker(isFrom: Boolean) {
        analyticCalendarPreset = ""

        val minDate: Long?
        val maxDate: Long?
        // Difference between the device and the server time zone offsets
        val timeOffset =
            Calendar.getInstance().timeZone.rawOffset - serverTime!!.timeZone.rawOffset
        if (isFrom) {
            minDate = null
            // The start picker is capped at the current server time, not at intervalTo, and only
            // once an end exists.
            maxDate = if (intervalTo != null) serverTime!!.timeInMs - timeOffset else null
        } else {
            minDate = if (intervalFrom != null) intervalFrom!! - timeOffset else null
            maxDate = serverTime!!.timeInMs - timeOffset
        }
        router.pushController(
            RouterTransaction.with(
                DateTimePickerDialog(
                    dateAndTime,
                    isFrom,
                    minDate,
                    maxDate,
                    this
                )
            )
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * Stops the spinner before showing the error so the button is usable again.
     */
    override fun showAccessDeniedFailure() {
        showProgressBar(false)
        showErrorAlert(resources!!.getString(R.string.access_denied))
    }

    /**
     * Fills both bounds from a preset interval menu, computed in the server zone and relative to
     * the server's current time.
     */
    private fun onActionsButtonClick() {
        val view = binding.moreButton
        view.showReportsIntervalsActions { item ->
            when (item.itemId) {
                R.id.week -> {
                    dateAndTime.timeZone = serverTime!!.timeZone
                    dateAndTime.timeInMillis = serverTime!!.timeInMs
                    // Stepping back one to seven days, whatever the locale's first day of week,
                    // gives the previous Sunday, the end of last week. The earlier timeZone
                    // assignment matters because day boundaries follow the server zone.
                    dateAndTime.add(
                        Calendar.DAY_OF_WEEK,
                        -((dateAndTime[Calendar.DAY_OF_WEEK] + 5) % 7 + 1)
                    )
                    // For a Wednesday (DAY_OF_WEEK 4) the step above is (4+5)%7+1 = 3 days back to
                    // Sunday. The end snaps to that Sunday at 23:59:59.999, and six days earlier
                    // the start snaps to Monday at 00:00.
                    setToTime(dateAndTime.timeInMillis, false)
                    dateAndTime.add(Calendar.DAY_OF_WEEK, -6)
                    setFromTime(dateAndTime.timeInMillis, false)
                    analyticCalendarPreset = "week"
                }
                R.id.month -> {
                    dateAndTime.timeZone = serverTime!!.timeZone
                    dateAndTime.timeInMillis = serverTime!!.timeInMs
                    // Steps back one month, then pins day 1 for the start and the month's last day
                    // for the end. From 15 March this gives 1 February 00:00 to 28 or 29 February
                    // 23:59:59.999.
                    dateAndTime.add(Calendar.MONTH, -1)
                    dateAndTime[Calendar.DAY_OF_MONTH] = 1
                    setFromTime(dateAndTime.timeInMillis, false)
                    dateAndTime[Calendar.DAY_OF_MONTH] =
                        dateAndTime.getActualMaximum(Calendar.DAY_OF_MONTH)
                    setToTime(dateAndTime.timeInMillis, false)
                    analyticCalendarPreset = "month"
                }
                R.id.yesterday -> {
                    serverTime?.let {
                        // Subtracts 24 hours from server now and lets the setters snap to
                        // yesterday's start and end.
                        setFromTime(it.timeInMs - DateUtils.DAY_IN_MILLIS, false)
                        setToTime(it.timeInMs - DateUtils.DAY_IN_MILLIS, false)
                    }
                    analyticCalendarPreset = "yesterday"
                }
                R.id.today -> {
                    serverTime?.let {
                        // Both bounds come from the same instant; the setters widen it to the
                        // whole current server-zone day.
                        setFromTime(it.timeInMs, false)
                        setToTime(it.timeInMs, false)
                    }
                    analyticCalendarPreset = "today"
                }
            }
            true
        }
    }
}
