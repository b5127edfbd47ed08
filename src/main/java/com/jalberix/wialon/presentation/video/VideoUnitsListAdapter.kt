/*
 * Binds UnitModel items to rows that show the unit's name, its icon and the count of its available
 * cameras. Data storage and filtering come from FilterableRecyclerAdapter, and this class only
 * creates and binds holders. Each holder keeps the last bound unit, so its single click listener,
 * attached once when the holder is created, reports the item currently shown.
 */
package com.jalberix.wialon.presentation.video

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ItemVideoUnitBinding
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.Bindable
import com.jalberix.wialon.presentation.support.FilterableRecyclerAdapter
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.getDimenPx

class VideoUnitsListAdapter(
    private val onItemClickListener: OnItemClickListener<UnitModel>
) : FilterableRecyclerAdapter<VideoUnitsListAdapter.ViewHolder, UnitModel>(),
    Filterable {

    inner class ViewHolder(
        private val binding: ItemVideoUnitBinding,
        onItemClickListener: OnItemClickListener<UnitModel>?
    ) : RecyclerView.ViewHolder(binding.root), Bindable<UnitModel> {

        var unit: UnitModel? = null

        init {
            // The position is always passed as 0, whatever the row, and that is the value the
            // controller's listener acts on.
            binding.root.setOnClickListener {
                onItemClickListener?.onItemClick(unit!!, it, 0)
            }
        }

        override fun bind(item: UnitModel, position: Int) {
            unit = item
            binding.unitNameTextView.text = unit!!.name
            // Falls back to the default car drawable, with the image sized to the list item
            // dimension in pixels.
            binding.unitIconImageView.setUrlWithDefaultDrawable(
                iconUrl = unit!!.iconUrl,
                defaultDrawable = R.drawable.ic_car_default,
                imagePxSize = binding.root.context.getDimenPx(R.dimen.default_video_unit_list_item_image_size)
            )
            binding.cameraCountTextView.text = unit?.videoSettings?.availableCameraCount.toString()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemVideoUnitBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, onItemClickListener)
    }
}
