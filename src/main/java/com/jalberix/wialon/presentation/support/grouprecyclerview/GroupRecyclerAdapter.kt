/*
 * Flattens a list of parent groups into one RecyclerView list, with parent rows, their child rows,
 * and one root row for each parent that has no children, and expands or collapses groups in place.
 * setData stores the parents and rebuilds allItemsList through generateParentChildList, optionally
 * reusing expandedStates, then signals a full change. Each parent holder built in
 * onCreateViewHolder gets a listener that calls back with a flat position, and the adapter then
 * inserts or removes that group's children right after it with range notifications. View types are
 * worked out from flat positions by counting the parent rows before an item. Subclasses supply the
 * holders and may override the view-type methods.
 */
package com.jalberix.wialon.presentation.support.grouprecyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.presentation.support.Bindable

abstract class GroupRecyclerAdapter<P : Parent<C>, C, PV : ParentViewHolder<P, C>, CV : ChildViewHolder<C>> :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The last list given to setData, and the only source used when the flat list is rebuilt.
     */
    private var parentList: List<P> = emptyList()
    /**
     * Keyed by parent object, so P's equals and hashCode decide whether a state carries over to a
     * new list; entries are written on each expand or collapse and never removed here.
     */
    private val expandedStates: MutableMap<P, Boolean> = mutableMapOf()
    /**
     * Every position handled by this adapter indexes this list; it is replaced on setData and
     * edited in place on expand and collapse.
     */
    var allItemsList: MutableList<GroupRecyclerItem<P, C>> = mutableListOf()
    private var expandCollapseListener: ExpandCollapseListener? = null
    /**
     * With the defaults, 2 differs from the parent type 0, so isParentViewType is false and root
     * rows get a child holder.
     */
    open fun getChildRootViewType(): Int = 2

    /**
     * Passing false makes each parent fall back to isDefaultExpanded, but the saved map itself is
     * kept for later calls.
     */
    open fun setData(items: List<P>, isSaveExpandedStates: Boolean = true) {
        parentList = items
        notifyParentDataSetChanged(isSaveExpandedStates)
    }

    private fun notifyParentDataSetChanged(isSaveExpandedStates: Boolean) {
        allItemsList = generateParentChildList(
            parentList,
            if (isSaveExpandedStates) expandedStates else null
        )
        // The whole list is rebuilt, so a full change is signalled instead of ranges.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = allItemsList.size

    /**
     * Example with [P, c, c, P, c]: flat 4 gives parent index 1 and child index 0, so
     * getChildViewType(1, 0) is called.
     */
    override fun getItemViewType(flatPosition: Int): Int {
        val item = allItemsList[flatPosition]

        return if (item.isParent) {
            val parentPosition = getNearestParentPosition(flatPosition)
            getParentViewType(parentPosition)
        } else if (!item.isRoot) {
            val parentPosition = getNearestParentPosition(flatPosition)
            val childPosition = getChildPosition(flatPosition)
            getChildViewType(parentPosition, childPosition)
        } else {
            getChildRootViewType()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Only parent view types get a parent holder with an expand/collapse listener; every other
        // type, root items included, gets a child holder.
        if (isParentViewType(viewType)) {
            val parentViewHolder = onCreateParentViewHolder(viewGroup, viewType)
            // Positions from the holder are treated as flat indexes into allItemsList.
            parentViewHolder.setExpandCollapseListener(object : ExpandCollapseListener {
                override fun onParentExpanded(parentPosition: Int) {

                    if (parentPosition != RecyclerView.NO_POSITION) {
                        parentExpandedFromViewHolder(parentPosition)
                    }
                }

                override fun onParentCollapsed(parentPosition: Int) {
                    if (parentPosition != RecyclerView.NO_POSITION) {
                        parentCollapsedFromViewHolder(parentPosition)
                    }
                }
            })
            parentViewHolder.setMExpandableAdapter(this)
            holder = parentViewHolder
        } else {
            val childViewHolder = onCreateChildViewHolder(viewGroup, viewType)
            childViewHolder.setMExpandableAdapter(this)
            holder = childViewHolder
        }
        return holder
    }

    protected fun parentExpandedFromViewHolder(parentPosition: Int) {
        // A position that is no longer inside the list is ignored.
        if (parentPosition >= 0 && parentPosition < allItemsList.size) {
            val groupRecyclerItem = allItemsList[parentPosition]
            updateExpandedParent(groupRecyclerItem, parentPosition, true)
        }
    }

    protected fun parentCollapsedFromViewHolder(flatParentPosition: Int) {
        if (flatParentPosition >= 0 && flatParentPosition < allItemsList.size) {
            val groupRecyclerItem = allItemsList[flatParentPosition]
            updateCollapsedParent(groupRecyclerItem, flatParentPosition, true)
        }
    }

    private fun updateExpandedParent(
        item: GroupRecyclerItem<P, C>,
        parentPosition: Int,
        triggeredByListItemClick: Boolean
    ) {
        // Returning early keeps a second expand from inserting the children twice.
        if (item.isExpanded) {
            return
        }

        item.isExpanded = true

        val parent = item.parent
        // Recorded so that a later setData that keeps saved states leaves this group open.
        expandedStates[parent!!] = true

        val insertedParentList = item.listOfChildItem

        if (insertedParentList.isNotEmpty()) {
            // Children go directly after the parent in their own order; a parent at flat 3 with
            // two children fills 4 and 5, then notifies the range (4, 2).
            for (parentWrapperItem in insertedParentList.withIndex()) {
                allItemsList.add(parentWrapperItem.index + parentPosition + 1, parentWrapperItem.value)
            }
            notifyItemRangeInserted(parentPosition + 1, insertedParentList.size)
        }

        if (triggeredByListItemClick) {
            // The listener gets the index among parents, not the flat position.
            expandCollapseListener?.onParentExpanded(getNearestParentPosition(parentPosition))
        }
    }

    // Index of the parent among parents only, for the item at the given flat position.
    private fun getNearestParentPosition(flatPosition: Int): Int {
        if (flatPosition == 0) {
            return 0
        }

        // Starts at -1 so that the first parent counted gives 0; for [P, c, c, P, c] at flat 4,
        // parents at 0 and 3 give 1.
        var parentCount = -1
        for (i in 0..flatPosition) {
            if (allItemsList[i].isParent) {
                ++parentCount
            }
        }
        return parentCount
    }

    private fun updateCollapsedParent(
        item: GroupRecyclerItem<P, C>,
        parentPosition: Int,
        triggeredByListItemClick: Boolean
    ) {
        if (!item.isExpanded) {
            return
        }

        item.isExpanded = false

        val parent = item.parent
        expandedStates[parent!!] = false

        val childItemList = item.listOfChildItem

        if (childItemList.isNotEmpty()) {
            val positionAdjustment = childItemList.size
            // Removes from the highest index down so that earlier removals do not shift the ones
            // still to come; a parent at 3 with two children removes 5 and then 4.
            for (i in childItemList.indices.reversed()) {
                allItemsList.removeAt(parentPosition + i + 1)
            }
            notifyItemRangeRemoved(parentPosition + 1, positionAdjustment)
        }

        if (triggeredByListItemClick) {
            expandCollapseListener?.onParentCollapsed(getNearestParentPosition(parentPosition))
        }
    }

    /**
     * Groups keep their input order with any expanded children right after them, and childless
     * parents are appended at the end. A saved state overrides isDefaultExpanded only when the map
     * is non-empty and holds that parent.
     */
    private fun generateParentChildList(
        parentItemList: List<P>,
        savedLastExpansionState: Map<P, Boolean>?
    ): MutableList<GroupRecyclerItem<P, C>> {
        val generatedList: MutableList<GroupRecyclerItem<P, C>> = mutableListOf()
        // Parents without children are shown as root items after all groups.
        val tempList: MutableList<GroupRecyclerItem<P, C>> = mutableListOf()
        for (parent in parentItemList) {
            val item: GroupRecyclerItem<P, C> = if (parent.getChildList().isEmpty()) {
                val tempGroupRecyclerItem = GroupRecyclerItem<P, C>(parent, true)
                tempList.add(tempGroupRecyclerItem)
                tempGroupRecyclerItem
            } else {
                val groupRecyclerItem = GroupRecyclerItem<P, C>(parent)
                generatedList.add(groupRecyclerItem)
                groupRecyclerItem
            }
            var shouldExpand = parent.isDefaultExpanded()

            if (savedLastExpansionState != null && savedLastExpansionState.isNotEmpty()) {
                savedLastExpansionState[parent]?.let { shouldExpand = it }
            }

            if (shouldExpand) {
                item.isExpanded = true
                val listOfChildItem = item.listOfChildItem
                listOfChildItem.forEach { childWrapper ->
                    generatedList.add(childWrapper)
                }
            }
        }
        // Appended last, so root rows always follow every group.
        generatedList.addAll(tempList)
        return generatedList
    }

    abstract fun onCreateParentViewHolder(
        parentViewGroup: ViewGroup,
        viewType: Int
    ): PV

    abstract fun onCreateChildViewHolder(
        childViewGroup: ViewGroup,
        viewType: Int
    ): CV

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that are not Bindable are left unbound.
        holder as? Bindable<*> ?: return

        if (position > allItemsList.size) {
            val message = "Trying to bind item out of bounds"
            throw IllegalStateException(message)
        }

        val listItem = allItemsList[position]
        if (listItem.isParent) {
            holder as ParentViewHolder<P, C>
            if (holder.shouldItemViewClickToggleExpansion()) {
                holder.setMainItemClickToExpand()
            }
            // The holder's expansion flag is set before bind so that bind can see it.
            holder.isExpanded = listItem.isExpanded

            (holder as Bindable<P>).bind(listItem.parent!!, position)
        } else if (listItem.isRoot) {
            (holder as Bindable<P>).bind(listItem.parent!!, position)
        } else {
            (holder as Bindable<C>).bind(listItem.child!!, position)
        }
    }

    /**
     * Counts the non-parent rows since the last parent, resetting to 0 at each parent, which gives
     * a zero-based index within the group; for [P, c, c, P, c], flat 2 gives 1 and flat 4 gives 0.
     */
    private fun getChildPosition(flatPosition: Int): Int {
        if (flatPosition == 0) {
            return 0
        }
        var childCount = 0
        for (i in 0 until flatPosition) {
            childCount = if (allItemsList[i].isParent) {
                0
            } else {
                ++childCount
            }
        }
        return childCount
    }

    /**
     * Overriding this together with isParentViewType keeps parent rows on parent holders; the two
     * must agree.
     */
    open fun getParentViewType(parentPosition: Int): Int = 0

    open fun getChildViewType(parentPosition: Int, childPosition: Int): Int = 1

    open fun isParentViewType(viewType: Int): Boolean = viewType == 0

    companion object {
        private const val EXPANDED_STATES =
            "group_recycler_adapter_expanded_states"
    }
}
