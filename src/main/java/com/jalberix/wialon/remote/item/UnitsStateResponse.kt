package com.jalberix.wialon.remote.item

import com.jalberix.wialon.remote.model.UnitState

/** Detector states by unit id. */
class UnitsStateResponse(val unitsStates: Map<Long, UnitState>?)
