/*
 * Template matched to commands by type. Fields are declared outside the constructor, so equals and
 * copy ignore them.
 */
package com.jalberix.wialon.domain.interactor.commands

data class CommandTemplate(val type: String, val hwFormat: Int?) {

    val fields: MutableList<Field>

    init {
        fields = mutableListOf()
    }
}
