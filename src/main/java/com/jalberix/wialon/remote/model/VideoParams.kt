/*
 * Holds a unit's video status flags, null when the answer has none.
 */
package com.jalberix.wialon.remote.model

class VideoParams(var statusFlags: Int? = null)
