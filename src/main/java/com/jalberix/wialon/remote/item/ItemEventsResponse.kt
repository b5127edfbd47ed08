package com.jalberix.wialon.remote.item

import com.jalberix.wialon.remote.model.ItemEvent

/** An avl_evts answer: the server time, the item events and the detector states of units. */
class ItemEventsResponse(
    val serverTime: Long,
    val events: List<ItemEvent>,
    val unitsStates: UnitsStateResponse?
)
