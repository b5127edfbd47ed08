/*
 * Builds the anchored popup menus for unit groups, single geofences, geofence groups, unit info
 * and report intervals, each inflated from a menu resource and aligned to the anchor view's end
 * edge. Every builder except the interval one passes each relevant item through
 * setIsDisableMenuItem or setIsGoneMenuItem, which tint the icon and recolor the title. It then
 * calls forceIconToShow, attaches the listener and shows the popup. Items must be adjusted after
 * inflation and before show(), and icons only appear if forceIconToShow succeeds before show().
 * Caller flags combined with Features switches decide whether each item is enabled, greyed out or
 * hidden.
 */
package com.jalberix.wialon.presentation.support.common

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.core.content.res.ResourcesCompat
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.Features
import java.lang.reflect.Field

/**
 * Shows the unit-group actions, where each flag that is false greys out its item (share location,
 * send command, make report) instead of removing it.
 */
fun View.showUnitGroupActions(
    showCommands: Boolean,
    showLocator: Boolean,
    showCreateReport: Boolean,
    listener: PopupMenu.OnMenuItemClickListener
) {
    val v = this
    val popup = PopupMenu(v.context, v, Gravity.END).apply {
        menuInflater.inflate(R.menu.unit_group_actions, menu)
    }

    // colorPrimary tints enabled icons, colorDisable colors both icon and title of disabled items,
    // and colorPrimaryText is the title color for enabled items.
    val colorPrimary = ResourcesCompat.getColor(v.context.resources, R.color.colorPrimary, null)
    val colorDisable = ResourcesCompat.getColor(v.context.resources, R.color.text_disabled, null)
    val colorPrimaryText = ResourcesCompat.getColor(v.context.resources, R.color.text_default, null)

    popup.menu?.run {

        val itemShareLocation = findItem(R.id.itemShareLocation)
        // Share location is disabled when either the locator feature is off or the caller passes
        // showLocator = false, so both must be true for it to be tappable.
        setIsDisableMenuItem(
            itemShareLocation,
            v.context.getDrawable(R.drawable.ic_popup_share_location),
            !Features.isNeedToShowLocator() || !showLocator,
            colorPrimary, colorDisable, colorPrimaryText
        )

        val itemSendCommand = findItem(R.id.itemSendCommand)
        setIsDisableMenuItem(
            itemSendCommand,
            v.context.getDrawable(R.drawable.ic_popup_send_command),
            !showCommands,
            colorPrimary, colorDisable, colorPrimaryText
        )

        val itemMakeReport = findItem(R.id.itemMakeReport)
        setIsDisableMenuItem(
            itemMakeReport,
            v.context.getDrawable(R.drawable.ic_make_report),
            !showCreateReport,
            colorPrimary, colorDisable, colorPrimaryText
        )

        // When reports are switched off, the report item is hidden after having been styled as
        // disabled; setIsGoneMenuItem re-tints its icon with colorPrimary and its title with the
        // default text color, overwriting the earlier styling.
        if (!Features.isShowReports()) {
            val itemMakeReport = findItem(R.id.itemMakeReport)
            setIsGoneMenuItem(
                itemMakeReport,
                v.context.getDrawable(R.drawable.ic_make_report),
                !Features.isShowReports(),
                colorPrimary, colorPrimaryText
            )
        }

    }

    popup.forceIconToShow()
    popup.setOnMenuItemClickListener(listener)
    popup.show()
}

