/*
 * Loads the items a report template can be run on and passes them to the attached view. It first
 * fetches all templates, keeps the one whose id and resourceId both match the given template in
 * selectedTempl, then branches on its item type to run one of four further lookups. A failed
 * lookup or an unmatched template ends in an empty list. The two geofence branches also filter by
 * the template's bindings, drop duplicates and sort by name. Results reach the view only while it
 * is attached.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.entities.reports.ItemType
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.interactor.SearchGroupsAndUnitsForReport
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFences
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesGroups
import com.jalberix.wialon.domain.interactor.reports.GetTemplates
import com.jalberix.wialon.domain.interactor.reports.GetUnitsForBindings
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.model.toPresentation
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class ItemsPresenter @Inject constructor(
    private val getUnitsForBindings: GetUnitsForBindings,
    private val getGroupsAndUnits: SearchGroupsAndUnitsForReport,
    private val getTemplates: GetTemplates,
    private val getGeoFencesGroups: GetGeoFencesGroups,
    private val getGeoFences: GetGeoFences
) : MvpBasePresenter<ItemsContract.ContractView>(), ItemsContract.Presenter {

    /**
     * Reset on every loadItems call from the fetched template list and null when nothing matched;
     * the lookup callbacks read this field again rather than a captured copy.
     */
    var selectedTempl: TemplateModel? = null

    override fun loadItems(selectedTemplate: TemplateModel?, selectedItem: ItemModel?) {
        // A template matches only when both id and resourceId equal those of selectedTemplate.
        getTemplates.execute { templs ->
            templs.either({ ifViewAttached { view -> view.onItemsLoaded(emptyList()) } }) { tList ->
                selectedTempl = tList.find { t -> t.id == selectedTemplate?.id && t.resourceId == selectedTemplate.resourceId }
                    ?.toPresentation()
                // When no template matches, selectedTempl is null, no branch runs and the view is
                // never told about items; a template load error gives the view an empty list.
                when (selectedTempl?.itemType) {
                    // Only the groups half of the search result is shown; its units are discarded,
                    // and no binding filter applies in this branch.
                    ItemType.GROUPS -> getGroupsAndUnits.execute { either ->
                        either.either({ ifViewAttached { view -> view.onItemsLoaded(emptyList()) } }) { (groups, _) ->
                            ifViewAttached { view -> view.onItemsLoaded(groups.map(ItemModel.Companion::create)) }
                        }
                    }
                    // The template's unit bindings and units-by-group bindings go to the lookup as
                    // parameters, so any narrowing happens there and not here.
                    ItemType.UNITS -> getUnitsForBindings.params(selectedTempl?.unitBindings, selectedTempl?.unitsByGroupBindings).execute { either ->
                        either.either({ ifViewAttached { view -> view.onItemsLoaded(emptyList()) } }) { units ->
                            ifViewAttached { view -> view.onItemsLoaded(units.map(ItemModel.Companion::create)) }
                        }
                    }
                    ItemType.GEOFENCES -> getGeoFences.execute {
                        it.either({ ifViewAttached { view -> view.onItemsLoaded(emptyList()) } }) {
                            // Three tiers: first, geofences whose id is in groupsBindings. If that
                            // gives nothing, geofences whose "resourceId_id" key is in
                            // geoFencesBinding, so resource 12 with geofence 7 needs "12_7". If
                            // geoFencesBinding is null, only the geofence whose id equals the
                            // selected item's id is kept.
                            ifViewAttached { view ->
                                val boundItems = if (selectedTempl != null && selectedTempl?.groupsBindings != null) { it.filter { selectedTempl?.groupsBindings?.contains(it.id) == true } } else null
                                // Without matching group bindings fall back to the geofence bindings or the selected item
                                val items = if (boundItems.isNullOrEmpty()) {
                                    if (selectedTempl?.geoFencesBinding != null) {
                                        it.filter { selectedTempl?.geoFencesBinding?.contains("${it.resourceId}_${it.id}") == true }
                                    } else {
                                        // With a null selectedItem this keeps nothing, so the view
                                        // gets an empty list.
                                        it.filter { selectedItem != null && it.id == selectedItem.id }
                                    }
                                } else boundItems
                                // distinct depends on ItemModel equality, and a new comparator is
                                // built for every comparison.
                                view.onItemsLoaded(items
                                        .map { geoFence -> ItemModel.create(geoFence.toPresentation()) }
                                        .distinct()
                                        .sortedWith(Comparator { unit1: ItemModel, unit2: ItemModel -> NaturalOrderComparator().compare(unit1.name, unit2.name) })
                                )
                            }
                        }
                    }
                    ItemType.GEOFENCES_GROUPS -> getGeoFencesGroups.execute {
                        it.either({ ifViewAttached { view -> view.onItemsLoaded(emptyList()) } }) {
                            // Same three tiers as the geofence branch, keyed on geoFencesGroupId
                            // and on the "resourceId_geoFencesGroupId" key in
                            // geoFencesGroupBinding.
                            ifViewAttached { view ->
                                val boundItems = if (selectedTempl != null && selectedTempl?.groupsBindings != null) { it.filter { selectedTempl?.groupsBindings?.contains(it.geoFencesGroupId) == true } } else null
                                // Without matching group bindings fall back to the geofence group bindings or the selected item
                                val items = if (boundItems.isNullOrEmpty()) {
                                    if (selectedTempl?.geoFencesGroupBinding != null) {
                                        it.filter { selectedTempl?.geoFencesGroupBinding?.contains("${it.resourceId}_${it.geoFencesGroupId}") == true }
                                    } else {
                                        // Matches the selected item's id against the group id, not
                                        // any geofence id.
                                        it.filter { selectedItem != null && it.geoFencesGroupId == selectedItem.id }
                                    }
                                } else boundItems
                                view.onItemsLoaded(items
                                        .map(ItemModel.Companion::create)
                                        .distinct()
                                        .sortedWith(Comparator { unit1: ItemModel, unit2: ItemModel -> NaturalOrderComparator().compare(unit1.name, unit2.name) })
                                )
                            }
                        }
                    }
                    // A null selectedTempl, meaning no template matched, lands here and still
                    // gives the view an empty list.
                    null -> ifViewAttached { view -> view.onItemsLoaded(emptyList()) }
                }
            }
        }
    }


}
