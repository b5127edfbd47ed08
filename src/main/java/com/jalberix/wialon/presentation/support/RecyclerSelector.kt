/*
 * Horizontal chip strip whose inner adapter reads the outer items list and selectedItem directly,
 * so every change in this class is followed by notifyDataSetChanged. Clicks and selectItem write
 * selectedItem, whose setter clears that item's badge, refreshes and calls the listener. Badges
 * are switched on and off by item name through updateBadges and removeBadgeFromChip. When all
 * names together fit in the display width and spreadChips is on, each chip is widened to an equal
 * share of that width.
 */
package com.jalberix.wialon.presentation.support

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.databinding.ItemRecyclerSelectorBinding

/**
 *   This view is a RecyclerView based horizontal selector.
 *
 *   The view accepts a list of RecyclerSelectorItem, containing item's name and item's unique id.
 *
 *   When an item is clicked, it becomes selected, is scrolled to
 *   and the listener set for the view is notified.
 */
class RecyclerSelector(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    /**
     * When true and the names fit on screen, onBindViewHolder stretches chips to equal widths.
     */
    var spreadChips = true

    /**
     * Every assignment, even of the same id, refreshes the adapter and calls the listener if one
     * is set.
     */
    var selectedItem: Long = -1L
        set(value) {
            field = value
            // Clears the badge of the item whose id matches the selected id, if there is one.
            items.find { it.itemId == selectedItem }?.let {
                it.hasBadge = false
            }

            adapter?.notifyDataSetChanged()
            onItemSelectedListener?.onItemSelected(value)
        }

    var onItemSelectedListener: OnItemSelectedListener? = null

    private val items = mutableListOf<RecyclerSelectorItem>()

    init {
        adapter = RecyclerSelectorAdapter()
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    fun selectedItem() = 0L

    fun addItem(itemId: Long, itemName: String) {
        items.add(RecyclerSelectorItem(itemId, itemName))
        adapter?.notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
    }

    /**
     * Disabled chips are drawn at 30% opacity and their clicks are ignored, but selectItem still
     * changes the selection.
     */
    fun makeItemsClickable(clickable: Boolean) {
        alpha = when {
            clickable -> 1f
            else -> 0.3f
        }

        (adapter as RecyclerSelectorAdapter).makeItemsClickable(clickable)
    }

    /**
     * Programmatic selection bypasses itemsAreClickable; the scroll is posted to the main looper
     * and runs ANIMATION_DELAY_MILLIS (500 ms) later.
     */
    fun selectItem(itemId: Long) {
        selectedItem = itemId
        adapter?.notifyDataSetChanged()

        Handler(Looper.getMainLooper()).postDelayed({
            smoothSnapToPosition(this, selectedItem.toInt(), 2)
        }, ANIMATION_DELAY_MILLIS)
    }

    /**
     * Clears the badge of the first item with exactly this name; with no match the adapter is
     * still refreshed.
     */
    fun removeBadgeFromChip(tabName: String) {
        val chip = items.find { it.itemName == tabName }
        chip?.hasBadge = false
        adapter?.notifyDataSetChanged()
    }

    fun updateBadges(listOfNames: List<String>?) {
        if (listOfNames?.find { it == "" } != null) {
            items[0].hasBadge = true
        } else if (items.size > 1) {
            items[0].hasBadge = false
        }

        // A listed name switches its item's badge on, a null or empty list switches every badge
        // off, and unlisted items keep their current badge.
        items.forEach { item ->
            if (item.itemName == listOfNames?.find { it == item.itemName }) {
                item.hasBadge = true
            }
            if (listOfNames.isNullOrEmpty()) {
                item.hasBadge = false
            }
        }

        adapter?.notifyDataSetChanged()
    }

    interface OnItemSelectedListener {
        fun onItemSelected(itemId: Long)
    }

    /**
     * hasBadge is mutable so badges can change without rebuilding the item list.
     */
    class RecyclerSelectorItem(
        val itemId: Long,
        val itemName: String,
        var hasBadge: Boolean = false
    )

    inner class RecyclerSelectorAdapter :
        RecyclerView.Adapter<RecyclerSelectorAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemRecyclerSelectorBinding.inflate(inflater, parent, false)

            // Chips are capped at 80% of screenWidth, e.g. 864 px on a 1080 px wide screen.
            val maxWidth = (screenWidth * NOTIFICATION_NAME_BUTTON_WIDTH_PERCENT).toInt()
            binding.itemButton.maxWidth = maxWidth

            return ViewHolder(binding)
        }

        override fun getItemCount() = items.size

        var itemsAreClickable = true

        fun makeItemsClickable(clickable: Boolean) {
            itemsAreClickable = clickable
        }

        inner class ViewHolder(val itemBinding: ItemRecyclerSelectorBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {

            /**
             * Assigned in bind; the click listener reads it to learn which item was tapped.
             */
            lateinit var item: RecyclerSelectorItem

            init {
                itemBinding.root.setOnClickListener {
                    if (itemsAreClickable) {
                        // This assignment runs the outer setter, which clears the badge, refreshes
                        // the adapter and calls the listener.
                        selectedItem = item.itemId
                        it.isSelected = true

                        smoothSnapToPosition(this@RecyclerSelector, selectedItem.toInt())
                    }
                }
            }

            fun bind(item: RecyclerSelectorItem) {
                this.item = item
                itemBinding.itemButton.text = item.itemName
                itemBinding.itemButton.tag = item.itemId
                // The highlight is recomputed on each bind, so a full refresh is what moves it to
                // the new selection.
                itemBinding.itemButton.isSelected = item.itemId == selectedItem
                if (item.hasBadge) itemBinding.badgeImageView.visible()
                else itemBinding.badgeImageView.gone()
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Equal-width example: a 1080 px display with three items and 16 dp taken as 32 px
            // gives 1080 / 3 − 32 = 328 px; a chip is widened only if its text width plus 16 dp is
            // below that.
            if (itemsIsSmall() && spreadChips) {
                val itemWidth = getContainerWidth(itemCount)

                val layoutParams = holder.itemBinding.itemButton.layoutParams
                if (getTextWidth(items[position].itemName) + dpToPx(16f) < itemWidth) {
                    layoutParams.width = itemWidth
                }
                holder.itemBinding.itemButton.layoutParams = layoutParams
            }
            holder.bind(items[position])
        }
    }

    fun getContainerWidth(size: Int): Int {
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels / size - dpToPx(16f)
    }

    /**
     * Measures all names joined into one string, adds 16 dp of padding per item and compares the
     * total with the display width in pixels.
     */
    fun itemsIsSmall(): Boolean {
        var lineLength = ""
        items.forEach {
            lineLength += it.itemName
        }
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val totalItemWidth = getTextWidth(lineLength) + dpToPx(16f) * items.size
        return totalItemWidth < displayMetrics.widthPixels
    }

    /**
     * Uses a new Paint at 14 sp and returns the width of the text's tight glyph bounds in pixels.
     */
    fun getTextWidth(text: String): Int {
        val rect = Rect()
        val paint = Paint()
        val textSize = 14f
        paint.textSize =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.resources.displayMetrics)
        paint.getTextBounds(text, 0, text.length, rect)
        return rect.width()
    }

    companion object {
        const val NOTIFICATION_NAME_BUTTON_WIDTH_PERCENT = 0.8
        const val ANIMATION_DELAY_MILLIS = 500L
    }
}
