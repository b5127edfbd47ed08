package com.jalberix.wialon.remote.model

/** Fuel totals of one level sensor over an interval. */
class FuelSensorSummary(
    var initialValue: Double? = null,
    var finalValue: Double? = null,
    var consumed: Double? = null,
    var filled: Double? = null,
    var stolen: Double? = null
)
