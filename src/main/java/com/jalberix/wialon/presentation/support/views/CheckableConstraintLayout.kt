/*
 * Makes a whole row act as one check box. A click toggles the row and then tells the listener the
 * new state. setChecked spreads the state to every Checkable view inside and refreshes the
 * drawable state, so a state_checked background can show it. Changes made in code through
 * setChecked or toggle reach the children but never the listener, which only the click calls.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout

/** Told when the user checks or unchecks a CheckableConstraintLayout by tapping it. */
interface OnCheckableClickListener {
    fun onCheckableClick(checkable: Checkable, isChecked: Boolean)
}

/**
 * A list row that is checked as a whole: a tap anywhere on it toggles it, and its checked state is
 * shown by the Checkable views inside it (the row's check box).
 */
class CheckableConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Checkable {

    private var checked = false
    private var onCheckableClickListener: OnCheckableClickListener? = null

    init {
        setOnClickListener {
            toggle()
            // Reports the state after the toggle, so true means the row has just been checked.
            onCheckableClickListener?.onCheckableClick(this, checked)
        }
    }

    fun setOnCheckableClickListener(listener: OnCheckableClickListener?) {
        onCheckableClickListener = listener
    }

    override fun setChecked(checked: Boolean) {
        // An unchanged state returns early, which skips walking the children and redrawing.
        if (this.checked == checked) return
        this.checked = checked
        setCheckedOnChildren(this, checked)
        refreshDrawableState()
    }

    override fun isChecked(): Boolean = checked

    override fun toggle() {
        setChecked(!checked)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Children inflated from XML do not yet match the row; this copies the row's state onto
        // them once they exist.
        setCheckedOnChildren(this, checked)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved because mergeDrawableStates writes state_checked into the
        // array's free space and needs room for it.
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) View.mergeDrawableStates(state, CHECKED_STATE_SET)
        return state
    }

    private fun setCheckedOnChildren(group: ViewGroup, checked: Boolean) {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            // A Checkable child takes the state itself and is not searched further. Other groups
            // are searched recursively, so check boxes nested in inner layouts are found.
            if (child is Checkable) {
                child.isChecked = checked
            } else if (child is ViewGroup) {
                setCheckedOnChildren(child, checked)
            }
        }
    }

    private companion object {
        val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }
}
