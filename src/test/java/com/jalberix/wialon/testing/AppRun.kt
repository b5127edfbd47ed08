package com.jalberix.wialon.testing

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.jalberix.internal.oauth_android.WialonAuthenticatorActivity
import com.jalberix.wialon.R
import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.login.SingleLoginController
import com.jalberix.wialon.presentation.root.NavigationMenuAdapter
import com.jalberix.wialon.presentation.root.RootController
import java.io.Closeable
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/**
 * The program run as a user runs it, for job tests: starts the stand-in tracking server, points the
 * app at it through settings (a local build, the sign-in page on the stand-in: shared/survey
 * server-api.md §4), launches MainActivity and signs in through the sign-in page.
 * Tests that use it run with `@Config(shadows = [SystemAccountManager::class])`.
 *
 *     AppRun().use { app -> app.start(); app.signIn(); val units = app.waitFor<UnitsListController>() ... }
 *
 * Background work runs on real threads and the main looper is paused: [idle] and [waitFor] let
 * both run.
 */
class AppRun : Closeable {
    val server: StubServer = StubServer.start(0)
    lateinit var activityController: ActivityController<MainActivity>
    val activity: MainActivity get() = activityController.get()

    /** The sign-in page's activity while it is open. */
    var signInActivity: WialonAuthenticatorActivity? = null
        private set

    init {
        BuildConfigProperties.isLocal = true
        UrlSource.oAuthUrl = server.baseUrl()
    }

    /** Launches MainActivity and waits for the first screen after the splash. */
    fun start(): AppRun {
        launch()
        waitFor<SingleLoginController>()
        return this
    }

    /** Launches MainActivity with [intent] (as the launcher or another app starts it). */
    fun launch(intent: Intent? = null) {
        activityController = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** Closes MainActivity and starts it again, as the user does later on (the app's data stays). */
    fun restart() {
        activityController.pause().stop().destroy()
        launch()
    }

    /**
     * Ends MainActivity as the system does with a process in the background, and starts it again
     * from the state it saved: the routers rebuild each controller from its saved args.
     */
    fun recreateFromSavedState() {
        val state = Bundle()
        activityController.pause().stop().saveInstanceState(state).destroy()
        activityController = Robolectric.buildActivity(MainActivity::class.java).setup(state)
    }

    /**
     * Signs in as [user] (the stand-in's first user by default) the way a user does: the login
     * button, the sign-in page, its form sent with the user's name and password. On success the
     * page's redirect goes to the sign-in activity and the app goes on to its root screen; answers
     * null. Otherwise answers the error that the page shows.
     */
    fun signIn(
        user: String = server.data().users().first().name(),
        password: String = server.data().user(user)?.password() ?: ""
    ): String? {
        click(find<View>(R.id.loginButton))
        val error = signInOnPage(user, password)
        if (error == null) waitFor<RootController>()
        return error
    }

    /**
     * The sign-in page that the app has just started (from the login button, or "add account"):
     * fills its form with [user] and [password] and sends it. On success the page's redirect goes
     * to the sign-in activity, which adds the account and finishes; answers null. Otherwise
     * answers the error that the page shows.
     */
    fun signInOnPage(user: String, password: String = server.data().user(user)?.password() ?: ""): String? {
        val intent = until("the sign-in page is started") { shadowOf(activity).nextStartedActivity }
        val signIn = Robolectric.buildActivity(WialonAuthenticatorActivity::class.java, intent).setup().get()
        signInActivity = signIn
        val webView = signIn.findViewById<WebView>(R.id.web_view)!!
        val pageUrl = until("the sign-in page is loaded") { shadowOf(webView).lastLoadedUrl }
        val page = get(pageUrl)
        val form = Regex("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").findAll(page)
            .associate { it.groupValues[1] to unescape(it.groupValues[2]) } + mapOf("user" to user, "password" to password)
        val answer = post(URL(URL(pageUrl), "/login.html"), form)
        val location = answer.getHeaderField("Location")
        if (location == null) {
            val html = answer.inputStream.bufferedReader().readText()
            webView.loadDataWithBaseURL(pageUrl, html, "text/html", "utf-8", null)
            return Regex("<p class=\"error\"[^>]*>([^<]*)</p>").find(html)?.groupValues?.get(1) ?: html
        }
        // The WebView hands each navigation to its client: the redirect to the page's redirect_uri.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, location)
        signInActivity = null
        return null
    }

    /** Opens the bottom menu's tab with this id (NavigationMenuItemModel.ID_*), scrolling the menu to it as a user does. */
    fun openTab(tabId: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the menu drops a tap within 300 ms of the last
        click(tabRow(tabId, 300))
    }

    /** Whether the menu tab [tabId] shows its badge. */
    fun badgeShown(tabId: Int): Boolean = tabRow(tabId, 200).findViewById<View>(R.id.badgeImageView)!!.visibility == View.VISIBLE

    /**
     * The menu's row of tab [tabId], scrolled into view. The menu is filled after sign-in and again as the user's
     * settings load, and a refill scrolls the bar back to the selected tab, so each try looks the tab up and scrolls again.
     */
    fun tabRow(tabId: Int, wait: Long): View = until("tab $tabId is laid out") {
        val menu = find<RecyclerView>(R.id.navigationView)
        val position = (menu.adapter as NavigationMenuAdapter).itemModels.indexOfFirst { it.id == tabId }
        if (position < 0) return@until null
        menu.scrollToPosition(position)
        idle(wait)
        menu.findViewHolderForAdapterPosition(position)?.itemView
    }

    /** The texts of every row of [list], each row scrolled into view in turn. */
    fun listTexts(list: RecyclerView): Set<String> {
        val out = mutableSetOf<String>()
        for (i in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(i)
            idle(50)
            list.findViewHolderForAdapterPosition(i)?.itemView?.let { out += texts(it) }
        }
        return out
    }

    /** The row of [list] that shows [text], scrolled into view. */
    fun rowIn(list: RecyclerView, text: String): View? {
        for (i in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(i)
            idle(50)
            val row = list.findViewHolderForAdapterPosition(i)?.itemView ?: continue
            if (text in texts(row)) return row
        }
        return null
    }

    /** Clicks the view that shows [text] (or its nearest clickable parent), in [root]. */
    fun clickText(text: String, root: View = activity.window.decorView) {
        fun find(v: View): View? {
            if (!v.isShown) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var view: View = find(root) ?: throw AssertionError("no \"$text\" on screen: ${texts(root)}")
        while (!view.isClickable && view.parent is View) view = view.parent as View
        click(view)
    }

    /** Every controller on screen: the activity's routers and their child routers. */
    fun controllers(): List<Controller> {
        val roots = listOf(R.id.container, R.id.loadingErrorContainer).map {
            Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(it)!!, null)
        }
        val found = mutableListOf<Controller>()
        fun walk(controller: Controller) {
            found += controller
            controller.childRouters.forEach { router -> router.backstack.forEach { walk(it.controller) } }
        }
        roots.forEach { router -> router.backstack.forEach { walk(it.controller) } }
        return found
    }

    /** Runs the main looper and lets background threads work for [millis] of both clocks. */
    fun idle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }

    /** Idles until [value] answers non-null, for at most [seconds]. */
    fun <T> until(what: String, seconds: Int = 20, value: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            value()?.let { return it }
            if (System.currentTimeMillis() > end) {
                throw AssertionError("timed out waiting until $what; the screen shows ${texts()}")
            }
            idle(50)
        }
    }

