/*
 * Keeps the unit info screen's expandable sections in one fixed-order map of slots, keyed by
 * string resource, where a null slot means the section is hidden. Setter and update methods fill,
 * refresh or clear single slots, and the remove methods null them out. setData turns the filled
 * slots into the group adapter's rows. Some methods call setData themselves and others only change
 * the map, so after those the caller must call setData to show the change. Any method that builds
 * a title reads context, which is only assigned once the adapter is attached to a RecyclerView, so
 * it must be attached before sections are built.
 */
package com.jalberix.wialon.presentation.main.units.info

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ItemSectionBinding
import com.jalberix.wialon.databinding.ItemSectionChildBinding
import com.jalberix.wialon.databinding.ItemSectionRootBinding
import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.model.ProfileFieldModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.grouprecyclerview.GroupRecyclerAdapter
import java.util.LinkedHashMap

/**
 * Parent rows are Section items and child rows are SectionChild items, both held in sectionsItems.
 * Child holders get the shared click listener, and parent holders get the optional expand
 * callback.
 */
class SectionsAdapter(
    private val onItemClickListener: OnItemClickListener<Any>,
    private val onExpandListener: ((Section, Boolean) -> Unit)? = null
) : GroupRecyclerAdapter<Section, SectionChild, SectionViewHolder, SectionChildViewHolder>() {

    /**
     * Assigned in onAttachedToRecyclerView; reading it earlier throws
     * UninitializedPropertyAccessException, so every method that calls getString depends on
     * attachment.
     */
    lateinit var context: Context
    /**
     * A LinkedHashMap keeps its insertion order, so sections always show in this order no matter
     * which one is filled first. Keys are never removed; hiding a section stores null under its
     * key.
     */
    var sectionsItems: LinkedHashMap<Int, Section?> = linkedMapOf(
        R.string.custom_fields to null,
        R.string.sensors to null,
        R.string.profile to null,
        R.string.connectivity_settings to null,
        R.string.counters to null,
        R.string.message_params to null,
        R.string.trailers to null,
        R.string.drivers to null,
        R.string.altitude to null,
        R.string.satellites to null
    )
    /**
     * Cache shared by setHardwareDeviceType and setHwParameters, so the device type from one and
     * the id and phones from the other end up in one section, in this key order. It is never
     * cleared, so values outlive removeHwSection.
     */
    private val connectivityChilds = linkedMapOf<Int, SectionChild?>(
        R.string.device_type to null,
        R.string.id to null,
        R.string.phone_number to null,
        R.string.second_phone_number to null
    )

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The context of the hosting RecyclerView is used for every string lookup that follows.
        context = recyclerView.context
    }

    override fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int): SectionViewHolder {
        return SectionViewHolder(
            ItemSectionBinding.inflate(LayoutInflater.from(parentViewGroup.context), parentViewGroup, false),
            onExpandListener
        )
    }

    override fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int): SectionChildViewHolder {
        return SectionChildViewHolder(
            ItemSectionChildBinding.inflate(LayoutInflater.from(childViewGroup.context), childViewGroup, false),
            onItemClickListener
        )
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 2 gets the root holder with the click listener; every other view type is built
        // by the base adapter.
        return when (viewType) {
            // root item
            2 ->
                SectionRootViewHolder(
                    ItemSectionRootBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false),
                    onItemClickListener
                )

            else -> super.onCreateViewHolder(viewGroup, viewType)
        }
    }

    fun addCustomFieldSection(values: List<Pair<String, String>>, isExpanded: Boolean) {
        val key = R.string.custom_fields
        // On the first fill the caller's expanded flag is used. On later calls isExpanded is set
        // to null instead, so the flag only matters when the section is first created.
        if (sectionsItems[key] == null) {
            sectionsItems[key] = Section(
                title = context.getString(key),
                hasChild = true,
                isExpanded = isExpanded
            )
        } else {
            sectionsItems[key]?.isExpanded = null
        }
        // Clearing before refilling means each call replaces the rows instead of appending to
        // them.
        sectionsItems.get(key)?.child?.clear()
        if (values.isNotEmpty()) {
            // Only names are compared, and sortedWith is stable, so entries with equal names keep
            // their input order.
            values.sortedWith { o2, o3 ->
                compareCustomFields(o2, o3)
            }
                .forEach { pair ->
                    sectionsItems[key]?.child?.add(
                        SectionChild(
                            title = pair.first,
                            value = pair.second
                        )
                    )
                }
        } else {
            // An empty list hides the section even though it was created or cleared just above.
            // This method does not call setData.
            removeCustomFieldSection()
        }
    }

    /** Custom fields are ordered by name, numbers in names compared by value ("a2" before "a10"). */
    private fun compareCustomFields(first: Pair<String, String>, second: Pair<String, String>): Int =
        NaturalOrderComparator().compare(first.first, second.first)

    /**
     * Only nulls the slot; the caller has to call setData to update the list.
     */
    fun removeCustomFieldSection() {
        val key = R.string.custom_fields
        if (sectionsItems[key] != null) {
            sectionsItems[key] = null
        }
    }

    override fun setData(items: List<Section>, isSaveExpandedStates: Boolean) {
        // The items argument is ignored, and the list is always rebuilt from the filled slots in
        // map order. For example, if only sensors and altitude are filled, the rows are [sensors,
        // altitude]. Passing true asks the base adapter to keep expanded states.
        super.setData(sectionsItems.filterValues { it != null }.values.filterNotNull(), true)
    }

    fun updateSensorsInfo(events: List<UnitEvent>, isExpanded: Boolean) {
        if (events.isNotEmpty()) {
            if (sectionsItems[R.string.sensors] == null) {
                sectionsItems[R.string.sensors] = Section(
                    title = context.getString(R.string.sensors),
                    hasChild = true,
                    isExpanded = isExpanded
                )
            } else {
                sectionsItems[R.string.sensors]?.isExpanded = null
            }
            // Because the rows are cleared here, the id lookup below can only match an earlier
            // event in this same list. Two events with the same id give one row that keeps the
            // first name and takes the last value.
            sectionsItems[R.string.sensors]?.child?.clear()
            events.forEach {
                val name = it.name
                var value = it.value
                // Events with a null name or value add no row.
                if (name != null && value != null) {
                    if (it.areTextParams) {
                        // For text-type sensors, the raw value is matched exactly against the
                        // interval descriptions. With value "1" and a description whose text is
                        // "On", the row shows "On (1)". If nothing matches, the raw value is
                        // shown.
                        val description = it.sensorIntervalDescriptions.find { sensor ->
                            sensor.value == value
                        }
                        if (description != null) {
                            value = description.text + " ($value)"
                        }
                    }
                    val child =
                        sectionsItems[R.string.sensors]?.child?.firstOrNull { child -> child.id == it.id }
                    if (child != null) {
                        child.value = value
                    } else {
                        sectionsItems[R.string.sensors]?.child?.add(
                            SectionChild(
                                title = name,
                                value = value,
                                id = it.id
                            )
                        )
                    }
                }
            }
        } else if (sectionsItems[R.string.sensors] != null) {
            // An empty event list hides the section; the setData call below runs on every path.
            sectionsItems[R.string.sensors] = null
        }
        setData(listOf())
    }

    fun removeSensorsSection() {
        if (sectionsItems[R.string.sensors] != null) {
            sectionsItems[R.string.sensors] = null
        }
        setData(listOf())
    }

    /**
     * A blank value hides the section. Otherwise the value is written to the existing section in
     * place. This method does not call setData.
     */
    fun setAltitude(altitude: String) {
        if (!altitude.isBlank()) {
            if (sectionsItems[R.string.altitude] == null) {
                sectionsItems[R.string.altitude] = Section(
                    title = context.getString(R.string.altitude),
                    hasChild = false,
                    value = altitude
                )
            } else {
                sectionsItems[R.string.altitude]?.value = altitude
            }
        } else if (sectionsItems[R.string.altitude] != null) {
            sectionsItems[R.string.altitude] = null
        }
    }

    /**
     * Only nulls the slot; the caller has to call setData to see the change.
     */
    fun removeAltitudeSection() {
        if (sectionsItems[R.string.altitude] != null) {
            sectionsItems[R.string.altitude] = null
        }
    }

    /**
     * Same rules as setAltitude: a blank value hides the section, a non-blank one creates it or
     * updates it in place, and setData is left to the caller.
     */
    fun setSatellites(satellites: String) {
        if (!satellites.isBlank()) {
            if (sectionsItems[R.string.satellites] == null) {
                sectionsItems[R.string.satellites] = Section(
                    title = context.getString(R.string.satellites),
                    hasChild = false,
                    value = satellites
                )
            } else {
                sectionsItems[R.string.satellites]?.value = satellites
            }
        } else if (sectionsItems[R.string.satellites] != null) {
            sectionsItems[R.string.satellites] = null
        }
    }

    /**
     * Only nulls the slot; the caller has to call setData.
     */
    fun removeSatelliteSection() {
        if (sectionsItems[R.string.satellites] != null) {
            sectionsItems[R.string.satellites] = null
        }
    }

    /**
     * Only the section is dropped; connectivityChilds keeps its entries, so the next connectivity
     * update shows the earlier id and phone numbers again.
     */
    fun removeHwSection() {
        if (sectionsItems[R.string.connectivity_settings] != null) {
            sectionsItems[R.string.connectivity_settings] = null
        }
    }

    fun setHardwareDeviceType(hw: String, isExpanded: Boolean) {
        if (hw.isNotBlank()) {
            if (sectionsItems[R.string.connectivity_settings] == null) {
                sectionsItems[R.string.connectivity_settings] = Section(
                    title = context.getString(R.string.connectivity_settings),
                    hasChild = true,
                    isExpanded = isExpanded
                )
            } else {
                sectionsItems[R.string.connectivity_settings]?.isExpanded = null
            }
            // The slot was filled just above, so the non-null assertion holds here.
            sectionsItems[R.string.connectivity_settings]!!.child.clear()

            // The device type goes into the cache first, and then the cache is copied, so it is
            // shown among the rows.
            addOrChangeConnectivityChild(R.string.device_type, hw, false)
            // Rows are copied from the cache in its key order, so the device type always comes
            // before the id and phones, whichever setter ran first.
            sectionsItems[R.string.connectivity_settings]!!.child.addAll(connectivityChilds.filterValues { it != null }.values.filterNotNull())
            setData(listOf())
        } else {
            // A blank value does not remove a cached device type. The section is hidden only if
            // the cache is empty, and this branch does not call setData.
            with(connectivityChilds.filterValues { it != null }.values.filterNotNull()) {
                if (this.isEmpty() && sectionsItems[R.string.connectivity_settings] != null) {
                    sectionsItems[R.string.connectivity_settings] = null
                }
            }
        }
    }

    /**
     * A blank or null field is skipped rather than removed from the cache, so a value from an
     * earlier call stays on screen.
     */
    fun setHwParameters(unitModel: UnitModel, isExpanded: Boolean) {
        var hasAdded = false
        val uid = unitModel.uid
        if (!uid.isNullOrBlank()) {
            hasAdded = true
            addOrChangeConnectivityChild(R.string.id, uid, false)
        }
        val firstPhoneNumber = unitModel.firstPhoneNumber
        if (!firstPhoneNumber.isNullOrBlank()) {
            hasAdded = true
            // Phone numbers are created with isLinkify set, while the id is not.
            addOrChangeConnectivityChild(R.string.phone_number, firstPhoneNumber, true)
        }
        val secondPhoneNumber = unitModel.secondPhoneNumber
        if (!secondPhoneNumber.isNullOrBlank()) {
            hasAdded = true
            addOrChangeConnectivityChild(R.string.second_phone_number, secondPhoneNumber, true)
        }
        // hasAdded is true when at least one of the three fields was non-blank. Only then is the
        // section rebuilt from the whole cache, including any device type.
        if (hasAdded) {
            if (sectionsItems[R.string.connectivity_settings] == null) {
                sectionsItems[R.string.connectivity_settings] = Section(
                    title = context.getString(R.string.connectivity_settings),
                    hasChild = true,
                    isExpanded = isExpanded
                )
            } else {
                sectionsItems[R.string.connectivity_settings]?.isExpanded = null
            }
            sectionsItems[R.string.connectivity_settings]!!.child.clear()
            sectionsItems[R.string.connectivity_settings]!!.child.addAll(connectivityChilds.filterValues { it != null }.values.filterNotNull())
            setData(listOf())
        } else {
            // With nothing new, the section is hidden only when the cache holds no child at all.
            with(connectivityChilds.filterValues { it != null }.values.filterNotNull()) {
                if (this.isEmpty() && sectionsItems[R.string.connectivity_settings] != null) {
                    sectionsItems[R.string.connectivity_settings] = null
                }
            }
        }
    }

    /**
     * The title comes from the resource id used as the key. An existing child is changed in place,
     * so its isLinkify stays as it was set at first creation.
     */
    private fun addOrChangeConnectivityChild(id: Int, value: String, isLinkify: Boolean) {
        if (connectivityChilds[id] != null) {
            connectivityChilds[id]!!.value = value
        } else {
            connectivityChilds[id] =
                SectionChild(title = context.getString(id), value = value, isLinkify = isLinkify)
        }
    }

    /**
     * A new Section is built on each call, so the expanded flag is always applied and the old rows
     * are dropped. This method does not call setData.
     */
    fun setCounters(mileage: String, engine: String, gprs: String, isExpanded: Boolean) {
        val key = R.string.counters
        val section = Section(
            title = context.getString(R.string.counters),
            hasChild = true,
            isExpanded = isExpanded
        )
        if (mileage.isNotEmpty()) {
            section.child.add(
                SectionChild(
                    title = context.getString(R.string.mileage),
                    value = mileage
                )
            )
        }
        if (engine.isNotEmpty()) {
            section.child.add(
                SectionChild(
                    title = context.getString(R.string.engine_hours),
                    value = engine
                )
            )
        }
        if (gprs.isNotEmpty()) {
            section.child.add(
                SectionChild(
                    title = context.getString(R.string.gprs_traffic_counter),
                    value = gprs
                )
            )
        }
        // If all three strings are empty, the slot is hidden instead of showing an empty section.
        if (mileage.isEmpty() && engine.isEmpty() && gprs.isEmpty()) {
            sectionsItems[key] = null
        } else {
            sectionsItems[key] = section
        }
    }

    /**
     * Nothing changes when parameters is null.
     */
    fun updateParameters(unitModel: UnitModel, isExpanded: Boolean) {
        unitModel.parameters?.let { list ->
            // keep only parameters received within the last week
            list.filter {
                (it.name.isNotEmpty() &&
                        it.name != "name" &&
                        it.name != "image" &&
                        it.name != "speed" &&
                        it.name != "posinfo" &&
                        !"in\\d+".toRegex()
                            .matches(it.name) && !"out\\d+".toRegex().matches(it.name) &&
                        ((unitModel.serverTimeInMs ?: 0) / 1000) - it.time < 86400 * 7)
            }
                .associate { it.name to it.value }
                .toSortedMap { o1, o2 -> NaturalOrderComparator().compare(o1, o2) }
                .map { it.key to it.value }.let {
                    // If nothing is left after filtering, the private overload is not called and
                    // any message-parameter rows already shown stay as they were.
                    if (it.isNotEmpty()) {
                        updateParameters(it, isExpanded)
                    }
                }
        }
    }

    /**
     * Follows the same create, clear and refill rules as the other section updaters. It does not
     * call setData.
     */
    private fun updateParameters(parameters: List<Pair<String, String>>, isExpanded: Boolean) {
        val key = R.string.message_params
        if (sectionsItems[key] == null) {
            sectionsItems[key] = Section(
                title = context.getString(R.string.message_params),
                hasChild = true,
                isExpanded = isExpanded
            )
        } else {
            sectionsItems[key]?.isExpanded = null
        }
        sectionsItems[key]?.child?.clear()
        if (parameters.isNotEmpty()) {
            parameters.forEach { pair ->
                sectionsItems[key]?.child?.add(
                    SectionChild(
                        title = pair.first,
                        value = pair.second
                    )
                )
            }
        } else {
            // An empty list hides the section after it was created just above.
            sectionsItems[key] = null
        }
    }

    fun removeParametersSection() {
        // Only nulls the slot; the caller has to call setData.
        sectionsItems[R.string.message_params] = null
    }

    /**
     * Each trailer becomes a child row titled with its name and an empty value. An empty list
     * hides the section, and setData is left to the caller.
     */
    fun updateTrailers(trailers: List<String>, isExpanded: Boolean) {
        val key = R.string.trailers
        if (sectionsItems[key] == null) {
            sectionsItems[key] = Section(
                title = context.getString(R.string.trailers),
                hasChild = true,
                isExpanded = isExpanded
            )
        } else {
            sectionsItems[key]?.isExpanded = null
        }
        sectionsItems[key]?.child?.clear()
        if (trailers.isNotEmpty()) {
            trailers.forEach {
                sectionsItems[key]?.child?.add(
                    SectionChild(
                        title = it,
                        value = ""
                    )
                )
            }
        } else {
            sectionsItems[key] = null
        }
    }

    fun removeTrailerSection() {
        // Only nulls the slot; the caller has to call setData.
        sectionsItems[R.string.trailers] = null
    }

    /**
     * Each pair gives a title and a value, and every driver row is marked isLinkify. An empty list
     * hides the section. This method does not call setData.
     */
    fun updateDrivers(drivers: List<Pair<String, String>>, isExpanded: Boolean) {
        val key = R.string.drivers
        if (sectionsItems[key] == null) {
            sectionsItems[key] = Section(
                title = context.getString(R.string.drivers),
                hasChild = true,
                isExpanded = isExpanded
            )
        } else {
            sectionsItems[key]?.isExpanded = null
        }
        sectionsItems[key]?.child?.clear()
        if (drivers.isNotEmpty()) {
            drivers.forEach { pair ->
                sectionsItems[key]?.child?.add(
                    SectionChild(
                        title = pair.first,
                        value = pair.second,
                        isLinkify = true
                    )
                )
            }
        } else {
            sectionsItems[key] = null
        }
    }

    fun removeDriversSection() {
        // Only nulls the slot; the caller has to call setData.
        sectionsItems[R.string.drivers] = null
    }

    /**
     * Unlike setCounters, this keeps the existing section and its expanded state on later calls,
     * and it calls setData itself.
     */
    fun updateCounters(mileage: String, engine: String, gprs: String, isExpanded: Boolean) {
        val key = R.string.counters
        if (sectionsItems[key] == null) {
            sectionsItems[key] = Section(
                title = context.getString(R.string.counters),
                hasChild = true,
                isExpanded = isExpanded
            )
        } else {
            sectionsItems[key]?.isExpanded = null
        }
        sectionsItems[key]?.child?.clear()
        if (mileage.isNotEmpty()) {
            sectionsItems[key]?.child?.add(
                SectionChild(
                    title = context.getString(R.string.mileage),
                    value = mileage
                )
            )
        }
        if (engine.isNotEmpty()) {
            sectionsItems[key]?.child?.add(
                SectionChild(
                    title = context.getString(R.string.engine_hours),
                    value = engine
                )
            )
        }
        if (gprs.isNotEmpty()) {
            sectionsItems[key]?.child?.add(
                SectionChild(
                    title = context.getString(R.string.gprs_traffic_counter),
                    value = gprs
                )
            )
        }
        setData(listOf())
    }

    fun removeCountersSection() {
        // Only nulls the slot; the caller has to call setData.
        sectionsItems[R.string.counters] = null
    }

    fun updateProfile(profileFields: List<ProfileFieldModel>, isExpanded: Boolean) {
        // getIdentifier returns 0 when no string resource has that name, so only fields with a
        // matching resource are kept before sorting.
        val list = profileFields.filter {
            context.resources?.getIdentifier(it.name, "string", context.packageName) != null &&
                    context.resources!!.getIdentifier(
                        it.name,
                        "string",
                        context.packageName
                    ) != 0
        }.sortedWith(ProfileFieldsComparator)
        val key = R.string.profile
        if (sectionsItems[key] == null) {
            sectionsItems[key] = Section(
                title = context.getString(R.string.profile),
                hasChild = true,
                isExpanded = isExpanded
            )
        } else {
            sectionsItems[key]?.isExpanded = null
        }
        sectionsItems[key]?.child?.clear()
        if (list.isNotEmpty()) {
            list.forEach { field ->
                val name = field.name
                val value = field.value
                // Fields with a null name or value are skipped and add no row.
                if (name != null && value != null) {
                    // some fields are titled by another field's string resource
                    val fieldName = when (field.name) {
                        "vehicle_type" -> "comment"
                        "vehicle_class" -> "vehicle_type"
                        else -> field.name
                    }
                    // The resource id is looked up under the remapped name, so the title text can
                    // come from another field's resource.
                    val fieldId = context.resources?.getIdentifier(
                        fieldName, "string", context.packageName
                    )
                    // Size, weight, engine displacement and engine power fields get a unit string.
                    // All other fields get an empty string.
                    val unit = when (field.name) {
                        "width",
                        "height",
                        "depth" -> R.string.mm
                        "gross_vehicle_weight" -> R.string.t
                        "engine_displacement" -> R.string.ccm
                        "engine_power" -> R.string.kw
                        "carrying_capacity" -> R.string.t
                        else -> null
                    }
                    val unitString = if (unit != null) context.getString(unit) ?: "" else ""
                    sectionsItems[R.string.profile]?.child?.add(
                        SectionChild(
                            title = fieldId?.let {
                                // The unit string is passed as a format argument, so a title
                                // resource that takes one placeholder gets the unit filled in, for
                                // example width with R.string.mm. If the resource lookup gives
                                // null, the raw field name is used as the title.
                                context.getString(it, unitString)
                            } ?: name,
                            value = value,
                            isLinkify = false
                        )
                    )
                }
            }
        } else {
            // If no field has a matching resource, the section is hidden. setData is left to the
            // caller.
            sectionsItems[R.string.profile] = null
        }
    }

    fun removeProfileSection() {
        // Only nulls the slot; the caller has to call setData.
        sectionsItems[R.string.profile] = null
    }
}
