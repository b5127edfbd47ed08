/*
 * Shows the information sections for one unit as an expandable list and keeps that list in step
 * with what the presenter delivers. Loading starts in onNewViewStateInstance, onRestoreViewState
 * or changeUnit. Each path calls presenter.loadSections, and the result arrives in
 * onSectionsLoaded. That method stores the per-section configuration in `section` and builds every
 * adapter section through prepareSection. Later calls such as onUnitUpdated, onHwLoaded and
 * onUpdateSensorsInfo refresh single sections against the same configuration. The unit id is kept
 * in `args`, which reloads read from, and a one-time tooltip pointing at the section settings
 * button is built in showTooltip and placed by showTooltipIfNeeded.
 */
package com.jalberix.wialon.presentation.main.units.info

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalberix.wialon.data.model.InfoSectionType
import com.jalberix.wialon.databinding.ControllerUnitInfoBinding
import com.jalberix.wialon.domain.entities.InfoSectionItem
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.main.units.UnitChangeable
import com.jalberix.wialon.presentation.main.units.UnitController
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.settings.infosections.InfoSectionController
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.convertKmToMiles
import com.jalberix.wialon.presentation.support.convertMilesToKm
import com.jalberix.wialon.presentation.support.distanceFormat
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.support.views.PromoView
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.overlay.BalloonOverlayRect
import com.skydoves.balloon.showAlignTop

/**
 * The constructor values are copied into `args` in the init block, so the Bundle constructor can
 * rebuild the controller for the same unit.
 */
