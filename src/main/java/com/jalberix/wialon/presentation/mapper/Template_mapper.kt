/*
 * Flattens a report template's bindings into the screen model and rebuilds them on the way back.
 */
package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.domain.entities.reports.Bindings
import com.jalberix.wialon.domain.entities.reports.Template
import com.jalberix.wialon.presentation.reports.TemplateModel

/** A report template with its object bindings flattened into the model; no bindings give nulls. */
fun Template.toPresentation() = TemplateModel(
    id = id,
    itemType = itemType,
    name = name,
    resourceId = resourceId,
    unitBindings = bindings?.unitBindings,
    groupsBindings = bindings?.groupBindings,
    unitsByGroupBindings = bindings?.unitsByGroupBindings,
    geoFencesBinding = bindings?.geoFencesBinding,
    geoFencesGroupBinding = bindings?.geoFencesGroupBinding
)

/**
 * Always builds a Bindings object, so a template that had null bindings comes back with a Bindings
 * of nulls.
 */
fun TemplateModel.toDomain() = Template(
    id = id,
    itemType = itemType,
    name = name,
    resourceId = resourceId,
    bindings = Bindings(unitBindings, groupsBindings, unitsByGroupBindings, geoFencesBinding, geoFencesGroupBinding)
)

/**
 * Java callers see this function as templatesToPresentation.
 */
@JvmName("templatesToPresentation")
fun List<Template>.toPresentation() = map { it.toPresentation() }
