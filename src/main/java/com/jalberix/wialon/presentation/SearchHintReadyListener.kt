/*
 * A single callback that passes on the computed search hint, which may be null.
 */
package com.jalberix.wialon.presentation

/** Told the search hint once the list page knows how many items it has. */
interface SearchHintReadyListener {
    fun onSearchHintReady(hint: String?)
}
