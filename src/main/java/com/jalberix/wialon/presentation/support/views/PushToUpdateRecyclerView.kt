/*
 * Tells its listener which way the list moves and when a gesture ends, including pushes against an
 * end that scroll nothing. Real scrolls report through the attached RecyclerView scroll listener.
 * onTouchEvent adds the finger's direction when the list cannot scroll that way, and reports the
 * end of a gesture that left the list idle. Every event is still passed to RecyclerView
 * afterwards, so scrolling itself is unchanged.
 */
package com.jalberix.wialon.presentation.support.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that loads more when pushed past its ends. Its listener hears the direction of each
 * scroll or drag ([OnScrollListener.onGoUp] toward the start of the list, [OnScrollListener.onGoDown]
 * toward its end) and when a gesture ends ([OnScrollListener.onEndScroll]): also a drag against an
 * end of the list, which scrolls nothing.
 */
class PushToUpdateRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    interface OnScrollListener {
        /** The list moves toward its start (its first items come into view). */
        fun onGoUp()

        /** The list moves toward its end. */
        fun onGoDown()

        /** A scroll or a push came to an end. */
        fun onEndScroll(recyclerView: PushToUpdateRecyclerView)
    }

    private var onRvScrollListener: OnScrollListener? = null
    /**
     * Holds the finger's y at the last down or move, so each move compares against the one before.
     */
    private var lastTouchY = 0f

    init {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                when {
                    // A negative dy means the content moved toward the start of the list.
                    dy < 0 -> onRvScrollListener?.onGoUp()
                    dy > 0 -> onRvScrollListener?.onGoDown()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reached when a fling or drag settles. A push that scrolls nothing never leaves
                // idle, so it is reported from ACTION_UP instead.
                if (newState == SCROLL_STATE_IDLE) onRvScrollListener?.onEndScroll(this@PushToUpdateRecyclerView)
            }
        })
    }

    fun setOnRvScrollListener(listener: OnScrollListener?) {
        onRvScrollListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastTouchY = e.y
            MotionEvent.ACTION_MOVE -> {
                // A drag against an end scrolls nothing, so its direction is taken from the finger:
                // pulling down pushes against the start, pulling up against the end.
                val dy = e.y - lastTouchY
                // canScrollVertically(-1) is false at the top, so a downward finger there reports
                // onGoUp on every move event; while the list can still scroll, onScrolled reports
                // instead.
                if (dy > 0 && !canScrollVertically(-1)) onRvScrollListener?.onGoUp()
                if (dy < 0 && !canScrollVertically(1)) onRvScrollListener?.onGoDown()
                lastTouchY = e.y
            }
            // Only while idle, so a gesture that set the list scrolling is reported once, when the
            // scroll settles; a plain tap on an idle list is reported too.
            MotionEvent.ACTION_UP -> if (scrollState == SCROLL_STATE_IDLE) onRvScrollListener?.onEndScroll(this)
        }
        return super.onTouchEvent(e)
    }
}
