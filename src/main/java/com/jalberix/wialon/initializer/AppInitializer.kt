/*
 * Runs each Initializer in the injected set, in the set's iteration order.
 */
package com.jalberix.wialon.initializer

import javax.inject.Inject

class AppInitializer @Inject constructor(
    private val initializers: Set<@JvmSuppressWildcards Initializer>
) : Initializer {

    override fun initialize() {
        initializers.forEach { it.initialize() }
    }

}
