/*
 * Drives the running app to send two commands to the unit Truck 05, then checks what the server
 * recorded for that unit. executed reads the server's own per-unit list, so the assertions depend
 * on what reached the server, not on what the app displays. The first command is sent straight
 * from the list, and the second goes through its form with one text field.
 */
package com.jalberix.wialon.presentation.commands

import android.widget.EditText
import com.google.gson.JsonObject
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.main.pickFromMenu
import com.jalberix.wialon.presentation.main.rowOf
import com.jalberix.wialon.presentation.main.runApp
import com.jalberix.wialon.presentation.main.signInToUnits
import com.jalberix.wialon.presentation.main.standInField
import com.jalberix.wialon.presentation.main.unitRow
import com.jalberix.wialon.presentation.main.viewWithText
import com.jalberix.wialon.presentation.main.views
import com.jalberix.wialon.testing.AppRun
import com.jalberix.wialon.testing.SystemAccountManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The commands of a unit, sent at once or through their form; the stand-in records each one. */
@Config(shadows = [SystemAccountManager::class], qualifiers = "w400dp-h2600dp")
@RunWith(RobolectricTestRunner::class)
class CommandsJobTest {

    /**
     * Finds the unit by id, failing unless exactly one matches, and reads its executed field as a
     * list of JSON records.
     */
    private fun AppRun.executed(unitId: Long): List<JsonObject> =
        standInField(server.data().units().single { it.id() == unitId }, "executed")

    @Test
    fun sendsACommandAndACommandWithItsForm() = runApp { app ->
        app.signInToUnits()
        app.pickFromMenu(app.unitRow("Truck 05"), R.id.itemSendCommand)
        app.waitFor<CommandsListController>()
        // viewWithText is called only for its check, so each of the five command names must be on
        // screen.
        listOf("Block engine", "Unblock engine", "Query position", "Send message", "Set output").forEach { app.viewWithText(it) }

        app.click(rowOf(app.viewWithText("Block engine")))
        // until repeats the block until it returns non-null; takeIf turns an empty list into null,
        // so the wait lasts until the first record arrives. Truck 05 is expected to have id 304.
        val sent = app.until("the server records the command") { app.executed(304).takeIf { it.isNotEmpty() } }
        assertEquals("Block engine", sent.single().get("name").asString)
        app.viewWithText(app.activity.getString(R.string.commands_sent_success))

        app.click(rowOf(app.viewWithText("Send message")))
        val form = app.waitFor<CommandController>()
        // The Send message form must hold exactly one EditText; single fails otherwise.
        views(form.view!!, EditText::class.java).single().setText("Back to depot")
        app.click(app.find(R.id.submitButton))
        // Waiting for size 2 means the second record has arrived; index 0 is still Block engine.
        val withText = app.until("the server records the message") { app.executed(304).takeIf { it.size == 2 } }
        assertEquals("Send message", withText[1].get("name").asString)
        assertEquals("Back to depot", withText[1].get("param").asString)
    }
}
