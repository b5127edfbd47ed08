/*
 * The two settings-badge sources stay separate values, so each can be tracked on its own.
 */
package com.jalberix.wialon.presentation.root

/** The sources of the bottom-menu badges; CMS messages and account expiration share the settings badge. */
enum class BadgeType {
    NOTIFICATIONS,
    REPORTS,
    CMS_MESSAGES,
    EXPIRATION
}
