/*
 * Shows a list of FAQs in a RecyclerView as one question row per entry followed by a single footer
 * row, and reports taps through the OnItemClick callback. getItemCount, getItemViewType and
 * onCreateViewHolder all agree on this layout: the last position is the footer and every other
 * position is a cell. A tap on a cell reports that FAQ's id rather than its position.
 */
package com.jalberix.faq.presenter.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.faq.data.model.Faq
import com.jalberix.faq.databinding.FaqListFooterBinding
import com.jalberix.faq.databinding.FaqListItemBinding

/**
 * [RecyclerView.Adapter] that shows the FAQ questions followed by a single footer item.
 */
class FaqListAdapter(
    private val faqs: List<Faq>,
    val context: Context,
    val onClick: OnItemClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These are distinct view type codes, and only the fact that they differ matters here.
     */
    private val VIEW_TYPE_FOOTER = 21
    private val VIEW_TYPE_CELL = 22

    /**
     * There is one extra position for the footer. With 3 FAQs, positions 0 to 2 are cells and 3 is
     * the footer, and an empty list still shows the footer.
     */
    override fun getItemCount(): Int = faqs.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_CELL)
            return ViewHolder(
                FaqListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                viewType
            )
        else
            return FooterViewHolder(
                binding = FaqListFooterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                viewType
            )
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == faqs.size) VIEW_TYPE_FOOTER else VIEW_TYPE_CELL
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.tvFaq.text = faqs[position].q
        }

        // A listener is set on every bind and replaces the one from any earlier bind of a recycled
        // holder, so it always uses the position just bound.
        holder.itemView.setOnClickListener {
            if (holder is ViewHolder) {
                onClick.cellClick(faqs[position].id)
            } else {
                onClick.footerClick()
            }
        }
    }

    inner class ViewHolder(binding: FaqListItemBinding, val viewType: Int) :
        RecyclerView.ViewHolder(binding.root) {
        val tvFaq: TextView = binding.tvFaq
    }

    inner class FooterViewHolder(binding: FaqListFooterBinding, val viewType: Int) :
        RecyclerView.ViewHolder(binding.root) {
    }

}
