/*
 * Carries one batch of unit states, which may be null.
 */
package com.jalberix.wialon.data.repository.item

import com.jalberix.wialon.data.model.item.UnitState

class UnitsStateEvents(val unitsState: List<UnitState>?)