fun View.showGeoFencesCrudActions(
    isShowDescription: Boolean,
    isGeoFenceVisible: Boolean,
    isCanCrudGeoFences: Boolean,
    isCanCrudNotification: Boolean,
    isShowCopyItem: Boolean,
    listener: PopupMenu.OnMenuItemClickListener
) {
    val v = this
    val popup = PopupMenu(v.context, v, Gravity.END).apply {
        menuInflater.inflate(R.menu.geofences_crud_menu, menu)
    }
    val colorPrimaryText = ResourcesCompat.getColor(v.context.resources, R.color.text_default, null)
    val colorAccent = ResourcesCompat.getColor(v.context.resources, R.color.colorPrimary, null)
    val colorError = ResourcesCompat.getColor(v.context.resources, R.color.text_critical, null)
    val colorDisable = ResourcesCompat.getColor(v.context.resources, R.color.text_disabled, null)

    popup.menu?.run {

        // The toggle offers the opposite of the current state: a visible geofence
        // (isGeoFenceVisible = true) gets the "make invisible" title and icon, and a hidden one
        // gets "make visible".
        findItem(R.id.itemMakeVisibility).apply {
            if (isGeoFenceVisible) {
                title = v.context.getString(R.string.popup_make_geofence_invisible)
                icon = v.context.getDrawable(R.drawable.ic_geofence_invisible)
            } else {
                title = v.context.getString(R.string.popup_make_geofence_visible)
                icon = v.context.getDrawable(R.drawable.ic_geofence_visible)
            }
        }

        findItem(R.id.itemShowDescription).apply {
            if (isShowDescription) {
                this.title = v.context.getString(R.string.popup_geofence_show_description)
            } else {
                this.title = v.context.getString(R.string.popup_geofence_empty_description)
            }
            // The description item is hidden only when both conditions hold: e.g.
            // isCanCrudGeoFences = true with isShowDescription = false still shows it, using the
            // empty-description title so the user can add one.
            setIsGoneMenuItem(
                this,
                v.context.getDrawable(R.drawable.ic_description),
                (!isCanCrudGeoFences && !isShowDescription),
                colorAccent,
                colorPrimaryText
            )
        }

        setIsGoneMenuItem(
            findItem(R.id.itemEditGeofence),
            v.context.getDrawable(R.drawable.ic_edit),
            !isCanCrudGeoFences,
            colorAccent,
            colorPrimaryText
        )

        // Copy stays in the menu but is greyed out unless the user may edit geofences and the
        // caller allows copying; either flag false disables it.
        setIsDisableMenuItem(
            findItem(R.id.itemCopyGeofence),
            v.context.getDrawable(R.drawable.ic_copy),
            !isCanCrudGeoFences || !isShowCopyItem,
            colorAccent,
            colorDisable,
            colorPrimaryText
        )


        setIsGoneMenuItem(
            findItem(R.id.itemCreateNotification),
            v.context.getDrawable(R.drawable.ic_geofence_notifications),
            !isCanCrudNotification,
            colorAccent,
            colorPrimaryText
        )

        // Delete uses colorError for its icon, while its title keeps the default text color.
        var deleteIcon = R.drawable.ic_geofence_delete
        setIsGoneMenuItem(
            findItem(R.id.itemDelete),
            v.context.getDrawable(deleteIcon),
            !isCanCrudGeoFences,
            colorError,
            colorPrimaryText
        )
    }
    popup.forceIconToShow()
    popup.setOnMenuItemClickListener(listener)
    popup.show()
}

/**
 * Group variant of the geofence menu; besides the shared items, it can remove the visibility
 * toggle entirely, and it does not touch any copy item.
 */
