/*
 * The contract between the search field and a list page: the field sends queries through filter,
 * and the page supplies the hint text and accepts a nullable listener for it.
 */
package com.jalberix.wialon.presentation

/** A list page whose items the search field above it filters. */
interface FilterableController {
    fun filter(query: String)

    /** The search field's hint for a list of [unitsSize] items ("Search among 12 units"). */
    fun getSearchHint(unitsSize: Int): String?

    fun setSearchHintReadyListener(searchHintReadyListener: SearchHintReadyListener?)
}
