/*
 * Provides a screen where the user reorders navigation menu entries by dragging and hides them by
 * swiping. The presenter supplies the entries through setMenu, which fills both the controller's
 * menuItems and the adapter's display list. That display list puts visible entries above a header
 * row with id -1 and hidden entries below it. ItemTouchHelper gestures go through
 * SimpleItemTouchHelperCallback into the adapter. When each gesture ends, calcNewPositions
 * rebuilds menuItems from the display order, and handleBack sends that list to the presenter.
 */
package com.jalberix.wialon.presentation.settings.navigationmenu

import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerNavigationMenuSortBinding
import com.jalberix.wialon.databinding.ItemNavigationMenuBinding
import com.jalberix.wialon.databinding.ItemNavigationMenuHiddenBinding
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.visible
import kotlin.math.abs

class NavigationMenuSortController : BaseController<NavigationMenuSortContract.ContractView, NavigationMenuSortContract.Presenter>, NavigationMenuSortContract.ContractView, OnDragStartListener {

    private lateinit var binding: ControllerNavigationMenuSortBinding

    private val navigationMenuSortAdapter = NavigationMenuSortAdapter(this)
    /**
     * Full entry list in saved order, header excluded; it is rebuilt by setMenu and by
     * calcNewPositions, and handleBack sends it to the presenter.
     */
    private val menuItems: MutableList<NavigationMenuItemModel> = ArrayList()

    /**
     * Created in onCreateView, so it stays null until the view has been built and drag requests
     * before that do nothing.
     */
    var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Adapter index of the header row, updated when the header is bound and after each gesture;
     * onMove compares drop targets against it.
     */
    var hiddenPosition = -1