class UnitInfoController(private var unitId: Long, private var unitName: String?, isFromMap: Boolean = false) :
    BaseViewStateController<UnitInfoContract.ContractView, UnitInfoContract.Presenter, UnitInfoState>(),
    UnitInfoContract.ContractView,
    UnitChangeable {

    private lateinit var binding: ControllerUnitInfoBinding

    /**
     * Set to true by showTooltip and back to false when the user closes the promo. It gates
     * showTooltipIfNeeded.
     */
    private var isNeedToShowTooltip: Boolean = false

    /**
     * Built by showTooltip only while an activity is present, and nulled by dismissPromo.
     */
    private var promoForInfo: Balloon? = null

    /**
     * The last model passed to onUpdateUnit.
     */
    private var unitModel: UnitModel? = null

    /**
     * Per-section configuration from onSectionsLoaded. Every section builder looks up its entry by
     * type, and an absent or hidden entry removes that section from the adapter.
     */
    var section: List<InfoSectionItem> = emptyList()

    /**
     * The click listener copies the tapped value to the clipboard. A SectionChild supplies title
     * and value, a Section supplies name and value, and any other item copies an empty string with
     * an empty label.
     */
    private val sectionsAdapter = SectionsAdapter(object : OnItemClickListener<Any> {
        override fun onItemClick(item: Any, v: View, position: Int) {
            val value: String
            var title = ""
            if (item is SectionChild) {
                value = item.value
                title = item.title
            } else {
                value = if (item is Section) {
                    title = item.name
                    item.value
                } else {
                    ""
                }
            }
            // With no activity the clipboard is null and nothing is copied, but the alert below is
            // still shown.
            val clipboard: ClipboardManager? = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = ClipData.newPlainText(title, value)
            clipboard?.setPrimaryClip(clip)
            showMessageAlert("\"$value\" ${activity?.getString(com.jalberix.wialon.R.string.copied)?.lowercase()}")
        }
    }) { section, isOpen ->
        val sectionLog = when (section.name) {
            // The second lambda is the expand/collapse callback. It maps the displayed section
            // name back to a fixed key by comparing it with localized string resources, so a name
            // matching none of them yields an empty key.
            getString(com.jalberix.wialon.R.string.custom_fields) -> "custom_fields"
            getString(com.jalberix.wialon.R.string.sensors) -> "sensors"
            getString(com.jalberix.wialon.R.string.profile) -> "profile"
            getString(com.jalberix.wialon.R.string.connectivity_settings) -> "hardware"
            getString(com.jalberix.wialon.R.string.counters) -> "counters"
            getString(com.jalberix.wialon.R.string.message_params) -> "parameters"
            getString(com.jalberix.wialon.R.string.trailers) -> "trailers"
            getString(com.jalberix.wialon.R.string.drivers) -> "drivers"
            else -> ""
        }
        // Analytics are sent only when a recognised section is opened; collapsing is not logged.
        if (sectionLog.isNotBlank() && isOpen) {
            presenter.postAnalyticsSectionEvent(sectionLog)
        }
        // The open state is reported for every toggle, including those with an empty key.
        presenter.updateOpenStateSections(sectionLog, isOpen)
    }

    /**
     * IsFromMap is only stored here; no shown code reads it back.
     */
    init {
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        args.putBoolean("IsFromMap", isFromMap)
    }

    /**
     * Reads the same keys the init block writes. Absent keys give 0, null and false, following
     * Bundle's defaults.
     */
    constructor(args: Bundle) : this(
        args.getLong("UnitId"),
        args.getString("UnitName"),
        args.getBoolean("IsFromMap")
    )

    /**
     * Switches to another unit without recreating the controller.
     */
    override fun changeUnit(unitId: Long, unitName: String) {
        // `args` must be updated as well as the fields, because onRestoreViewState and update read
        // the id from `args`.
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        this.unitId = unitId
        this.unitName = unitName
        showProgressBar(true)
        // Old items are cleared before loading so the previous unit's sections are not shown with
        // the new unit's data.
        sectionsAdapter.sectionsItems.clear()
        presenter.loadSections(unitId)
        // The update subscription is dropped before subscribing again with the new id, so the old
        // unit's updates stop arriving.
        presenter.disableUnitsUpdateNotification()
        presenter.receiveUnitsUpdateNotification(unitId)
    }

    override fun createPresenter(): UnitInfoContract.Presenter = component.getUnitInfoPresenter()

    /**
     * After a restore the sections are reloaded for the stored id. The progress bar stays up until
     * onSectionsLoaded hides it.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        showProgressBar(true)
        presenter.loadSections(args.getLong("UnitId"))
    }

    override fun onNewViewStateInstance() {
        showProgressBar(true)
        presenter.loadSections(args.getLong("UnitId"))
    }

    override fun createViewState(): UnitInfoState {
        return UnitInfoState()
    }

    /**
     * Subscribes to unit updates while the tab is active and unsubscribes otherwise. It does
     * nothing while no activity is attached.
     */
    override fun update(isActive: Boolean) {
        activity?.let {
            if (isActive) {
                presenter.receiveUnitsUpdateNotification(args.getLong("UnitId"))
            } else {
                presenter.disableUnitsUpdateNotification()
            }
        }
    }

    /**
     * `binding` is assigned only here, which is why methods that touch it first check `view ==
     * null`.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerUnitInfoBinding.inflate(inflater, container, false)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = sectionsAdapter
        }

        // Opens the section settings full screen and logs that it was shown.
        binding.sectionSettings.setOnClickListener {
            showFullScreen(InfoSectionController())
            presenter.logShowInfoSectionEvent()
        }

        return binding.root
    }

    /**
     * Asks the presenter on every attach whether the tooltip is still needed.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.checkIsNeedToShowTooltip()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        dismissPromo()
    }

    /**
     * The balloon is released before the view check, so it is dismissed even when the view is
     * gone. Only the scroll blocker needs the binding.
     */
    private fun dismissPromo() {
        promoForInfo?.dismiss()
        promoForInfo = null
        if (view == null) {
            return
        }
        binding.scrollDisabler.gone()
    }

    /**
     * The progress bar and the content are shown mutually exclusively.
     */
    override fun showProgressBar(show: Boolean) {
        if (view == null) {
            return
        }
        setVisible(show, binding.progressBar)
        setVisible(!show, binding.content)
    }

    /**
     * Stores the new model and rebuilds every section from it.
     */
    override fun onUpdateUnit(unitModel: UnitModel) {
        unitModel.run {
            this@UnitInfoController.unitModel = this
            prepareSection(this)
            showProgressBar(false)
        }
    }

    /**
     * Refreshes only the counters, profile and parameters sections, and only when they are
     * visible. Unlike prepareSection it removes nothing. For example, engine hours 12 and GPRS 340
     * show as "12 h" and "340 KB".
     */
    override fun onUnitUpdated(unitModel: UnitModel) {
        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.COUNTERS }?.let {
            if (it.isVisible) {
                sectionsAdapter.updateCounters(
                    getFormattedDistance(unitModel, resources!!),
                    "${unitModel.engineHoursCounter} ${activity?.getString(com.jalberix.wialon.R.string.h)
                        ?: "h"}",
                    "${unitModel.gprsCounter} KB",
                    it.isOpen
                )
            }
        }

        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.PROFILE }?.let {
            if (it.isVisible) {
                sectionsAdapter.updateProfile(unitModel.profileFields ?: emptyList(), it.isOpen)
            }
        }

        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.PARAMETERS }?.let {
            if (it.isVisible) {
                sectionsAdapter.updateParameters(unitModel, it.isOpen)
            }
        }
    }

    /**
     * The configuration must be stored before prepareSection, which reads `section`. The progress
     * bar is hidden even when the model is null.
     */
    override fun onSectionsLoaded(unitModel: UnitModel?, sections: List<InfoSectionItem>) {
        section = sections
        unitModel?.let {
            prepareSection(it)
            sectionsAdapter.setData(emptyList())
        }
        showProgressBar(false)
        showTooltipIfNeeded()
    }

    /**
     * An absent or hidden hardware entry removes that section instead of setting the device type.
     */
    override fun onHwLoaded(hw: String) {
        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.HARDWARE }.let {
            if (it != null && it.isVisible) {
                sectionsAdapter.setHardwareDeviceType(hw, it.isOpen)
            } else {
                sectionsAdapter.removeHwSection()
            }
        }
    }

    /**
     * Handles each section type in turn. A visible entry adds or updates the section; a hidden or
     * absent one removes it. For custom fields, parameters, trailers, profile and drivers, a
     * visible entry with empty data leaves the adapter untouched.
     */
    private fun prepareSection(unitModel: UnitModel) {
        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.CUSTOM_FIELDS }.let {
            if (it != null && it.isVisible) {
                if (!unitModel.adminFields.isNullOrEmpty() || !unitModel.customFields.isNullOrEmpty()) {
                    // Custom fields come first, then admin fields, using each entry's value pair.
                    // For example, custom ("Color","Red") and admin ("VIN","X") give
                    // [("Color","Red"),("VIN","X")].
                    val list = mutableListOf<Pair<String, String>>()
                    unitModel.customFields?.let {
                        if (it.isNotEmpty()) {
                            for (item in it) {
                                list.add(Pair(item.value.first, item.value.second))
                            }
                        }
                    }

                    unitModel.adminFields?.let {
                        if (it.isNotEmpty()) {
                            for (item in it) {
                                list.add(Pair(item.value.first, item.value.second))
                            }
                        }
                    }

                    sectionsAdapter.addCustomFieldSection(list, it.isOpen)
                }
            } else {
                sectionsAdapter.removeCustomFieldSection()
            }
        }

        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.HARDWARE }.let {
            if (it != null && it.isVisible) {
                sectionsAdapter.setHwParameters(unitModel, it.isOpen)
            } else {
                sectionsAdapter.removeHwSection()
            }
        }

        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.COUNTERS }.let {
            if (it != null && it.isVisible) {
                sectionsAdapter.setCounters(
                    getFormattedDistance(unitModel, resources!!),
                    "${unitModel.engineHoursCounter} ${activity?.getString(com.jalberix.wialon.R.string.h)
                        ?: "h"}",
                    "${unitModel.gprsCounter} KB",
                    it.isOpen
                )
            } else {
                sectionsAdapter.removeCountersSection()
            }
        }

        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.PARAMETERS }.let {
            if (it != null && it.isVisible) {
                if (!unitModel.parameters.isNullOrEmpty()) {
                    sectionsAdapter.updateParameters(unitModel, it.isOpen)
                }
            } else {
                sectionsAdapter.removeParametersSection()
            }
        }

        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.TRAILERS }.let {
            if (it != null && it.isVisible) {
                if (!unitModel.trailer.isNullOrEmpty()) {
                    // Only the first element of each trailer pair is passed to the adapter.
                    sectionsAdapter.updateTrailers(unitModel.trailer!!.map { pair -> pair.first }, it.isOpen)
                }
            } else {
                sectionsAdapter.removeTrailerSection()
            }
        }

        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.PROFILE }.let {
            if (it != null && it.isVisible) {
                if (!unitModel.profileFields.isNullOrEmpty()) {
                    sectionsAdapter.updateProfile(unitModel.profileFields, it.isOpen)
                }
            } else {
                sectionsAdapter.removeProfileSection()
            }
        }

        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.DRIVERS }.let {
            if (it != null && it.isVisible) {
                if (!unitModel.drivers.isNullOrEmpty()) {
                    sectionsAdapter.updateDrivers(unitModel.drivers!!, it.isOpen)
                }
            } else {
                sectionsAdapter.removeDriversSection()
            }
        }

        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.ALTITUDE }.let {
            if (it != null && it.isVisible) {
                // The altitude is truncated to an Int, and a missing position shows 0.
                // `activity!!` requires the controller to be attached.
                val position = unitModel.position
                sectionsAdapter.setAltitude(
                    distanceFormat(
                        unitModel.userMeasureSystem ?: 0,
                        position?.altitude?.toInt() ?: 0,
                        activity!!.applicationContext
                    )
                )
            } else {
                sectionsAdapter.removeAltitudeSection()
            }
        }

        section.find { InfoSectionType.fromString(it.type) == InfoSectionType.SATELLITES }.let {
            if (it != null && it.isVisible) {
                // A missing position or satellite count shows "0".
                sectionsAdapter.setSatellites((unitModel.position?.satellitesCount ?: 0).toString())
            } else {
                sectionsAdapter.removeSatelliteSection()
            }
        }
    }

    /**
     * The sensors section follows the same visible-or-remove rule. The tooltip check is repeated
     * because the sensor rows change the content height.
     */
    override fun onUpdateSensorsInfo(events: List<UnitEvent>) {
        val sensorsSection = section.find { InfoSectionType.fromString(it.type) == InfoSectionType.SENSORS }

        sensorsSection.let {
            if (it != null && it.isVisible) {
                sectionsAdapter.updateSensorsInfo(events, it.isOpen)
            } else {
                sectionsAdapter.removeSensorsSection()
            }
        }

        showTooltipIfNeeded()
    }

    /**
     * Systems 0 and 3 count as metric and 1 and 2 as imperial. The first pair of flags tests the
     * user's system, the second the unit's own.
     */
    private fun getFormattedDistance(unitModel: UnitModel, resources: Resources): String {
        var distance = unitModel.mileageCounter ?: 0L
        val formattedDistance = StringBuilder()

        val unitUnitSystem = unitModel.userMeasureSystem
        val unitDefaultSystem = unitModel.measureSystem

        val isMetricSystem = unitUnitSystem == 0 || unitUnitSystem == 3
        val isImperialSystem = unitUnitSystem == 1 || unitUnitSystem == 2
        val isInvalidate = unitDefaultSystem == 1 || unitDefaultSystem == 2
        val isValidate = unitDefaultSystem == 0 || unitDefaultSystem == 3
        // Convert the counter when the unit's own system differs from the user's one
        if (unitDefaultSystem != unitUnitSystem && ((isMetricSystem && isInvalidate) || (isValidate && isImperialSystem))) {
            // The conversion direction follows the unit's own system. For example, unit system 0
            // with user system 1 converts km to miles and is labelled "mi". Unit 0 with user 3
            // differ but are both metric, so the value stays unconverted and is labelled "km".
            distance = if (isValidate) {
                convertKmToMiles(distance)
            } else {
                convertMilesToKm(distance)
            }
        }

        // The label follows the user's system; for example, 1200 becomes "1200 km".
        formattedDistance.append(distance).append(" ")
            .append(resources.getString(if (isMetricSystem) com.jalberix.wialon.R.string.km else com.jalberix.wialon.R.string.mi))

        return formattedDistance.toString()
    }

    /**
     * Builds the balloon without showing it; showTooltipIfNeeded anchors it to sectionSettings.
     * Outside touches and overlay clicks do not dismiss it. Only the PromoView callback does,
     * which saves the opt-out, clears the flag and dismisses.
     */
    override fun showTooltip() {
        if (view == null) {
            return
        }
        activity?.let {
            val sectionsTooltip = PromoView("${getString(com.jalberix.wialon.R.string.info_section_alert)}\n", it) {
                presenter.doNotShowTooltip()
                isNeedToShowTooltip = false
                dismissPromo()
            }
            promoForInfo = Balloon.Builder(it)
                .setLayout(sectionsTooltip)
                .setWidthRatio(1.0f)
                .setMarginLeft(it.resources.getDimension(com.jalberix.wialon.R.dimen.margin_small).toInt())
                .setMarginRight(it.resources.getDimension(com.jalberix.wialon.R.dimen.margin_small).toInt())
                .setHeight(BalloonSizeSpec.WRAP)
                .setIsVisibleOverlay(true)
                .setArrowColor(ContextCompat.getColor(it, com.jalberix.wialon.R.color.gray_800))
                .setOverlayColor(ContextCompat.getColor(it, com.jalberix.wialon.R.color.overlay_default_dark))
                .setOverlayShape(BalloonOverlayRect)
                .setDismissWhenTouchOutside(false)
                .setDismissWhenOverlayClicked(false)
                .setBalloonAnimation(BalloonAnimation.FADE)
                .build()
        }
        // These run even without an activity, in which case promoForInfo stays null and nothing is
        // ever shown.
        presenter.logTooltipShow()
        isNeedToShowTooltip = true
        // Blocks scrolling while the tooltip is pending; it is hidden again once the balloon is
        // placed or dismissed.
        binding.scrollDisabler.visible()
    }

    /**
     * Requires the parent controller to be a UnitController, which is asked to bring the info tab
     * forward. The work is posted so that it runs after layout, when the scroll range is known.
     */
    private fun showTooltipIfNeeded() {
        if (view == null) {
            return
        }
        if (isNeedToShowTooltip) {
            (parentController as UnitController).upInfoTabForTooltip()
            val contentView = binding.content
            contentView.post {
                // A positive direction asks whether the content can scroll further down; only the
                // sign matters. If it can, the balloon waits until the content reaches the bottom.
                if (contentView.canScrollVertically(130)) {
                    // Show the tooltip once the content has been scrolled to the bottom
                    contentView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, _, scrollY, _, _ ->
                        if (scrollY == view.getChildAt(0).measuredHeight - view.measuredHeight) {
                            // The listener is removed on reaching the bottom (child height minus
                            // viewport height), so later scrolls do not place the balloon again.
                            contentView.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
                            promoForInfo?.let {
                                if (it.isShowing) {
                                    // An already visible balloon is moved to the anchor rather
                                    // than shown a second time.
                                    promoForInfo?.update(binding.sectionSettings)
                                } else {
                                    binding.sectionSettings.showAlignTop(promoForInfo!!)
                                }
                            }
                            binding.scrollDisabler.gone()
                        }
                    })
                    // This scroll produces the events the listener above waits for.
                    contentView.fullScroll(View.FOCUS_DOWN)
                } else {
                    // The content already fits the viewport, so the balloon is placed at once.
                    promoForInfo?.let {
                        if (it.isShowing) {
                            promoForInfo?.update(binding.sectionSettings)
                        } else {
                            binding.sectionSettings.showAlignTop(promoForInfo!!)
                        }
                    }
                    binding.scrollDisabler.gone()
                }
            }
        }
    }
}
