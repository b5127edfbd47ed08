/*
 * Looks up the position for a playback time straight from the item repository, passing its
 * nullable result through without a use case wrapper.
 */
package com.jalberix.wialon.domain.interactor.video

import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

class GetPositionForPlayback @Inject constructor(private val itemRepository: ItemRepository) {

    fun withTime(time: Long): Position? {
        return itemRepository.getPositionForPlaybackTime(time)
    }
}
