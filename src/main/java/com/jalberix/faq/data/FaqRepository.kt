/*
 * Contract for loading the FAQ questions, keyed by id.
 */
package com.jalberix.faq.data

import com.jalberix.faq.data.model.Faq

interface FaqRepository {
    /** The questions keyed by their id, in file order; null when they can't be read. */
    fun loadFaq(): Map<Int, Faq>?
}
