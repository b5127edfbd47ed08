package com.jalberix.wialon.remote.model

/**
 * An error answered by the server ("error" code and "reason"); code 0 means the answer had a shape
 * that was not understood.
 */
class Error(val code: Int = 0, val message: String = "")
