/*
 * Lists the FAQ questions on screen. It asks FaqListFragmentPresenter to load them and builds the
 * RecyclerView once they arrive through onFaqListLoaded. Tapping a question opens its details
 * through the parent activity. Tapping the footer logs an "Other" question and starts an email,
 * and tapping the doc text opens the help URL.
 */
package com.jalberix.faq.presenter.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalberix.faq.R
import com.jalberix.faq.data.Analytics
import com.jalberix.faq.data.model.Faq
import com.jalberix.faq.databinding.FragmentListBinding

class FaqListFragment : BaseFragment(), FaqListFragmentView {
    private lateinit var binding: FragmentListBinding
    private var faqListFragmentPresenter: FaqListFragmentPresenter? = null

    /**
     * The map is keyed by FAQ id, and cellClick looks the tapped id up here.
     */
    private var faqs: Map<Int, com.jalberix.faq.data.model.Faq>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentListBinding.inflate(inflater, container, false)
        activity?.setTitle(activity?.getString(R.string.faq_title))
        binding.tvDoc.setOnClickListener {
            parentActivity?.openHelpUrl()
        }
        faqListFragmentPresenter = FaqListFragmentPresenter(this)
        faqListFragmentPresenter?.loadFaq(activity!!)

        return binding.root
    }

    override fun onFaqListLoaded(faqs: Map<Int, Faq>) {

        this.faqs = faqs

        val recyclerView = binding.faqList
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The map's values are flattened in the map's iteration order, and that order becomes the
        // row order.
        val list: MutableList<com.jalberix.faq.data.model.Faq> = mutableListOf()
        faqs.entries.let {
            for (cur: Map.Entry<Int, Faq> in it) {
                list.add(cur.value)
            }
        }
        recyclerView.adapter =
            FaqListAdapter(list, recyclerView.context, object : OnItemClick {
                // The adapter passes the FAQ id, not the row index, so the lookup goes through the
                // map. An id missing from the map does nothing.
                override fun cellClick(id: Int) {
                    faqs[id]?.let {
                        parentActivity?.showDetail(it)
                    }
                }

                override fun footerClick() {
                    Analytics.sendFaqQuestion("Other")
                    parentActivity?.sendEmail()
                }
            })
        recyclerView.adapter?.notifyDataSetChanged()
    }
}
