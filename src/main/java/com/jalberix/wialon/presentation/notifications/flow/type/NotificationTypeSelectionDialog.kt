/*
 * Builds, but does not show, a dialog listing the selectable notification types; the caller must
 * call show on the result. Picking a row dismisses the dialog and then passes the chosen type to
 * the callback.
 */
package com.jalberix.wialon.presentation.notifications.flow.type

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationType

fun createNotificationTypeSelectionDialog(
    context: Context,
    onNotificationTypeSelect: (type: NotificationType) -> Unit
): AlertDialog {
    // The dialog is created first so the adapter's click lambda can capture it.
    val dialog = MaterialAlertDialogBuilder(context).create()
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_notification_type_selection, null, false)
    val adapter = NotificationTypeAdapter {
        // The dialog is dismissed before the callback runs.
        dialog.dismiss()
        onNotificationTypeSelect(it)
    }
    (view.findViewById<RecyclerView>(R.id.notification_types))!!.adapter = adapter
    dialog.setView(view)
    return dialog
}