fun View.showGeoFencesGroupCrudActions(
    isShowDescription: Boolean,
    isShowFenceVisibility: Boolean,
    isGeoFenceVisible: Boolean,
    isCanCrudGeoFences: Boolean,
    isCanCrudNotification: Boolean,
    listener: PopupMenu.OnMenuItemClickListener
) {
    val v = this
    val popup = PopupMenu(v.context, v, Gravity.END).apply {
        menuInflater.inflate(R.menu.geofences_group_crud_menu, menu)
    }
    val colorAccent = ResourcesCompat.getColor(v.context.resources, R.color.colorPrimary, null)
    val colorError = ResourcesCompat.getColor(v.context.resources, R.color.text_critical, null)
    val colorPrimaryText = ResourcesCompat.getColor(v.context.resources, R.color.text_default, null)

    popup.menu?.run {

        findItem(R.id.itemMakeVisibility).apply {
            if (isShowFenceVisibility) {
                if (isGeoFenceVisible) {
                    title = v.context.getString(R.string.popup_make_geofence_invisible)
                    icon = v.context.getDrawable(R.drawable.ic_geofence_invisible)
                } else {
                    title = v.context.getString(R.string.popup_make_geofence_visible)
                    icon = v.context.getDrawable(R.drawable.ic_geofence_visible)
                }
            } else {
                // With isShowFenceVisibility false, the toggle is hidden rather than titled, so
                // isGeoFenceVisible is ignored.
                this?.isVisible = false
            }
        }

        findItem(R.id.itemShowDescription).apply {
            if (isShowDescription) {
                this?.title = v.context.getString(R.string.popup_geofence_show_description)
            } else {
                this?.title = v.context.getString(R.string.popup_geofence_empty_description)
            }
            setIsGoneMenuItem(
                this,
                v.context.getDrawable(R.drawable.ic_description),
                (!isCanCrudGeoFences && !isShowDescription),
                colorAccent,
                colorPrimaryText
            )
        }

        setIsGoneMenuItem(
            findItem(R.id.itemEditGeofence),
            v.context.getDrawable(R.drawable.ic_edit),
            !isCanCrudGeoFences,
            colorAccent,
            colorPrimaryText
        )
        setIsGoneMenuItem(
            findItem(R.id.itemCreateNotification),
            v.context.getDrawable(R.drawable.ic_geofence_notifications),
            !isCanCrudNotification,
            colorAccent,
            colorPrimaryText
        )

        setIsGoneMenuItem(
            findItem(R.id.itemDelete),
            v.context.getDrawable(R.drawable.ic_geofence_delete),
            !isCanCrudGeoFences,
            colorError,
            colorPrimaryText
        )
    }
    popup.forceIconToShow()
    popup.setOnMenuItemClickListener(listener)
    popup.show()
}

fun View.showUnitInfoActions(
    showCommands: Boolean,
    showCreateReport: Boolean,
    hasPosition: Boolean,
    listener: PopupMenu.OnMenuItemClickListener
) {
    val v = this
    val popup = PopupMenu(v.context, v, Gravity.END).apply {
        menuInflater.inflate(R.menu.unit_info_menu, menu)
    }

    val colorPrimary = ResourcesCompat.getColor(v.context.resources, R.color.colorPrimary, null)
    val colorDisable = ResourcesCompat.getColor(v.context.resources, R.color.text_disabled, null)
    val colorPrimaryText = ResourcesCompat.getColor(v.context.resources, R.color.text_default, null)

    popup.menu?.run {

        setIsDisableMenuItem(
            findItem(R.id.itemSendCommand),
            v.context.getDrawable(R.drawable.ic_popup_send_command),
            !showCommands,
            colorPrimary, colorDisable, colorPrimaryText
        )

        // The report item is only disabled (by showCreateReport) when the reports feature is on;
        // otherwise it is always hidden regardless of showCreateReport.
        if (Features.isShowReports()) {
            setIsDisableMenuItem(
                findItem(R.id.itemMakeReport),
                v.context.getDrawable(R.drawable.ic_make_report),
                !showCreateReport,
                colorPrimary, colorDisable, colorPrimaryText
            )
        } else {
            setIsGoneMenuItem(
                findItem(R.id.itemMakeReport),
                v.context.getDrawable(R.drawable.ic_make_report),
                true,
                colorPrimary, colorPrimaryText
            )
        }

        // Navigation apps, share location and copy coordinates all depend on hasPosition, so a
        // unit without a position shows all three greyed out.
        setIsDisableMenuItem(
            findItem(R.id.itemNavigationApps),
            v.context.getDrawable(R.drawable.ic_popup_navigation_apps),
            !hasPosition,
            colorPrimary, colorDisable, colorPrimaryText
        )

        setIsDisableMenuItem(
            findItem(R.id.itemShareLocation),
            v.context.getDrawable(R.drawable.ic_popup_share_location),
            !Features.isNeedToShowLocator() || !hasPosition,
            colorPrimary, colorDisable, colorPrimaryText
        )

        setIsDisableMenuItem(
            findItem(R.id.copyCoordinates),
            v.context.getDrawable(R.drawable.ic_popup_copy_coordinates),
            !hasPosition,
            colorPrimary, colorDisable, colorPrimaryText
        )
    }
    popup.forceIconToShow()
    popup.setOnMenuItemClickListener(listener)
    popup.show()
}

