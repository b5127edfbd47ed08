/*
 * Groups one unit with its info sections, state, hardware text and events.
 */
package com.jalberix.wialon.domain.entities

/**
 * Every field except infoSections is a var and can be reassigned, and unitState and unitHardware
 * may be null.
 */
class UnitForInfo constructor(
        val infoSections: List<InfoSectionItem>,
        var unit: AppUnit,
        var unitState: UnitState?,
        var unitHardware: String?,
        var unitEvents: List<UnitEvent>
)
