/*
 * Inflates the thanks layout and wires its close button to finish the host activity.
 */
package com.jalberix.faq.presenter.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalberix.faq.R

/** Shown after the user came back from the e-mail app with a problem report: thanks and close. */
class FaqThanksFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_thanks, container, false)
        // The layout must contain button_close, or the !! throws; finish is skipped when the
        // fragment is detached.
        view.findViewById<View>(R.id.button_close)!!.setOnClickListener { activity?.finish() }
        return view
    }
}
