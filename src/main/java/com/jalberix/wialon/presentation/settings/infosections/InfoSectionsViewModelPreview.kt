/*
 * Supplies three fixed sections so the screen can render in a preview with no storage or events
 * behind it.
 */
package com.jalberix.wialon.presentation.settings.infosections

import com.jalberix.wialon.domain.entities.InfoSectionItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow

/** Sample sections for the screen's @Preview; changes stay in the list. */
class InfoSectionsViewModelPreview : InfoSectionsViewModelInterface() {
    /**
     * The list is built once from three section names and exposed only as a read-only StateFlow.
     */
    override val infoSections: StateFlow<List<InfoSectionItem>> = MutableStateFlow(
        listOf("sensors", "counters", "custom_fields").map { InfoSectionItem(it) }
    )
    override val viewEffects: Flow<Unit> = emptyFlow()

    override fun getInfoSections() = Unit

    override fun updateInfoSection(item: InfoSectionItem) = Unit
}
