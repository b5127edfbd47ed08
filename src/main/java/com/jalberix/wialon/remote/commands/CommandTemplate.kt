/*
 * Describes one command type's template; its parameter fields are added to props after the object
 * is built.
 */
package com.jalberix.wialon.remote.commands

/** The template of a command type: its hardware format and the fields its parameters need. */
class CommandTemplate(val name: String, val hwFormat: Int?) {
    val props: MutableList<Field> = mutableListOf()
}
