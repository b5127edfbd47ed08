/*
 * View side of the question list; it is called with the loaded questions by id.
 */
package com.jalberix.faq.presenter.fragments

import com.jalberix.faq.data.model.Faq

interface FaqListFragmentView {
    fun onFaqListLoaded(faqs: Map<Int, Faq>)
}
