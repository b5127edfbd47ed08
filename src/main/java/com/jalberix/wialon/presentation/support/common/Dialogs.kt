/*
 * Builds Material alert dialogs for rating, survey, feedback, update and simple message prompts.
 * The rate and survey functions only pick localized button labels and pass their three callbacks
 * to the private createDialog, which wires the positive, neutral and negative buttons to them. The
 * create* functions return the dialog without showing it, so the caller decides when to display
 * it. The show* functions display the dialog themselves. The OK and multiple-message variants also
 * turn links in the message into clickable links.
 */
package com.jalberix.wialon.presentation.support.common

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.support.hideKeyboardForDialog

fun createRateDialog(
        context: Context,
        message: String,
        title: String,
        onRate: () -> Unit,
        onRateLater: () -> Unit,
        onNeedsWork: () -> Unit): AlertDialog {
    val likeItText = context.getString(R.string.like_it)
    val askMeLaterText = context.getString(R.string.ask_me_later)
    val needsWorkText = context.getString(R.string.needs_work)
    // The title is passed straight through; createDialog adds a title only when it is non-null and
    // non-empty.
    return createDialog(
            context,
            message,
            title,
            likeItText,
            askMeLaterText,
            needsWorkText,
            onRate,
            onRateLater,
            onNeedsWork
    )
}

fun createSurveyDialog(
        context: Context,
        message: String,
        onSurveyOk: () -> Unit,
        onSurveyLater: () -> Unit,
        onSurveyNo: () -> Unit): AlertDialog {
    val yesText = context.getString(R.string.yes)
    val askMeLaterText = context.getString(R.string.ask_me_later)
    val noText = context.getString(R.string.no)
    // The survey has no title: null makes createDialog skip setTitle, so only the message and the
    // three buttons appear.
    return createDialog(
            context,
            message,
            null,
            yesText,
            askMeLaterText,
            noText,
            onSurveyOk,
            onSurveyLater,
            onSurveyNo
    )
}

fun createFeedbackDialog(
        context: Context,
        title: String,
        viewGroup: ViewGroup,
        onSubmit: (input: String) -> Unit,
        onCancel: () -> Unit
): AlertDialog {

    val alertBuilder = MaterialAlertDialogBuilder(context)
    alertBuilder.setTitle(title)
    // A non-cancelable dialog ignores Back and taps outside it, so it closes only through Submit
    // or Cancel.
    alertBuilder.setCancelable(false)

    val view = LayoutInflater.from(context)
            .inflate(R.layout.feedback_layout, viewGroup, false)
    // The !! throws if feedback_layout has no view with id input.
    val input = view.findViewById<EditText>(R.id.input)!!
    alertBuilder.setView(view)

    // The raw, untrimmed text goes to onSubmit before the dialog is dismissed, so the callback
    // runs while the dialog is still open.
    alertBuilder.setPositiveButton(context.getString(R.string.submit)) { dialogInterface, _ ->
        if (RootController.isKeyboardShown) {
            hideKeyboardForDialog(context)
        }
        onSubmit.invoke(input.text.toString())
        dialogInterface.dismiss()
    }

    // cancel() runs before onCancel, so any cancel listener on the dialog fires first.
    alertBuilder.setNegativeButton(context.getString(R.string.cancel)) { dialogInterface, _ ->
        if (input.hasFocus() && RootController.isKeyboardShown) {
            hideKeyboardForDialog(context)
        }
        dialogInterface.cancel()
        onCancel.invoke()
    }

    @Suppress("LocalVariableName")
    val _alertDialog = alertBuilder.create()

    // The listener runs only when the text changes. Whitespace-only text such as "   " disables
    // Submit, and " a" enables it again.
    input.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            _alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = !s.isBlank()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })
    return _alertDialog
}

fun createUpdateAvailableDialog(
        context: Context,
        message: String,
        title: String,
        onUpdate: () -> Unit,
        onSkipThisVersion: () -> Unit
): AlertDialog {

    // There is no negative button and the dialog cannot be cancelled, so the user must pick Update
    // or Skip.
    return MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(context.getString(R.string.update)) { _, _ ->
                onUpdate.invoke()
            }
            .setNeutralButton(context.getString(R.string.skip_this_version)) { _, _ ->
                onSkipThisVersion.invoke()
            }.create()
}

/**
 * The dialog is shown at once and nothing is returned. It stays cancelable, so dismissing it with
 * Back runs neither callback.
 */
fun showYesNoDialog(context: Context, message: String, onYes: () -> Unit = {},
                    onNo: () -> Unit = {}) {
    MaterialAlertDialogBuilder(context)
            .setMessage(message)
            .setPositiveButton(context.getString(R.string.yes)) { _: DialogInterface, _: Int ->
                onYes.invoke()
            }
            .setNegativeButton(context.getString(R.string.no)) { _: DialogInterface, _: Int ->
                onNo.invoke()
            }
            .show()
}

fun showOkDialog(context: Context, message: String, title: String? = null, onOk: () -> Unit = {}) {
    val text = SpannableString(message)
    // Linkify.ALL adds link spans for web URLs, email addresses and phone numbers found in the
    // message.
    Linkify.addLinks(text, Linkify.ALL)// Auto-link Check
    val builder = MaterialAlertDialogBuilder(context)
    // An empty or null title leaves the dialog with no title area.
    if (!title.isNullOrEmpty()) builder.setTitle(title)

    val alertDialog = builder.setMessage(text)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _
                ->
                onOk()
            }.create()

    // The dialog is shown before findViewById because its message TextView is created only as the
    // dialog's content is built.
    alertDialog.show()
    val dialogText = alertDialog.findViewById<TextView>(android.R.id.message)
    // LinkMovementMethod makes the link spans react to taps. The safe call skips this step if the
    // layout has no android.R.id.message view.
    dialogText?.let { it.movementMethod = LinkMovementMethod.getInstance() }
}

/**
 * Works like showOkDialog but adds a Show all neutral button, which calls onShowAll when tapped.
 */
fun showMultipleMessageDialog(context: Context, message: String, title: String? = null,
                              onOk: () -> Unit = {}, onShowAll: () -> Unit = {}) {
    val text = SpannableString(message)
    Linkify.addLinks(text, Linkify.ALL)// Auto-link Check
    val builder = MaterialAlertDialogBuilder(context)
    if (!title.isNullOrEmpty()) builder.setTitle(title)

    val alertDialog = builder.setMessage(text)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _
                ->
                onOk()
            }
            .setNeutralButton(context.getString(R.string.show_all)) { _, _
                ->
                onShowAll()
            }.create()

    alertDialog.show()
    val dialogText = alertDialog.findViewById<TextView>(android.R.id.message)
    dialogText?.let { it.movementMethod = LinkMovementMethod.getInstance() }
}

/**
 * The callers pass every argument by position, so the defaults apply only to other calls. Each
 * button's lambda ignores the dialog and button index and just calls its callback.
 */
private fun createDialog(
        context: Context,
        message: String,
        title: String? = null,
        positiveText: String,
        neutralText: String,
        negativeText: String,
        onPositive: () -> Unit = {},
        onNeutral: () -> Unit = {},
        onNegative: () -> Unit = {}
): AlertDialog {
    val builder = MaterialAlertDialogBuilder(context)
    if (!title.isNullOrEmpty()) builder.setTitle(title)

    return builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positiveText) { _, _
                ->
                onPositive()
            }.setNeutralButton(neutralText) { _, _
                ->
                onNeutral()
            }.setNegativeButton(negativeText) { _, _
                ->
                onNegative()
            }
            .create()
}
