/*
 * Slides a bottom panel between three heights by changing its top margin: 0 is fully open, and the
 * closed margin is the largest. setState animates to a state's margin and setInitialState jumps
 * there; both wait for the first size while the height is zero. Each added header keeps its own
 * touch state. A drag moves the margin within the closed range and snaps to the nearest used state
 * on release, and a tap steps to the next one. Every margin set, even an unchanged one, goes to
 * the MarginChangeListener with the current state.
 */
package com.jalberix.wialon.presentation.support.views

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.core.view.children
import com.jalberix.wialon.presentation.support.MarginChangeListener
import kotlin.math.abs

/**
 * A bottom panel over the screen (the map) that slides up and down. Its child is the panel; the
 * panel's top margin says how far it is pulled up. Three states: [State.Closed] (only
 * [setMinClosedHeight] pixels show, or else the panel down to its lowest header), [State.Opened]
 * (the [setOpenedStatePercent] share of the height) and [State.FullyOpened] (the whole height).
 * One state may be left out ([setUnusedState]). The headers ([addHeader]) drag the panel, and a
 * tap on one moves it a step; on release it settles on the nearest state. The
 * [MarginChangeListener] hears every move.
 */
class SlidingUpLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** In order of how far the panel is pulled up. */
    enum class State { Closed, Opened, FullyOpened }

    /**
     * The target state. It is set before animating, so during a slide it already names where the
     * panel is going.
     */
    private var state = State.Closed
    /**
     * Set only while the layout has no height; onSizeChanged applies it once the size is known.
     */
    private var pendingState: State? = null
    private var unusedState: State? = null
    private var minClosedHeight = 0
    private var openedStatePercent = 0.5f
    private var marginChangeListener: MarginChangeListener? = null
    private var animator: ValueAnimator? = null
    /**
     * Finger movement within this many pixels counts as a tap rather than a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private val headers = mutableListOf<View>()

    private val panel: View?
        get() = children.firstOrNull()

    fun getState(): State = state

    fun setMinClosedHeight(height: Int) {
        minClosedHeight = height
        // Reapplies the current state's margin, except before layout or during an animation, when
        // the first size or the animation places the panel.
        relayoutToState()
    }

    fun setOpenedStatePercent(percent: Float) {
        openedStatePercent = percent
        relayoutToState()
    }

    /** A state the panel never stops at (the steps and the snapping skip it). */
    fun setUnusedState(unused: State?) {
        unusedState = unused
    }

    fun setMerginChangeListener(listener: MarginChangeListener?) {
        marginChangeListener = listener
    }

    /** Puts the panel in [newState] at once (after the first layout if there has been none). */
    fun setInitialState(newState: State) {
        animator?.cancel()
        state = newState
        if (height == 0) {
            // The state is stored anyway, so getState already answers the new state before layout.
            pendingState = newState
        } else {
            setTopMargin(topMarginFor(newState))
        }
    }

    /** Slides the panel to [newState]. */
    fun setState(newState: State) {
        if (height == 0) {
            setInitialState(newState)
            return
        }
        state = newState
        animateTo(topMarginFor(newState))
    }

    /** Makes [header] the panel's handle: dragging it moves the panel, a tap moves it a step. */
    @SuppressLint("ClickableViewAccessibility")
    fun addHeader(header: View) {
        headers += header
        var downRawY = 0f
        var downMargin = 0
        var closedMargin = 0
        var dragging = false
        // Each header gets its own copy of the variables above, kept between the events of one
        // gesture.
        header.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    animator?.cancel()
                    downRawY = event.rawY
                    downMargin = currentTopMargin()
                    // Read once a gesture: the closed height may lay the panel out to find its headers.
                    closedMargin = topMarginFor(State.Closed)
                    dragging = false
                    // Claiming the down event is what lets the later move and up events reach this
                    // listener.
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    val dy = event.rawY - downRawY
                    if (dragging || abs(dy) > touchSlop) {
                        dragging = true
                        // The margin follows the finger from where it started, clamped between
                        // fully open and closed: with height 1000 and minClosedHeight 200 it stays
                        // within 0 to 800.
                        setTopMargin((downMargin + dy).toInt().coerceIn(0, closedMargin))
                    }
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (dragging) {
                        setState(nearestState(currentTopMargin()))
                    } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                        setState(nextStepState())
                    }
                    dragging = false
                    true
                }
                else -> false
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (h > 0) {
            val initial = pendingState ?: state
            pendingState = null
            // Posted so the margin is set after this layout pass. It runs on every size change
            // with a height, which also puts the panel back on its state without animation, for
            // example after a rotation.
            post { setInitialState(initial) }
        }
    }

    private fun relayoutToState() {
        // Skipped while animating so the margin does not jump under the running slide.
        if (height > 0 && animator?.isRunning != true) setTopMargin(topMarginFor(state))
    }

    private fun usedStates(): List<State> = State.values().filter { it != unusedState }

    /** One step up, or back to the lowest state from the top. */
    private fun nextStepState(): State {
        val states = usedStates()
        val index = states.indexOf(state)
        // With all three states used, Closed goes to Opened, Opened to FullyOpened, and
        // FullyOpened back to Closed. A state missing from the list (index -1) also goes to the
        // first one.
        return if (index in 0 until states.size - 1) states[index + 1] else states.first()
    }

    private fun nearestState(topMargin: Int): State =
        usedStates().minByOrNull { abs(topMarginFor(it) - topMargin) } ?: state

    private fun topMarginFor(target: State): Int = when (target) {
        // Closed leaves minClosedHeight showing, or else the headers; the floor of 0 keeps the
        // margin valid when that is more than the height.
        State.Closed -> (height - if (minClosedHeight > 0) minClosedHeight else headersBottom()).coerceAtLeast(0)
        // With percent 0.3 and height 1000 the margin is 700, leaving 300 pixels of panel.
        State.Opened -> (height * (1f - openedStatePercent)).toInt().coerceAtLeast(0)
        State.FullyOpened -> 0
    }

    /**
     * The lowest header's bottom in the panel, read with the panel laid out at the full height (a
     * closed panel squeezes its views).
     */
    private fun headersBottom(): Int {
        val panel = panel ?: return 0
        if (headers.isEmpty()) return 0
        val (left, top, right, bottom) = listOf(panel.left, panel.top, panel.right, panel.bottom)
        panel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        // Laid out at the origin, so a header's bottom in this layout's coordinates is its
        // distance from the panel's top.
        panel.layout(0, 0, width, height)
        val rect = Rect()
        val headersBottom = headers.maxOf { header ->
            rect.set(0, 0, header.width, header.height)
            offsetDescendantRectToMyCoords(header, rect)
            rect.bottom
        }
        // Back where it was; the next layout pass measures it again.
        panel.layout(left, top, right, bottom)
        panel.requestLayout()
        return headersBottom
    }

    private fun currentTopMargin(): Int = (panel?.layoutParams as? MarginLayoutParams)?.topMargin ?: 0

    private fun animateTo(targetMargin: Int) {
        // Starts from the margin where the panel stands, so a slide interrupted by another
        // setState continues without a jump.
        animator?.cancel()
        animator = ValueAnimator.ofInt(currentTopMargin(), targetMargin).apply {
            duration = ANIMATION_DURATION_MS
            addUpdateListener { setTopMargin(it.animatedValue as Int) }
            start()
        }
    }

    private fun setTopMargin(topMargin: Int) {
        val panel = panel ?: return
        val params = panel.layoutParams as? MarginLayoutParams ?: return
        if (params.topMargin != topMargin) {
            params.topMargin = topMargin
            // Reassigning the params makes the panel lay out again at the new margin.
            panel.layoutParams = params
        }
        marginChangeListener?.onTopMarginChanged(topMargin, state)
    }

    private companion object {
        const val ANIMATION_DURATION_MS = 250L
    }
}
