/*
 * Abstract view model that the info sections screen is written against, so both the real view
 * model and the preview one can drive it.
 */
package com.jalberix.wialon.presentation.settings.infosections

import androidx.lifecycle.ViewModel
import com.jalberix.wialon.domain.entities.InfoSectionItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** What InfoSectionsScreen needs: the sections with their visibility, and a way to change one. */
abstract class InfoSectionsViewModelInterface : ViewModel() {
    abstract val infoSections: StateFlow<List<InfoSectionItem>>

    /** One-shot effects; any of them closes the screen. */
    abstract val viewEffects: Flow<Unit>

    /**
     * Requests the sections. The result arrives through infoSections, not as a return value.
     */
    abstract fun getInfoSections()

    abstract fun updateInfoSection(item: InfoSectionItem)
}
