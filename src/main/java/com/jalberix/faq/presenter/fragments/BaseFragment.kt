/*
 * Base for the FAQ screens; parentActivity is the host as FaqActivity, or null when detached or
 * hosted elsewhere.
 */
package com.jalberix.faq.presenter.fragments

import androidx.fragment.app.Fragment
import com.jalberix.faq.presenter.FaqActivity

/** A screen of the FAQ, shown in FaqActivity's fragment container. */
open class BaseFragment : Fragment() {
    val parentActivity: FaqActivity?
        get() = activity as? FaqActivity
}
