package com.jalberix.wialon.remote.item

/** An entry of the icon library. */
class File(val name: String? = null)
