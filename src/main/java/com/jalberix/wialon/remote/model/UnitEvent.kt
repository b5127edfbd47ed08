package com.jalberix.wialon.remote.model

/** One current value of events/get: the sensor name and its value as text. */
class UnitEvent(val sensorName: String, val sensorValue: String)
