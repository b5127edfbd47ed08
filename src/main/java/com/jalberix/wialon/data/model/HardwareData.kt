package com.jalberix.wialon.data.model

/**
 * A device type (hardware) the server knows, by its id.
 */
data class HardwareData(val id: Long)
