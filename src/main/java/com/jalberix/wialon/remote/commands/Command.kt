package com.jalberix.wialon.remote.commands

/** A command of a unit ("cmds"); names starting with "__app__" are the applications' own. */
class Command(
    val name: String,
    val commandType: String,
    val params: String,
    val accessLevel: Long,
    val linkType: String?
)
