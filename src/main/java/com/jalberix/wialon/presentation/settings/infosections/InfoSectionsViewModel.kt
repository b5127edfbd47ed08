/*
 * Keeps the loaded sections in a StateFlow that the screen collects, and guards loading with a
 * flag so that repeated calls start only one fetch. Saving goes through SetInfoSections one item
 * at a time. A save never touches the local list, and a failed save sends no event.
 */
package com.jalberix.wialon.presentation.settings.infosections

import com.jalberix.wialon.domain.entities.InfoSectionItem
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.interactor.GetInfoSections
import com.jalberix.wialon.domain.interactor.SetInfoSections
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import javax.inject.Inject

/**
 * The unit-info sections of the user's settings (session storage): each switch is saved at once,
 * and the unit info screens are told through INFO_SECTIONS_UPDATE.
 */
class InfoSectionsViewModel @Inject constructor(
    private val getInfoSections: GetInfoSections,
    private val setInfoSections: SetInfoSections,
    private val eventObservable: EventObservable
) : InfoSectionsViewModelInterface() {

    /**
     * Starts empty, so the screen shows no rows until the first load succeeds.
     */
    private val sections = MutableStateFlow<List<InfoSectionItem>>(emptyList())
    override val infoSections: StateFlow<List<InfoSectionItem>> = sections

    /** Nothing closes the screen from here: it closes by its back arrow. */
    override val viewEffects: Flow<Unit> = emptyFlow()

    private var isLoaded = false

    /** Loads the sections once; the screen calls this on every recomposition. */
    override fun getInfoSections() {
        if (isLoaded) return
        // The flag is set before the call, so calls made while the load runs are ignored. A
        // failure clears it again, which lets the next call retry.
        isLoaded = true
        getInfoSections.execute {
            it.either({ isLoaded = false }) { items ->
                @Suppress("UNCHECKED_CAST")
                sections.value = items as List<InfoSectionItem>
            }
        }
    }

    override fun updateInfoSection(item: InfoSectionItem) {
        setInfoSections.params(item).execute {
            it.either({}) { eventObservable.notify(Event.INFO_SECTIONS_UPDATE) }
        }
    }
}
