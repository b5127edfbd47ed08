package com.jalberix.wialon.presentation

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.login.SingleLoginController
import com.jalberix.wialon.presentation.main.units.UnitController
import com.jalberix.wialon.presentation.main.units.UnitsListController
import com.jalberix.wialon.presentation.main.units.history.UnitHistoryController
import com.jalberix.wialon.presentation.map.MapController
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateController
import com.jalberix.wialon.presentation.reports.ItemsController
import com.jalberix.wialon.presentation.reports.ReportsController
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.settings.SettingsController
import com.jalberix.wialon.presentation.settings.logout.LogoutController
import com.jalberix.wialon.presentation.support.views.SlidingUpLayout
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The screens on a phone of 360 by 740 dp, walked by touch from the start: each control the walk
 * touches, and each text it reads, must have a size and lie on the screen, and a tap at the centre
 * of a control (dispatched to the window, as the screen gets it) must do what the control does.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [SystemAccountManager::class], qualifiers = "w360dp-h740dp")
@RunWith(RobolectricTestRunner::class)
class PhoneScreenWalkTest {

    /** Asserts that [view] has a size and lies on the screen, and answers its centre in the window. */
    private fun AppRun.onScreen(view: View, what: String): Pair<Float, Float> {
        val root = activity.window.decorView
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        assertTrue("$what is ${view.width}x${view.height} px", view.isShown && view.width > 0 && view.height > 0)
        assertTrue("$what at ${at.toList()} ${view.width}x${view.height} is off the ${root.width}x${root.height} screen",
            at[0] >= 0 && at[1] >= 0 && at[0] + view.width <= root.width && at[1] + view.height <= root.height)
        return at[0] + view.width / 2f to at[1] + view.height / 2f
    }

    /** A tap at the centre of [view], dispatched to the window as the screen gets it; the walk checks what it does. */
    private fun AppRun.touch(view: View, what: String) {
        val (x, y) = onScreen(view, what)
        val now = SystemClock.uptimeMillis()
        val root = activity.window.decorView
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle(300)
    }

    private fun AppRun.shows(id: Int, what: String) = onScreen(find<View>(id), what)

    @Test
    fun eachScreenWithinTouchesOfTheStartTakesItsTouchesOnAPhone(): Unit = AppRun().use { app ->
        app.launch()
        app.waitFor<SingleLoginController>()
        app.touch(app.find(R.id.loginButton), "the login button")
        assertEquals(null, app.signInOnPage(app.server.data().users().first().name()))
        app.waitFor<RootController>()
        app.waitFor<UnitsListController>()

        // units list → the unit card: its header shows while the panel is closed; up opens it, History, back
        val row = app.until("the row of Truck 01") { app.rowIn(app.find(R.id.unitsRecyclerView), "Truck 01") }
        app.shows(R.id.contentVisibilityButton, "the units visibility button")
        app.touch(row, "the row of Truck 01")
        app.waitFor<UnitController>()
        app.idle(500)
        val toolbar = app.find<Toolbar>(R.id.toolbar)
        app.shows(R.id.nameTextView, "the card's unit name")
        val panel = app.find<SlidingUpLayout>(R.id.slidingUpLayout)
        assertEquals(SlidingUpLayout.State.Closed, panel.getState())
        app.touch(app.find(R.id.up), "the card's up arrow")
        assertEquals(SlidingUpLayout.State.Opened, panel.getState())
        app.idle(500)
        app.touch(app.find<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view, "the History tab")
        app.waitFor<UnitHistoryController<*>>()
        app.touch((0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }, "the card's back button")
        app.until("the card is closed") { app.controllers().none { it is UnitController && it.isAttached }.takeIf { it } }

        // the tabs of the bottom menu
        fun tab(id: Int) = app.touch(app.tabRow(id, 300).also { app.idle(300) }, "the menu tab $id")
        tab(NavigationMenuItemModel.ID_MAP)
        app.waitFor<MapController>()
        tab(NavigationMenuItemModel.ID_REPORTS)
        app.waitFor<ReportsController>()
        // a person sees the templates load (the default one is shown) before choosing the objects
        val reportTemplate = app.find<TextView>(R.id.templatesHint)
        app.until("the report's template is shown") { reportTemplate.text.takeIf { it != app.activity.getString(R.string.not_selected) } }
        app.touch(app.find(R.id.objects), "the report's objects")
        app.waitFor<ItemsController<*>>()
        val objects = app.find<RecyclerView>(R.id.recyclerView)
        val name = app.until("an object row") { objects.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.unitNameTextView) }
        app.onScreen(name, "an object's name")
        app.activity.onBackPressed()
        app.idle()
        tab(NavigationMenuItemModel.ID_NOTIFICATIONS)
        app.touch(app.find<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view, "the Templates tab")
        app.waitFor<NotificationTemplateController>()
        val templates = app.find<RecyclerView>(R.id.notificationTemplates)
        val template = app.until("a template row") { templates.findViewHolderForAdapterPosition(0)?.itemView }
        app.onScreen(template.requireViewById<View>(R.id.notificationTemplateName), "a template's name")
        val switch = template.requireViewById<SwitchCompat>(R.id.enableNotification)
        val enabled = switch.isChecked
        app.touch(switch, "a template's switch")
        assertEquals(!enabled, switch.isChecked)
        tab(NavigationMenuItemModel.ID_SETTINGS)
        app.waitFor<SettingsController>()
        app.touch(app.find(R.id.logoutButton), "the account card")
        app.waitFor<LogoutController>()
        app.shows(R.id.btnAddAccount, "the add account button")
        app.shows(R.id.signInButton, "the log out button")
    }
}
