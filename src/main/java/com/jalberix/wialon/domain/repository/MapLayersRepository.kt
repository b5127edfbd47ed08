/*
 * A single read-only call that gives the layer ids as plain Ints.
 */
package com.jalberix.wialon.domain.repository

interface MapLayersRepository {
    /**
     * Ids of the map layers the user can choose from.
     */
    fun loadLayers(): List<Int>
}