    /** Idles until a controller of type [T] is on screen (the last one found). */
    inline fun <reified T : Controller> waitFor(seconds: Int = 20): T =
        until("${T::class.java.simpleName} is shown", seconds) {
            controllers().filterIsInstance<T>().lastOrNull { it.isAttached }
        }

    /** The shown view with [id] in the activity's window (the last one, the topmost screen's). */
    fun <V : View> find(id: Int): V {
        var found: View? = null
        fun walk(v: View) {
            if (!v.isShown) return
            if (v.id == id) found = v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        @Suppress("UNCHECKED_CAST")
        return (found ?: activity.findViewById<V>(id) ?: throw AssertionError("no view ${name(id)}")) as V
    }

    /** A click as the user makes it, then a short idle. */
    fun click(view: View) {
        view.performClick()
        idle(100)
    }

    /**
     * Answers the dialog on screen (platform or AndroidX alert) with its button [which], as the user
     * taps it, and answers the dialog's texts. With [text], the dialog that shows it (others may be on screen too).
     */
    fun answerDialog(which: Int = DialogInterface.BUTTON_POSITIVE, text: String? = null): List<String> {
        val dialog = until("a dialog ${text ?: ""} is shown") {
            (if (text == null) listOfNotNull(ShadowDialog.getLatestDialog()) else ShadowDialog.getShownDialogs())
                .lastOrNull { it.isShowing && (text == null || text in texts(it.window!!.decorView)) }
        }
        val shown = texts(dialog.window!!.decorView)
        val button = (dialog as? androidx.appcompat.app.AlertDialog)?.getButton(which)
            ?: (dialog as android.app.AlertDialog).getButton(which)
        click(button)
        return shown
    }

    /** The texts that the activity's window shows, in layout order. */
    fun texts(root: View = activity.window.decorView): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Saves a PNG of the activity's window under [dir] and answers its file. */
    fun screenshot(name: String, dir: File = File("target/screens")): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        dir.mkdirs()
        return File(dir, "$name.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    override fun close() {
        if (::activityController.isInitialized) activityController.pause().stop().destroy()
        server.stop()
    }

    private fun name(id: Int) = runCatching { activity.resources.getResourceEntryName(id) }.getOrDefault(id.toString())

    private fun get(url: String): String = URL(url).openStream().bufferedReader().use { it.readText() }

    private fun post(url: URL, form: Map<String, String>): HttpURLConnection =
        (url.openConnection() as HttpURLConnection).apply {
            instanceFollowRedirects = false
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            outputStream.use { out ->
                out.write(form.entries.joinToString("&") { (k, v) ->
                    URLEncoder.encode(k, "UTF-8") + "=" + URLEncoder.encode(v, "UTF-8")
                }.toByteArray())
            }
            responseCode
        }

    private fun unescape(s: String) =
        s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
}
