/*
 * Names the notification screen's two tabs; reordering entries changes their stored values.
 */
package com.jalberix.wialon.presentation.notifications

/** The tabs of the notifications screen; the ordinal is the stored value and the tab position. */
enum class NotificationTab {
    HISTORY,
    TEMPLATES
}
