/*
 * Callbacks from the question list to its host, for a tap on a question or on the footer.
 */
package com.jalberix.faq.presenter.fragments

interface OnItemClick {
    /** A question (by its id) was tapped. */
    fun cellClick(id: Int)

    /** "Problem not found" under the list was tapped. */
    fun footerClick()
}
