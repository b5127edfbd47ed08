/*
 * Drives a GroupRecyclerAdapter inside a real RecyclerView under Robolectric and checks which rows
 * it lays out. Folder is the parent type and holds any items as children. FolderHolder and
 * ItemHolder write names into TextViews, so rows() can read the visible list as plain strings.
 * tap() lays the list out first so the row to click exists. The asserted lists then give the
 * expected rows after each click, and after setData with and without keeping the expanded states.
 */
package com.jalberix.wialon.presentation.support.grouprecyclerview

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The group list: parents with children first, childless ones as plain rows last; a tap on a parent opens or closes it. */
@RunWith(RobolectricTestRunner::class)
class GroupRecyclerAdapterTest {

    /**
     * Children are typed Any so that a childless Folder can sit among items as a plain row; open
     * is what isDefaultExpanded reports.
     */
    private data class Folder(val name: String, val items: List<Any>, val open: Boolean = false) : Parent<Any> {
        override fun getChildList() = items
        override fun isDefaultExpanded() = open
    }

    private class FolderHolder(view: TextView) : ParentViewHolder<Folder, Any>(view) {
        override fun bind(obj: Folder, position: Int) { (itemView as TextView).text = obj.name }
    }

    /** Item rows, and childless folders shown as plain rows. */
    private class ItemHolder(view: TextView) : ChildViewHolder<Any>(view) {
        /**
         * A Folder reaching this holder is a childless one shown as a plain row, so its name is
         * shown instead of the data class's toString.
         */
        override fun bind(obj: Any, position: Int) { (itemView as TextView).text = (obj as? Folder)?.name ?: obj.toString() }
    }

    private class Adapter : GroupRecyclerAdapter<Folder, Any, FolderHolder, ItemHolder>() {
        override fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int) = FolderHolder(TextView(parentViewGroup.context))
        override fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int) = ItemHolder(TextView(childViewGroup.context))
    }

    private val context = RuntimeEnvironment.getApplication()
    private val adapter = Adapter()
    private val list = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        // With no item animator, inserted and removed rows are laid out at once, so rows() called
        // right after a tap sees the final list.
        itemAnimator = null
        adapter = this@GroupRecyclerAdapterTest.adapter
    }

    private fun rows(): List<String> {
        // A fixed 500 by 3000 pixel layout keeps every row of these short lists attached, so
        // childCount covers the whole list.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 500, 3000)
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    private fun tap(row: String) {
        rows()
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == row }.performClick()
    }

    @Test
    fun tapsOnAParentInsertAndRemoveItsChildrenAndStatesSurviveNewData() {
        adapter.setData(listOf(Folder("Lonely", emptyList()), Folder("A", listOf("a1", "a2")), Folder("B", listOf("b1"), open = true)))
        assertEquals(listOf("A", "B", "b1", "Lonely"), rows())

        tap("A")
        assertEquals(listOf("A", "a1", "a2", "B", "b1", "Lonely"), rows())
        tap("B")
        assertEquals(listOf("A", "a1", "a2", "B", "Lonely"), rows())
        tap("A")
        assertEquals(listOf("A", "B", "Lonely"), rows())
        tap("B")
        assertEquals(listOf("A", "B", "b1", "Lonely"), rows())

        // B is closed before the new data arrives. With saved states kept, B stays closed despite
        // open = true, and the childless Lonely is gone. With isSaveExpandedStates = false, each
        // Folder's own default applies again.
        tap("B")
        adapter.setData(listOf(Folder("A", listOf("a1", "a2")), Folder("B", listOf("b1"), open = true)))
        assertEquals(listOf("A", "B"), rows())
        adapter.setData(listOf(Folder("A", listOf("a1", "a2")), Folder("B", listOf("b1"), open = true)), isSaveExpandedStates = false)
        assertEquals(listOf("A", "B", "b1"), rows())
    }
}