/**
 * Reaches the popup's private "mPopup" helper by reflection and calls its setForceShowIcon(true),
 * because PopupMenu does not expose a way to display item icons.
 */
fun PopupMenu.forceIconToShow() {
    try {
        val popup: Field = PopupMenu::class.java.getDeclaredField("mPopup")
        popup.isAccessible = true
        val menu: Any = popup.get(this)
        menu.javaClass
            .getDeclaredMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
            .invoke(menu, true)
    } catch (e: Exception) {
        // Any reflection failure is only logged; the popup is still shown, just without icons.
        e.printStackTrace()
    }
}

/**
 * Styles an item as enabled or disabled in place: it sets isEnabled, tints the icon and wraps the
 * title in a colored span. Null item or icon leaves the item untouched.
 */
fun setIsDisableMenuItem(
    item: MenuItem?,
    icon: Drawable?,
    isDisable: Boolean,
    enabledColor: Int,
    disableColor: Int,
    textColor: Int
) {
    if (item == null || icon == null) return

    // isEnabled keeps the item in the menu; only setIsGoneMenuItem changes visibility.
    item.isEnabled = !isDisable

    //title color
    val spanString = SpannableString(item.title)
    if (isDisable) {
        icon.apply {
            // mutate() gives this icon its own state so the color filter does not leak to other
            // uses of the same drawable resource; SRC_IN replaces every opaque pixel's color with
            // the tint.
            mutate().setColorFilter(disableColor, PorterDuff.Mode.SRC_IN)
        }
        // The span covers the whole title, from 0 to its length, so a title of "Copy" gets one
        // span over characters 0 to 4.
        spanString.setSpan(
            ForegroundColorSpan(disableColor),
            0,
            spanString.length,
            0
        )
    } else {
        icon.apply {
            mutate().setColorFilter(enabledColor, PorterDuff.Mode.SRC_IN)
        }
        spanString.setSpan(
            ForegroundColorSpan(textColor),
            0,
            spanString.length,
            0
        )
    }
    // The icon and title are assigned back to the item so the tinted drawable and spanned text are
    // what the menu renders.
    item.icon = icon
    item.title = spanString
}

/**
 * Shows or hides an item via isVisible, where isDisable = true means hidden. Unlike
 * setIsDisableMenuItem, it always applies the enabled icon tint and default title color, so a
 * later call overrides any earlier disabled styling.
 */
fun setIsGoneMenuItem(
    item: MenuItem?,
    icon: Drawable?,
    isDisable: Boolean,
    enabledColor: Int,
    textColor: Int
) {
    // Returns early when the item or icon is null, so neither visibility nor styling changes in
    // that case.
    if (item == null || icon == null) return

    item.isVisible = !isDisable

    //title color
    val spanString = SpannableString(item.title)
    icon.apply {
        mutate().setColorFilter(enabledColor, PorterDuff.Mode.SRC_IN)
    }
    spanString.setSpan(
        ForegroundColorSpan(textColor),
        0,
        spanString.length,
        0
    )

    item.icon = icon
    item.title = spanString
}

/**
 * Plain popup for report intervals: no icon forcing and no per-item styling, only inflation,
 * listener and show.
 */
fun View.showReportsIntervalsActions(listener: PopupMenu.OnMenuItemClickListener) {
    val v = this
    val popup = PopupMenu(v.context, v, Gravity.END).apply {
        menuInflater.inflate(R.menu.interval, menu)
    }
    popup.setOnMenuItemClickListener(listener)
    popup.show()
}
