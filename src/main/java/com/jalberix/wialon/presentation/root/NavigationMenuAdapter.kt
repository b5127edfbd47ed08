/*
 * Renders a horizontally scrolling menu row. setData stores the items and computes one shared item
 * width from the screen width. select marks an item by id and scrolls so that the neighbours of an
 * item at the edge come into view. The inner view holder binds each item's name, icon and badge,
 * and reports clicks. The adapter and its holder share the selected id and position, the badge set
 * and the last click time, so each change to them is followed by a rebind. setData should run
 * before select, because the scroll offset is derived from itemWidth.
 */
package com.jalberix.wialon.presentation.root

import android.content.res.Resources
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.databinding.ItemBottomNavigationBinding
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.support.Bindable
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.setVisible
import kotlinx.android.extensions.LayoutContainer

class NavigationMenuAdapter(
    val recyclerView: RecyclerView,
    val onClickListener: OnBottomNavigationItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Number of items visible when the row overflows: 4.7 shows four full items plus 70% of a
         * fifth.
         */
        private const val ITEM_IN_VIEW = 4.7

        private const val DEBOUNCE_TIME = 300L
        private const val ITEM_MIN_WIDTH_DP = 80F
    }

    /**
     * Pixel width given to every item view. It stays 0 until setData runs.
     */
    private var itemWidth = 0
    /**
     * Adapter position of the selection. It is used for notifyItemChanged and for click callbacks.
     */
    private var selectedItemPosition = 0
    /**
     * Id of the selected item. -1 matches no item until select or a click sets it.
     */
    private var selectedItem = -1
    private var lastClickAtMs: Long = 0

    /**
     * Ids whose badge is shown. Because it is a set, adding the same id twice has no further
     * effect.
     */
    private val badges = mutableSetOf<Int>()

    var itemModels = emptyList<NavigationMenuItemModel>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemBottomNavigationBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return NavigationBarViewHolder(binding)
    }

    override fun getItemCount(): Int = itemModels.size

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is Bindable<*>) {
            (holder as Bindable<NavigationMenuItemModel>).bind(itemModels[position], position)
            // Selection is compared by id, not by position.
            holder.itemView.isSelected = selectedItem == itemModels[position].id
            // Overrides the inflated width so that all items share the width computed in setData.
            holder.itemView.layoutParams.width = itemWidth
        }
    }

    fun setData(dates: List<NavigationMenuItemModel>) {
        itemModels = dates

        val minWidth = dpToPx(ITEM_MIN_WIDTH_DP)
        val totalMinWidth = itemModels.size * minWidth
        val screenWIdth = Resources.getSystem().displayMetrics.widthPixels

        // itemCount already reflects the new list here. For example, if 7 items at their minimum
        // width exceed the screen width, each item gets (screen width − padding) / 4.7. With 5 or
        // fewer items, the available width is always split equally.
        val fitInScreen = if (itemCount > 5 && totalMinWidth > screenWIdth) {
            ITEM_IN_VIEW
        } else {
            itemModels.size.toDouble()
        }
        itemWidth = ((
                screenWIdth
                        - recyclerView.paddingStart
                        - recyclerView.paddingEnd
                ) / fitInScreen)
            .toInt()

        // The fade at each edge is half an item wide.
        recyclerView.setFadingEdgeLength(itemWidth / 2)
        notifyDataSetChanged()
    }

    fun select(itemId: Int) {
        // Stays 0 when no item has the id. If several items share the id, the last match wins.
        var itemPosition = 0
        itemModels.onEachIndexed { index, item ->
            if (item.id == itemId) itemPosition = index
        }
        selectedItem = itemId
        selectedItemPosition = itemPosition

        val layoutManager = recyclerView.layoutManager as? NavigationMenuLayoutManager

        // When the layout manager is not a NavigationMenuLayoutManager, these fallbacks stop the
        // clipped-edge cases from matching for positions below 255. All the scroll calls then
        // become null-safe no-ops.
        val firstVisible = layoutManager?.findFirstVisibleItemPosition() ?: -1
        val lastVisible = layoutManager?.findLastVisibleItemPosition() ?: 255
        val firstCompletelyVisible = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: -1
        val lastCompletelyVisible = layoutManager?.findLastCompletelyVisibleItemPosition() ?: 255

        // Hidden part of the partially visible item at the edge
        val overlappingPart = itemWidth * (ITEM_IN_VIEW.toInt() + 1 - ITEM_IN_VIEW)
        // Worked example: 4 + 1 − 4.7 = 0.3 of an item is hidden. With itemWidth 229 that is about
        // 68.7 px, so the offset is 34 px.
        val scrollOffset = (overlappingPart / 2).toInt()

        // The first matching case wins. A clipped first-visible item scrolls to its previous
        // neighbour. Position 1 scrolls to item 0. A clipped last-visible item scrolls to its next
        // neighbour. The second-to-last item scrolls to the last item. Any other item is jumped to
        // directly.
        when {
            itemPosition > 1 && itemPosition == firstVisible && itemPosition != firstCompletelyVisible -> {
                layoutManager?.smoothScrollToPositionWithOffset(
                    recyclerView, itemPosition - 1, -scrollOffset
                )
            }
            itemPosition == 1 ->
                layoutManager?.smoothScrollToPosition(recyclerView, RecyclerView.State(), 0)

            itemPosition < itemCount - 2 && itemPosition == lastVisible && itemPosition != lastCompletelyVisible -> {
                layoutManager?.smoothScrollToPositionWithOffset(
                    recyclerView, itemPosition + 1, scrollOffset
                )
            }
            itemPosition == itemCount - 2 ->
                layoutManager?.smoothScrollToPosition(
                    recyclerView,
                    RecyclerView.State(),
                    itemCount - 1
                )
            else ->
                layoutManager?.scrollToPosition(itemPosition)
        }

        // A full rebind refreshes isSelected on every item, including the previous selection.
        notifyDataSetChanged()
    }

    fun addBadge(tabId: Int) {
        badges.add(tabId)
        notifyDataSetChanged()
    }

    fun removeBadge(tabId: Int) {
        badges.remove(tabId)
        notifyDataSetChanged()
    }

    /**
     * Returns the last index whose id matches, or -1 when there is none.
     */
    private fun findPosition(tabId: Int): Int {
        var result = -1
        for ((index, itemModel) in itemModels.withIndex()) {
            if (itemModel.id == tabId) result = index
        }
        return result
    }

    inner class NavigationBarViewHolder(
        val itemBinding: ItemBottomNavigationBinding
    ) : RecyclerView.ViewHolder(itemBinding.root),
        Bindable<NavigationMenuItemModel>,
        View.OnClickListener,
        LayoutContainer {

        /**
         * Set by bind, which RecyclerView calls before the view can be clicked.
         */
        private lateinit var menuItem: NavigationMenuItemModel

        init {
            itemView.setOnClickListener(this)
        }

        override val containerView: View
            get() = itemBinding.root

        override fun bind(obj: NavigationMenuItemModel, position: Int) {
            itemBinding.textView.text = obj.getName(containerView.context)
            itemBinding.imageView.setImageDrawable(obj.getIcon(containerView.context))
            setVisible(badges.contains(obj.id), itemBinding.badgeImageView)

            menuItem = obj
        }

        override fun onClick(v: View) {
            // Drops clicks that arrive within 300 ms of the last accepted click. The time is
            // recorded only after a selection change, so external-link clicks never start the
            // window.
            if (SystemClock.elapsedRealtime() - lastClickAtMs < DEBOUNCE_TIME) return

            // External link item is reported without changing the selection
            if (menuItem.id == 7 && NavigationMenuItemModel.isExternalLink) {
                onClickListener.onItemClick(selectedItemPosition, menuItem)
                return
            }

            // The holder may be detached from the adapter, for example during removal, so it has
            // no position.
            if (adapterPosition == RecyclerView.NO_POSITION) return

            // Both the old and the new position are rebound so that each updates isSelected.
            notifyItemChanged(selectedItemPosition)
            selectedItem = menuItem.id
            selectedItemPosition = adapterPosition
            notifyItemChanged(selectedItemPosition)
            onClickListener.onItemClick(selectedItemPosition, menuItem)

            // Remember last click to debounce next clicks
            lastClickAtMs = SystemClock.elapsedRealtime()
        }
    }
}