    constructor() : super()
    constructor(args: Bundle) : super(args)

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Only fetches when nothing is loaded yet, so re-attaching keeps any order the user
        // changed but has not yet saved.
        if (menuItems.isEmpty()) {
            presenter.getNavigationMenuItems()
        }
    }

    override fun onDragStarted(viewHolder: RecyclerView.ViewHolder?) {
        // Called from the drag handle's touch listener, so a drag can start on touch down without
        // a long press.
        itemTouchHelper?.startDrag(viewHolder!!)
    }

    override fun setMenu(items: List<NavigationMenuItemModel>) {
        menuItems.clear()
        menuItems.addAll(items)
        navigationMenuSortAdapter.setItems(items)
    }

    override fun createPresenter(): NavigationMenuSortPresenter {
        return component.navigationMenuSortPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerNavigationMenuSortBinding.inflate(inflater, container, false)
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        with(binding.recyclerView) {
            setHasFixedSize(true)
            // View type 0 is TYPE_ITEM, so ordinary rows are never discarded from the recycled
            // pool.
            recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = navigationMenuSortAdapter

            val callback = SimpleItemTouchHelperCallback(navigationMenuSortAdapter)
            itemTouchHelper = ItemTouchHelper(callback)
            // Attaching the helper makes the long-press drag, swipe and handle drag gestures live
            // on this list.
            itemTouchHelper?.attachToRecyclerView(binding.recyclerView)
        }
        return binding.root
    }

    override fun handleBack(): Boolean {
        // Sends the latest order and visibility to the presenter before leaving the screen.
        presenter.setNavigationMenuItems(menuItems)
        return super.handleBack()
    }

    inner class NavigationMenuSortAdapter(private var dragStartListener: OnDragStartListener?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {

        /**
         * Display order: visible entries, then the header row, then hidden entries when the view
         * exists.
         */
        val items: MutableList<NavigationMenuItemModel> = ArrayList()

        fun setItems(menuItems: List<NavigationMenuItemModel>) {
            items.clear()
            // Entries keep their incoming order; sorting by position is left to the caller.
            items.addAll(menuItems.filter { it.isVisible })
            items.add(NavigationMenuItemModel(-1))
            val disabledFeatures = menuItems.filter { !it.isVisible }

            // When the view exists, the hidden entries are appended after the header, and the
            // padding and hiddenLayout visibility are adjusted.
            if (view != null) {
                if (disabledFeatures.isEmpty()) {
                    binding.hiddenLayout.visible()
                    binding.recyclerView.setPadding(0, 0, 0, dpToPx(112f))
                } else {
                    binding.hiddenLayout.gone()
                    binding.recyclerView.setPadding(0, 0, 0, dpToPx(52f))
                    items.addAll(disabledFeatures)
                }
            }

            notifyDataSetChanged()
        }

        override fun getItemViewType(position: Int): Int {
            return when {
                // The id -1 placeholder added in setItems marks the boundary between visible and
                // hidden entries.
                items[position].id == -1 -> TYPE_HIDDEN_HEADER
                items[position].isDisabledByFeatures -> TYPE_DISABLED_ITEM
                else -> TYPE_ITEM
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder
            when (viewType) {
                TYPE_ITEM -> {
                    val binding = ItemNavigationMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    holder = ItemViewHolder(binding)
                }

                TYPE_DISABLED_ITEM -> {
                    val binding = ItemNavigationMenuHiddenBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    holder = DisabledViewHolder(binding)
                }

                else -> {
                    // The header reuses the hidden-row layout inflated directly, without a
                    // binding.
                    holder = HiddenHeaderViewHolder(parent._inflate(R.layout.item_navigation_menu_hidden))
                }
            }
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ItemViewHolder) {
                holder.textView.text = items[position].getName(this@NavigationMenuSortController.activity!!.applicationContext)

                holder.handleView.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        // Returning false below leaves the touch event unconsumed while the drag
                        // is handed to the ItemTouchHelper.
                        dragStartListener!!.onDragStarted(holder)
                    }
                    false
                }

                holder.isCanHide = items[position].isCanHide
                // Resets the fade and offset from onChildDraw, since a recycled view can still
                // carry a partial swipe.
                holder.itemView.alpha = 1.0f
                holder.itemView.translationX = 0.0f
            } else if (holder is DisabledViewHolder) {
                // Zero-size layout params collapse rows for entries disabled by features, so they
                // take no space in the list.
                holder.rootView?.layoutParams = holder.params
            } else {
                // Records the header index each time it is bound, which keeps onMove's boundary
                // check current.
                hiddenPosition = position
            }
        }

        /**
         * Entries before the header become visible and those after it hidden, and each entry's
         * position is its adapter index, header included. Example: [A, B, header, C] gives A at 0
         * and B at 1 (both visible), C at 3 (hidden), and hiddenPosition 2.
         */
        override fun calcNewPositions() {
            menuItems.clear()

            var isInvisible = false
            navigationMenuSortAdapter.items.forEachIndexed { index, item ->
                if (item.id == -1) {
                    hiddenPosition = index
                    isInvisible = true
                } else {
                    item.isVisible = !isInvisible
                    item.position = index
                    menuItems.add(item)
                }
            }

            // Rows disabled by features do not count, so the hiddenLayout and padding here depend
            // only on entries the user hid.
            val disabledFeatures = menuItems.filter { !it.isVisible && !it.isDisabledByFeatures }
            if (view != null) {
                if (disabledFeatures.isEmpty()) {
                    binding.hiddenLayout.visible()
                    binding.recyclerView.setPadding(0, 0, 0, dpToPx(112f))
                } else {
                    binding.hiddenLayout.gone()
                    binding.recyclerView.setPadding(0, 0, 0, dpToPx(52f))
                }
            }
        }

        override fun onItemDismiss(position: Int) {
            // A swiped entry is moved to the end of the list, which is below the header. Example:
            // swiping A in [A, B, header, C] gives [B, header, C, A]. clearView then runs
            // calcNewPositions to persist this.
            val item = items.removeAt(position)
            notifyDataSetChanged()
            item.isVisible = false
            items.add(item)
            notifyDataSetChanged()
        }

        override fun onItemMove(fromPosition: Int, toPosition: Int) {
            val item = items.removeAt(fromPosition)
            items.add(toPosition, item)
            // Only the moved range is animated here; visibility and positions are recalculated
            // once when the gesture ends.
            notifyItemMoved(fromPosition, toPosition)
        }

        override fun getItemCount(): Int = items.size

        inner class HiddenHeaderViewHolder(val v: View) : RecyclerView.ViewHolder(v)

        inner class ItemViewHolder(val itemBinder: ItemNavigationMenuBinding) :
            RecyclerView.ViewHolder(itemBinder.root), ItemTouchHelperViewHolder {

            val textView: TextView = itemBinder.templateTextView
            val handleView: ImageView = itemBinder.checkImageView
            var isCanHide = true

            override fun onItemSelected() {
                itemBinder.root.setBackgroundColor(
                    ContextCompat.getColor(
                        this@NavigationMenuSortController.activity!!,
                        R.color.overlay_on_surface
                    )
                )
            }

            override fun onItemClear() {
                itemBinder.root.setBackgroundColor(
                    ContextCompat.getColor(
                        this@NavigationMenuSortController.activity!!,
                        R.color.white
                    )
                )
            }
        }

        inner class DisabledViewHolder(itemBinder: ItemNavigationMenuHiddenBinding) :
            RecyclerView.ViewHolder(itemBinder.root) {
            /**
             * Despite its name, this holds the row's root ConstraintLayout, which onBindViewHolder
             * collapses.
             */
            var rootView: ConstraintLayout? = itemBinder.handleView
            var params = LinearLayout.LayoutParams(0, 0)
        }
    }

    inner class SimpleItemTouchHelperCallback(private val itemTouchHelperAdapter: ItemTouchHelperAdapter) :
        ItemTouchHelper.Callback() {

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return when {
                // The header can be neither dragged nor swiped, so the visible/hidden boundary
                // cannot be moved directly.
                viewHolder is NavigationMenuSortAdapter.HiddenHeaderViewHolder -> makeMovementFlags(0, 0)
                viewHolder is NavigationMenuSortAdapter.ItemViewHolder && !viewHolder.isCanHide -> {
                    // Entries that cannot be hidden may be dragged but not swiped away.
                    makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
                }
                else -> makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START or ItemTouchHelper.END)
            }
        }

        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return true
        }

        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Items that can't be hidden may only move above the hidden header
            if (source is NavigationMenuSortAdapter.ItemViewHolder && !source.isCanHide) {
                // A drop on the header or below it is ignored, keeping these entries in the
                // visible section.
                if (target.adapterPosition < hiddenPosition) {
                    itemTouchHelperAdapter.onItemMove(source.adapterPosition, target.adapterPosition)
                }
            } else {
                itemTouchHelperAdapter.onItemMove(source.adapterPosition, target.adapterPosition)
            }
            // Returns true even when the move was skipped above.
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            itemTouchHelperAdapter.onItemDismiss(viewHolder.adapterPosition)
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                // A drag or swipe has started; the row is highlighted until clearView.
                val itemViewHolder: ItemTouchHelperViewHolder = viewHolder as ItemTouchHelperViewHolder
                itemViewHolder.onItemSelected()
            }
            super.onSelectedChanged(viewHolder, actionState)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)

            val itemViewHolder = viewHolder as ItemTouchHelperViewHolder
            itemViewHolder.onItemClear()
            // Runs after every finished drag or swipe, so menuItems and hiddenPosition always
            // match the final display order.
            itemTouchHelperAdapter.calcNewPositions()
        }

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                // Fade is linear in the horizontal offset. Example: a 400 px row swiped 100 px
                // gets alpha 0.75 and reaches 0 at 400 px.
                val alpha = 1.0f - abs(dX) / viewHolder.itemView.width.toFloat()
                viewHolder.itemView.alpha = alpha
                viewHolder.itemView.translationX = dX
            } else {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }
        }
    }

    /**
     * Lets the touch callback highlight and un-highlight a row without knowing its concrete holder
     * class.
     */
    interface ItemTouchHelperViewHolder {
        fun onItemSelected()
        fun onItemClear()
    }

    /**
     * Lets the touch callback reorder, hide and recalculate entries without depending on the
     * adapter's concrete type.
     */
    interface ItemTouchHelperAdapter {
        fun onItemMove(fromPosition: Int, toPosition: Int)
        fun onItemDismiss(position: Int)
        fun calcNewPositions()
    }

    companion object {
        /**
         * View type values returned by getItemViewType; the value 0 also matches the recycled-pool
         * setting in onCreateView.
         */
        const val TYPE_ITEM = 0
        const val TYPE_HIDDEN_HEADER = 1
        const val TYPE_DISABLED_ITEM = 2
    }
}
