/*
 * A mutable description of one sensor, in which every field is nullable and starts null.
 */
package com.jalberix.wialon.remote.model

class Sensor(
    var id: Long? = null,
    var name: String? = null,
    var type: String? = null,
    var description: String? = null,
    var metrics: String? = null,
    var sensorFlags: Int? = null,
    var parameter: String? = null,
    var configuration: String? = null
)
