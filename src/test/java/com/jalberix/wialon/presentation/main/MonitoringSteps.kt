/*
 * Shared steps for the monitoring job tests, built on AppRun. runApp owns the AppRun's lifetime,
 * and signInToUnits brings the app to a filled units list. The view lookups walk only the shown
 * view tree and retry through until, so they return only after the row or text is actually laid
 * out. pickFromMenu drives row popups through Robolectric's shadow. WebClient is a second HTTP
 * client of the same server, so data changed through it must reach the app through the server.
 */
package com.jalberix.wialon.presentation.main

import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.main.units.UnitView
import com.jalberix.wialon.presentation.main.units.UnitsListController
import com.jalberix.wialon.testing.AppRun
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import stubs.server.StubServer

/** Steps the monitoring job tests share, on top of [AppRun]. */

/**
 * Runs [job] on a fresh [AppRun] and closes it. The job tests run on a tall screen
 * (`qualifiers = "w400dp-h2600dp"`) so that every unit's row is laid out.
 */
fun runApp(job: (AppRun) -> Any?) {
    // use closes the AppRun even when the job throws an assertion error.
    AppRun().use { job(it) }
}

/** Starts the program, signs in as the first user and waits until every unit of [names] is listed. */
fun AppRun.signInToUnits(names: List<String> = server.data().units().map { it.name() }): UnitsListController {
    start()
    assertNull(signIn())
    val list = waitFor<UnitsListController>()
    // waitFor only yields the controller; the rows are awaited separately by checking that every
    // name is among the shown texts.
    until("the units are listed") { texts().takeIf { shown -> names.all { it in shown } } }
    return list
}

/** The views of [type] under [root] that are shown. */
fun <T : View> views(root: View, type: Class<T>): List<T> {
    val out = mutableListOf<T>()
    fun walk(v: View) {
        // Returning early also skips the whole subtree, since nothing under a view that is not
        // shown can be shown.
        if (!v.isShown) return
        if (type.isInstance(v)) out += type.cast(v)!!
        // Depth-first, so a parent comes before its children in the result.
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    return out
}

/** The row of the units list (or a group's units) that shows the unit [name]. */
fun AppRun.unitRow(name: String): UnitView = until("the row of $name") {
    // Searches the whole window, so it also finds units listed under an expanded group. The block
    // returns null until such a row is shown.
    views(activity.window.decorView, UnitView::class.java)
        .firstOrNull { it.findViewById<TextView>(R.id.nameTextView)?.text?.toString() == name }
}

/** The shown view whose text is [text]. */
fun AppRun.viewWithText(text: String, root: View = activity.window.decorView): TextView = until("\"$text\" is shown") {
    // Matches the whole text exactly; pass a narrower root when the same text also appears
    // elsewhere.
    views(root, TextView::class.java).firstOrNull { it.text.toString() == text }
}

/** The row of a RecyclerView that holds [view]. */
fun rowOf(view: View): View {
    var child = view
    // The view must sit inside a RecyclerView; otherwise the climb reaches a parent that is not a
    // View and the cast throws.
    while (child.parent !is RecyclerView) child = child.parent as View
    return child
}

/** The view holder's item position in its RecyclerView. */
fun positionOf(row: View): Int {
    var child = row
    while (child.parent !is RecyclerView) child = child.parent as View
    // Yields RecyclerView.NO_POSITION when the row's holder has no adapter position, such as
    // during a pending update.
    return (child.parent as RecyclerView).getChildAdapterPosition(child)
}

/** Opens [row]'s popup menu with a long tap and picks the menu item [itemId], which must be enabled. */
fun AppRun.pickFromMenu(row: View, itemId: Int) {
    row.performLongClick()
    // A short idle lets the popup be built before the shadow is asked for it.
    idle(100)
    val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu() ?: throw AssertionError("no popup menu")
    val item = popup.menu.findItem(itemId)
    assertTrue("${item.title} is enabled", item.isEnabled)
    // The shadow's listener is called directly, which is what a tap on that item would trigger.
    shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
    // A longer idle lets the screen opened by the item settle before the caller continues.
    idle(300)
}

/** The value of a field of a stand-in object that has no public accessor (units' recorded commands...). */
@Suppress("UNCHECKED_CAST")
fun <T> standInField(owner: Any, name: String): T =
    owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner) as T

/** Another client of the stand-in (the web interface), signed in with [user]'s token. */
class WebClient(private val server: StubServer, user: String = server.data().users().first().name()) {
    /**
     * Stays null until token login answers, so that first call goes out without a sid.
     */
    private var sid: String? = null

    init {
        // Throws if the user is unknown to the server data or the answer has no sessionId.
        sid = call("token/login", JSONObject().put("token", server.data().user(user)!!.token())).getString("sessionId")
    }

    fun call(svc: String, params: JSONObject): JSONObject {
        // The form carries svc, params as a JSON string, and sid once a session exists.
        val form = mapOf("svc" to svc, "params" to params.toString()) + (sid?.let { mapOf("sid" to it) } ?: emptyMap())
        val connection = URL(server.baseUrl() + "/wialon/ajax.html").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // The body is URL-encoded as UTF-8, as the Content-Type header declares.
        connection.outputStream.use { out ->
            out.write(form.entries.joinToString("&") { (k, v) ->
                URLEncoder.encode(k, "UTF-8") + "=" + URLEncoder.encode(v, "UTF-8")
            }.toByteArray())
        }
        val answer = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
        // A missing error field reads as 0 and counts as success; any other code fails the test
        // with the full answer.
        if (answer.optInt("error") != 0) throw AssertionError("$svc answered $answer")
        return answer
    }
}
