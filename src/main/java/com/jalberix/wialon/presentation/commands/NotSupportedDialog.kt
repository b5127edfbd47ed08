/*
 * A Conductor controller that lists the units a command is not available for. The names and icon
 * URLs travel as two parallel string arrays in the controller's args Bundle, so the list can be
 * rebuilt from the args. The inner adapter reads both arrays by position.
 */
package com.jalberix.wialon.presentation.commands

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.DialogUnitsListBinding
import com.jalberix.wialon.databinding.ItemCommandNotSupportedBinding
import com.jalberix.wialon.domain.entities.AppUnit

/**
 * Dialog listing the units (icon and name) that do not support a command. Tapping outside the
 * list closes it.
 */
class NotSupportedDialog(args: Bundle) : Controller(args) {

    /**
     * Splits the units into two arrays in the same order. Only the name and icon URL are kept, not
     * the AppUnit objects.
     */
    constructor(units: List<AppUnit>) : this(Bundle().apply {
        putStringArray(ARG_NAMES, units.map { it.name }.toTypedArray())
        putStringArray(ARG_ICONS, units.map { it.iconUrl }.toTypedArray())
    })

    /**
     * A missing array becomes empty, so the adapter shows no rows instead of failing.
     */
    private val names: Array<String> = args.getStringArray(ARG_NAMES) ?: emptyArray()
    private val icons: Array<String> = args.getStringArray(ARG_ICONS) ?: emptyArray()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val binding = DialogUnitsListBinding.inflate(inflater, container, false)
        binding.tvTitle.text = resources!!.getString(R.string.not_available_for)
        // A tap on the clickable background pops this controller from its router.
        binding.clickableBackground.setOnClickListener { router.popController(this) }
        binding.unitsRecyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        binding.unitsRecyclerView.adapter = UnitsAdapter()
        return binding.root
    }

    private inner class UnitsAdapter : RecyclerView.Adapter<UnitsAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            ItemCommandNotSupportedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        override fun getItemCount() = names.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.itemBinding.unitNameTextView.text = names[position]
            // getOrNull gives a null URL when icons is shorter than names; for example, 3 names
            // and 2 icons leave the third row with a null icon URL.
            holder.itemBinding.unitIconImageView.iconUrl = icons.getOrNull(position)
            // No divider under the last unit.
            holder.itemBinding.divider.visibility = if (position == names.size - 1) View.INVISIBLE else View.VISIBLE
        }

        inner class ViewHolder(val itemBinding: ItemCommandNotSupportedBinding) :
            RecyclerView.ViewHolder(itemBinding.root)
    }

    companion object {
        private const val ARG_NAMES = ".arg_names"
        private const val ARG_ICONS = ".arg_icons"
    }
}
