/*
 * Compares two notification history lists for RecyclerView's DiffUtil, which calls these methods
 * to work out which rows were kept, moved or changed.
 */
package com.jalberix.wialon.presentation.notifications.utils

import androidx.recyclerview.widget.DiffUtil
import com.jalberix.wialon.domain.entities.NotificationMessage

/** Diff of two history lists; a message is identified by its time and unit (as the deletion sends them). */
class DiffUtilCallBack(
    private val oldMessages: List<NotificationMessage?>,
    private val newMessages: List<NotificationMessage?>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldMessages.size

    override fun getNewListSize(): Int = newMessages.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldMessage = oldMessages[oldItemPosition]
        val newMessage = newMessages[newItemPosition]
        // A null entry only matches another null entry, so a null and a message are never the same
        // item.
        if (oldMessage == null || newMessage == null) {
            return oldMessage == null && newMessage == null
        }
        // For example, two messages with the same time but unit ids 5 and 7 are different items.
        // When both units are null, both ids are null and they match.
        return oldMessage.time == newMessage.time && oldMessage.unit?.id == newMessage.unit?.id
    }

    /**
     * Uses ==, so NotificationMessage's equals decides whether a kept row is redrawn.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldMessages[oldItemPosition] == newMessages[newItemPosition]
}
