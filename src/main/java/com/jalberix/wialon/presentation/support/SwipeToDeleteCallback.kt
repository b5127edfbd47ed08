/*
 * Lets list rows be swiped left or right, with dragging disabled, and passes the swiped position
 * to a Swipeable. While a row moves, a coloured background fills the uncovered strip and an icon
 * sits near the exposed edge, fading in over the first 120 dp of drag. A swipe counts once the row
 * is dragged 40% of its width or flung at six and a half times the default escape velocity.
 */
package com.jalberix.wialon.presentation.support

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class SwipeToDeleteCallback(
    context: Context,
    private val swipeable: Swipeable,
    @ColorRes val colorRes: Int,
    @DrawableRes val iconRes: Int
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    private val background = ColorDrawable(ContextCompat.getColor(context, colorRes))

    /**
     * mutate() lets the alpha changes below apply to this copy alone, leaving other users of the
     * same drawable resource unaffected.
     */
    private val icon: Drawable? = ContextCompat.getDrawable(context, iconRes)?.mutate()

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val adapterPosition = viewHolder.adapterPosition
        // The position is only passed on; this callback changes neither the adapter nor the list.
        swipeable.swipe(adapterPosition)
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
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        val itemView = viewHolder.itemView
        val iconMargin = dpToPx(28f)
        // The icon is centred vertically, e.g. a 96 px row with a 48 px icon gives iconTop = row
        // top + 24.
        val iconTop = itemView.top + (itemView.height - icon!!.intrinsicHeight) / 2
        val iconBottom = iconTop + icon.intrinsicHeight

        when {
            dX > 0 -> { // Swiping to the right
                val iconLeft = itemView.left + iconMargin
                val iconRight = itemView.left + iconMargin + icon.intrinsicWidth
                icon.setBounds(iconLeft, iconTop, iconRight, iconBottom)

                // The background covers only the strip uncovered by the drag, from the left edge
                // to left + dX.
                background.setBounds(itemView.left, itemView.top, itemView.left + dX.toInt(), itemView.bottom)
            }
            dX < 0 -> { // Swiping to the left
                val iconLeft = itemView.right - iconMargin - icon.intrinsicWidth
                val iconRight = itemView.right - iconMargin
                icon.setBounds(iconLeft, iconTop, iconRight, iconBottom)

                background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
            }
            else -> { // view is unSwiped
                // Zero bounds make the background paint nothing while the row is at rest.
                background.setBounds(0, 0, 0, 0)
            }
        }
        var swipeValue = dX
        if (swipeValue < 0) swipeValue *= -1
        // Icon alpha grows linearly with the drag distance: 60 dp gives 127.5, rounded to 128, and
        // 120 dp or more gives 255.
        val alpha = 255f / dpToPx(120f)
        icon.alpha = if (swipeValue > dpToPx(120f)) 255 else (alpha * swipeValue).roundToInt()
        background.draw(c)
        icon.draw(c)
    }

    /**
     * A fling must be 6.5 times the default escape velocity before it dismisses the row.
     */
    override fun getSwipeEscapeVelocity(defaultValue: Float): Float =
        defaultValue * 6.5f

    /**
     * The row must move 40% of its width to count as swiped.
     */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float =
        0.4f
}
