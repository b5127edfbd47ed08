/*
 * Shares a unit's location for one hour from its row menu, then checks that the shared link
 * matches a token the server recorded, with the right item and duration. The link is read from the
 * chooser the app starts, and the token from the first user's private token list.
 */
package com.jalberix.wialon.presentation.main

import android.content.Intent
import com.google.gson.JsonObject
import com.jalberix.wialon.R
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A unit's location shared as a locator link made on the server. */
@Config(shadows = [SystemAccountManager::class], qualifiers = "w400dp-h2600dp")
@RunWith(RobolectricTestRunner::class)
class ShareLocationJobTest {

    @Test
    fun sharesTheLocatorLinkForAnHour() = runApp { app ->
        app.signInToUnits()
        app.pickFromMenu(app.unitRow("Van 01"), R.id.itemShareLocation)
        app.waitFor<ShareLocationController>()
        app.click(app.find(R.id.hour1))
        // The app starts a chooser, and the shared intent is wrapped inside it as EXTRA_INTENT.
        val chooser = app.until("the link is shared") { shadowOf(app.activity).nextStartedActivity }
        val link = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The length bound requires some characters to follow the prefix.
        assertTrue(link, link.startsWith(app.server.baseUrl() + "/locator/index.html?t=") && link.length > app.server.baseUrl().length + 24)
        val tokens: List<JsonObject> = standInField(app.server.data().users().first(), "tokens")
        // single fails unless exactly one recorded token has the link's t value as its h.
        val token = tokens.single { it.get("h").asString == link.substringAfter("?t=") }
        assertEquals("[305]", token.get("items").toString())
        // 3600 seconds is the one hour picked with hour1.
        assertEquals(3600L, token.get("dur").asLong)
        // The dialog must also close by itself once the link is handed off.
        app.until("the dialog closes") { app.controllers().none { it is ShareLocationController }.takeIf { it } }
    }
}
