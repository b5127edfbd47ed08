/*
 * Plain constants with no fields or methods; a new constant breaks every exhaustive when over this
 * type.
 */
package com.jalberix.wialon.domain.interactor.dashboard

/**
 * Dashboard state of a unit: connection (ONLINE, OFFLINE) and motion (the others).
 */
enum class UnitStatus {
    ONLINE,
    OFFLINE,
    STATIONARY,
    STATIONARY_IGNITION_ON,
    MOVING,
    DATA_DETERMINED_BY_LBS,
    NO_CURRENT_DATA,
    NO_MESSAGES
}
