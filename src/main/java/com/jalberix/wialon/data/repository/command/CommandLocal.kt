/*
 * Device-side store of unit commands, read one unit at a time.
 */
package com.jalberix.wialon.data.repository.command

import com.jalberix.wialon.data.model.CommandData

/**
 * Commands of the units as kept on the device.
 */
interface CommandLocal {
    fun getCommands(unitId: Long): List<CommandData>
}
