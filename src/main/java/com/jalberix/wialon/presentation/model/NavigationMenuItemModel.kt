/*
 * A bottom navigation menu item, its title and its icon, chosen by id. The companion holds the
 * item ids and parses the build's custom menu item once. Its title, page and link mode are read
 * from that parsed array.
 */
package com.jalberix.wialon.presentation.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.google.gson.JsonParser
import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.R

/**
 * An item of the bottom navigation menu. The [id] says which screen it opens (see the ID_*
 * constants); -1 is the "hidden items" header of the sort screen. [isDisabledByFeatures] marks a
 * screen the account's features don't allow; [isCanHide] is false for the items that must stay.
 */
class NavigationMenuItemModel(
    val id: Int,
    var position: Int = -1,
    var isVisible: Boolean = true,
    val isCanHide: Boolean = true,
    val isDisabledByFeatures: Boolean = false
) {

    /**
     * Any id not listed, including the header -1, gets the "hidden items" title. The custom item's
     * title comes from the build setting, not from resources.
     */
    fun getName(context: Context): String = when (id) {
        ID_MONITORING -> context.getString(R.string.menu_monitoring)
        ID_MAP -> context.getString(R.string.menu_map)
        ID_REPORTS -> context.getString(R.string.menu_reports)
        ID_NOTIFICATIONS -> context.getString(R.string.notifications)
        ID_GEOFENCES -> context.getString(R.string.geofences)
        ID_DASHBOARD -> context.getString(R.string.menu_dashboard)
        ID_SETTINGS -> context.getString(R.string.menu_settings)
        ID_CUSTOM -> customMenuName
        ID_VIDEO -> context.getString(R.string.menu_video)
        else -> context.getString(R.string.menu_hidden_items)
    }

    /**
     * The header and unknown ids have no icon.
     */
    fun getIcon(context: Context): Drawable? = when (id) {
        ID_MONITORING -> R.drawable.ic_menu_monitoring
        ID_MAP -> R.drawable.ic_menu_map
        ID_REPORTS -> R.drawable.ic_menu_reports
        ID_NOTIFICATIONS -> R.drawable.ic_menu_notifications
        ID_GEOFENCES -> R.drawable.ic_menu_geofences
        ID_DASHBOARD -> R.drawable.ic_menu_dashboard
        ID_SETTINGS -> R.drawable.ic_menu_settings
        ID_CUSTOM -> R.drawable.ic_menu_custom
        ID_VIDEO -> R.drawable.ic_menu_video
        else -> null
    }?.let { ContextCompat.getDrawable(context, it) }

    /**
     * A missing or unparsable custom item gives an empty name and page and isExternalLink false.
     * An array of two elements also gives isExternalLink false, since the flag object is its third
     * element.
     */
    companion object {
        const val ID_HEADER = -1
        const val ID_MONITORING = 0
        const val ID_MAP = 1
        const val ID_REPORTS = 2
        const val ID_NOTIFICATIONS = 3
        const val ID_GEOFENCES = 4
        const val ID_DASHBOARD = 5
        const val ID_SETTINGS = 6
        const val ID_CUSTOM = 7
        const val ID_VIDEO = 8

        /** The build's custom menu item: ["name", "url", {"is_external_link": true}]; empty for none. */
        private val customMenuItem by lazy {
            // Parsed at most once, on first use. A blank setting or text that is not a JSON array
            // gives null.
            BuildConfig.CUSTOM_MENU_ITEM.takeIf { it.isNotBlank() }
                ?.let { runCatching { JsonParser.parseString(it).asJsonArray }.getOrNull() }
        }

        /** The custom menu item's title. */
        val customMenuName: String
            get() = customMenuItem?.takeIf { it.size() > 0 }?.get(0)?.asString.orEmpty()

        /** The page the custom menu item opens. */
        val customMenuUrl: String
            get() = customMenuItem?.takeIf { it.size() > 1 }?.get(1)?.asString.orEmpty()

        /** The custom menu item opens its page in the browser instead of inside the app. */
        val isExternalLink: Boolean
            get() = customMenuItem?.takeIf { it.size() > 2 }?.get(2)
                ?.takeIf { it.isJsonObject }?.asJsonObject?.get("is_external_link")?.asBoolean ?: false
    }
}
