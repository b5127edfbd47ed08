/*
 * Converts command templates into the data layer's CommandTemplateData, copying each template's
 * name, hardware format and every field one to one, in the same order.
 */
package com.jalberix.wialon.remote.commands

import com.jalberix.wialon.data.repository.command.CommandTemplateData
import com.jalberix.wialon.data.repository.command.FieldData

object CommandTemplatesParser {

    /** Command templates as the data layer keeps them: command type, hardware format and fields. */
    fun parse(templates: List<CommandTemplate>): List<CommandTemplateData> =
        templates.map { template ->
            CommandTemplateData(
                template.name,
                template.hwFormat,
                template.props.map {
                    // Arguments are positional, so a change to FieldData's parameter order must be
                    // mirrored here; id goes last, after value.
                    FieldData(
                        it.label, it.type, it.title, it.defaultValue, it.validate,
                        it.min, it.max, it.maxLength, it.required, it.value, it.id
                    )
                }
            )
        }
}
