/*
 * Wraps a RecyclerView menu, tracks the selected item id and forwards selections with an optional
 * parameter to one callback. Taps reach onNavigationMenuItemSelected through the adapter's click
 * listener and are dropped when they repeat the current item, while fillMenuItems and selectTab
 * set the selection from code. A scroll listener snaps the list fully to its first or last item
 * once a user drag settles at that edge.
 */
package com.jalberix.wialon.presentation.root

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.databinding.NavigationMenuPanelBinding
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel

class NavigationMenuPanel @kotlin.jvm.JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var navigationMenuAdapter: NavigationMenuAdapter
    private lateinit var itemLayoutManager: NavigationMenuLayoutManager
    private lateinit var binding: NavigationMenuPanelBinding
    /**
     * -1 means nothing is selected yet; repeat taps are detected by comparing against this id.
     */
    private var currentSelectedItemId = -1
    private var isInit = false
    /**
     * Pairs a tab id with the parameter queued for it by selectTab; a later tap passes the
     * parameter on only if the tapped id matches, and any tap-driven selection clears it.
     */
    private var tabParam: Pair<Int, Any?>? = null


    val listener = object : RecyclerView.OnScrollListener() {
        var scrolled: Boolean = false
        var isScrollToStart: Boolean? = null


        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // When a drag ends at either edge of the menu, snap fully to that edge
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                val lastPosition = (recyclerView.layoutManager as? NavigationMenuLayoutManager)?.findLastVisibleItemPosition() ?: 0xff
                val firstPosition = (recyclerView.layoutManager as? NavigationMenuLayoutManager)?.findFirstVisibleItemPosition() ?: -1
                // Example: with 5 items length is 4, so a drag that leaves item 4 visible ends
                // with a smooth scroll to position 4.
                val length = navigationMenuAdapter.itemCount - 1
                if (length == lastPosition) {
                    itemLayoutManager.smoothScrollToPosition(
                        binding.navigationView,
                        RecyclerView.State(),
                        length
                    )
                }
                if (firstPosition == 0) {
                    itemLayoutManager.smoothScrollToPosition(
                        binding.navigationView,
                        RecyclerView.State(),
                        0
                    )
                }
                // Reset so idle states after programmatic scrolls, such as the snaps above, do not
                // trigger another snap.
                scrolled = false

            }
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                scrolled = true

            }
        }
    }


    private var onNavigationItemSelectedListener: (Int, Any?) -> Boolean =
        { _, _ -> false }
    private var onAnyItemClickListener: () -> Unit = {}


    init {
        binding = NavigationMenuPanelBinding.inflate(LayoutInflater.from(context), this, true)
        navigationMenuAdapter = NavigationMenuAdapter(binding.navigationView,
            object : OnBottomNavigationItemClickListener {
                override fun onItemClick(
                  pos: Int,
                  item: NavigationMenuItemModel
                ) {
                    // The any-click callback runs for every tap, including taps on the already
                    // selected item that the next call ignores.
                    onAnyItemClickListener.invoke()
                    onNavigationMenuItemSelected(item)
                }
            })
        itemLayoutManager = NavigationMenuLayoutManager(context)
        binding.navigationView.apply {
            layoutManager = itemLayoutManager
            adapter = navigationMenuAdapter
        }

        binding.navigationView.addOnScrollListener(listener)


    }

    /**
     * Replaces the items and marks the selection without invoking the selection callback, so the
     * caller's initial tab is not reported back.
     */
    fun fillMenuItems(items: List<NavigationMenuItemModel>, selectedItemId: Int) {
        navigationMenuAdapter.setData(items)
        navigationMenuAdapter.select(selectedItemId)
        currentSelectedItemId = selectedItemId
    }


    private fun onNavigationMenuItemSelected(item: NavigationMenuItemModel) {
        navigationMenuAdapter.select(item.id)
        if (isInit) {
            isInit = false
            return
        }
        // Repeat taps on the current item stop here, after the adapter has already re-marked it.
        if (item.id == currentSelectedItemId) return
        currentSelectedItemId = item.id
        val param = tabParam?.let { if (it.first == item.id) it.second else null }
        tabParam = null
        onNavigationItemSelectedListener.invoke(item.id, param)
    }

    fun setOnAnyItemClicked(listener: () -> Unit) {
        onAnyItemClickListener = listener
    }

    fun setOnNavigationItemSelectedListener(listener: (Int, Any?) -> Boolean) {
        onNavigationItemSelectedListener = listener
    }

    fun addBadgeToTab(tabId: Int) {
        if (currentSelectedItemId != tabId) navigationMenuAdapter.addBadge(tabId)
    }

    fun removeBadge(tabId: Int) {
        navigationMenuAdapter.removeBadge(tabId)
    }

    /**
     * Unlike a tap, this always invokes the callback, even for the current tab. A non-null param
     * is also queued in tabParam, where it stays until the next tap-driven selection.
     */
    fun selectTab(tabId: Int, param: Any? = null) {
        if (param != null) {
            tabParam = tabId to param
        }
        currentSelectedItemId = tabId
        navigationMenuAdapter.select(tabId)
        onNavigationItemSelectedListener.invoke(tabId, param)
    }
}
