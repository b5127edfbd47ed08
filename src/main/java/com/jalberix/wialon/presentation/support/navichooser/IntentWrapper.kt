package com.jalberix.wialon.presentation.support.navichooser

import android.content.Intent
import android.graphics.drawable.Drawable

/**
 * One entry of the navigation apps chooser: the app's icon and label and the intent that opens
 * the point in it. [uniqueName] keys the entry's use count in the settings, so the most used apps
 * come first; it tells apart two entries of one app (navigation and Street View) by their labels.
 */
class IntentWrapper(
    val iconDrawable: Drawable,
    val label: CharSequence,
    val intent: Intent
) {
    val uniqueName: String
        get() = "${intent.`package` ?: intent.component?.packageName}/$label"

    /** How many times the user picked this entry before. */
    var appUsedCounter: Int = 0
}
