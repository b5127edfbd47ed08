/*
 * Holds one command's name, type, connection type, access mask, parameters and optional icon URL.
 */
package com.jalberix.wialon.presentation.commands

data class Command(val name: String,
                   val commandType: String,
                   val connectionType: String,
                   val access: Long,
                   val params: String,
                   var iconUrl: String? = null)
