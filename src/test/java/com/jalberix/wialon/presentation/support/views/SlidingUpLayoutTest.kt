/*
 * Checks SlidingUpLayout's states on a 1000-pixel-tall activity, with the panel's top margin
 * standing for the state. The header is registered as the handle, and the touch events sent to it
 * drive taps and drags. The margin listener records every state it reports. Settings are made
 * before the layout is shown, and the first top asserted already reflects them. top() runs the
 * main looper before reading, so any settling animation has finished.
 */
package com.jalberix.wialon.presentation.support.views

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jalberix.wialon.presentation.support.MarginChangeListener
import com.jalberix.wialon.presentation.support.views.SlidingUpLayout.State
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The sliding panel's states: closed, opened and fully opened tops, a tap's step, and a drag settling on the nearest state. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class SlidingUpLayoutTest {
    private val context = RuntimeEnvironment.getApplication()
    private val layout = SlidingUpLayout(context)
    private val panel = FrameLayout(context)
    private val header = View(context)
    private val heard = mutableListOf<State>()

    init {
        panel.addView(header, FrameLayout.LayoutParams(1000, 100))
        layout.addView(panel, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        layout.addHeader(header)
        layout.setMerginChangeListener(object : MarginChangeListener {
            override fun onTopMarginChanged(topMargin: Int, state: State) { heard += state }
        })
    }

    private fun top(): Int {
        // Ten 50 ms steps give a settling animation half a second of looper time before the margin
        // is read.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        return (panel.layoutParams as ViewGroup.MarginLayoutParams).topMargin
    }

    private fun touch(action: Int, y: Float) {
        val now = SystemClock.uptimeMillis()
        // setLocation pins the event to the given y, so a drag is measured from the down position
        // to the move position.
        header.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10f, y, 0).apply { setLocation(10f, y) })
    }

    @Test
    fun statesTapsAndDragsWithOneStateUnused() {
        layout.setMinClosedHeight(100)
        layout.setOpenedStatePercent(0.4f)
        layout.setUnusedState(State.FullyOpened)
        layout.setInitialState(State.Closed)
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(layout, ViewGroup.LayoutParams(1000, 1000))
        // Closed leaves the 100-pixel minimum in view: 1000 - 100 = 900.
        assertEquals(900, top())

        // A down and an up at one point make a tap, which steps the panel up one used state.
        touch(MotionEvent.ACTION_DOWN, 0f); touch(MotionEvent.ACTION_UP, 0f)
        assertEquals(State.Opened, layout.getState())
        // Opened shows 40 percent of the height: 1000 - 0.4 * 1000 = 600.
        assertEquals(600, top())
        touch(MotionEvent.ACTION_DOWN, 0f); touch(MotionEvent.ACTION_UP, 0f)
        // With FullyOpened unused, Opened is the top state, so the next tap returns to Closed.
        assertEquals(State.Closed, layout.getState())
        assertEquals(900, top())

        // dragged up to 200 from the top: the nearest used state is Opened, FullyOpened is skipped
        touch(MotionEvent.ACTION_DOWN, 900f); touch(MotionEvent.ACTION_MOVE, 200f); touch(MotionEvent.ACTION_UP, 200f)
        assertEquals(State.Opened, layout.getState())
        assertEquals(600, top())
        // The last state the margin listener heard is the settled one, not a position passed
        // during the drag.
        assertEquals(State.Opened, heard.last())

        layout.setUnusedState(null)
        layout.setState(State.FullyOpened)
        // Once every state is in use again, FullyOpened puts the panel's top at 0.
        assertEquals(0, top())
        // From FullyOpened, a tap goes straight to Closed rather than down to Opened.
        touch(MotionEvent.ACTION_DOWN, 0f); touch(MotionEvent.ACTION_UP, 0f)
        assertEquals(State.Closed, layout.getState())
        assertEquals(900, top())
    }
}
