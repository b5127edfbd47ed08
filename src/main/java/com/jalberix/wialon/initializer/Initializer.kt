/*
 * A single-method hook; each implementation does its setup in initialize.
 */
package com.jalberix.wialon.initializer

interface Initializer {
    fun initialize()
}
