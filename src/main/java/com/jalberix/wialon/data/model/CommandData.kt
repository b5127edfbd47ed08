/*
 * Describes a command by name, type, parameter string, access level and optional connection type,
 * with a nullable id.
 */
package com.jalberix.wialon.data.model

data class CommandData(
    val id: Long?,
    val name: String,
    val commandType: String,
    val params: String,
    val accessLevel: Long,
    val connectionType: String?,
) {
    /**
     * Builds a command with its id set to null.
     */
    constructor(
        name: String,
        commandType: String,
        params: String,
        accessLevel: Long,
        connectionType: String?
    ) : this(
        null,
        name,
        commandType,
        params,
        accessLevel,
        connectionType
    )
}
