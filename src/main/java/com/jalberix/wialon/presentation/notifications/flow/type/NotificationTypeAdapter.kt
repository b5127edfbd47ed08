/*
 * Backs a RecyclerView listing the notification types the user may choose, gated by remote feature
 * flags. The list is built once in init and never changes afterwards, so no change notifications
 * are needed. Each row is bound by ViewHolder with an icon, a localized name and a click listener
 * that passes the row's NotificationType to the callback given to the adapter.
 */
package com.jalberix.wialon.presentation.notifications.flow.type

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.views.IconImageView

class NotificationTypeAdapter(private val onItemClick: (NotificationType) -> Unit) :
    RecyclerView.Adapter<NotificationTypeAdapter.ViewHolder>() {

    /**
     * The add order in init is the display order. With every flag off, the list is empty and the
     * RecyclerView shows no rows.
     */
    private val items = mutableListOf<NotificationTypeItem>()

    init {
        // The general flag enables all four types; otherwise each type needs its own flag. For
        // example, if the general flag is off and only the speed flag is on, the list holds just
        // SPEED and getItemCount returns 1.
        if (Features.isGeneralNotificationsEnabledRemote || Features.isNotificationsTriggerGeoFenceEnabledRemote()) {
            items.add(NotificationTypeItem(R.drawable.ic_notification_type_geofences, NotificationType.GEOFENCES))
        }
        if (Features.isGeneralNotificationsEnabledRemote || Features.isNotificationsTriggerSpeedEnabledRemote()) {
            items.add(NotificationTypeItem(R.drawable.ic_notification_type_speed, NotificationType.SPEED))
        }
        if (Features.isGeneralNotificationsEnabledRemote || Features.isNotificationsTriggerAlarmEnabledRemote) {
            items.add(NotificationTypeItem(R.drawable.ic_notification_type_sos, NotificationType.SOS))
        }
        if (Features.isGeneralNotificationsEnabledRemote || Features.isNotificationsTriggerParamsInMsgEnabledRemote) {
            items.add(
                NotificationTypeItem(
                    R.drawable.ic_notification_type_parameter_in_message,
                    NotificationType.PARAMETER_IN_MESSAGE
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(parent._inflate(R.layout.item_notification_type))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position indexes straight into items, which never changes after init.
        holder.bind(items[position], onItemClick)
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: NotificationTypeItem, onItemClick: (NotificationType) -> Unit) {
            // Types without a branch get a null name, which leaves the name TextView with null
            // text.
            val name = when (item.type) {
                NotificationType.GEOFENCES -> view.context.getString(R.string.notification_geofences_name)
                NotificationType.SPEED -> view.context.getString(R.string.notification_speed_name)
                NotificationType.SOS -> view.context.getString(R.string.alarm_sos)
                NotificationType.PARAMETER_IN_MESSAGE -> view.context
                    .getString(R.string.notification_param_in_msg_name)

                else -> {
                    null
                }
            }
            // The icon and name views use safe calls and are skipped if absent.
            // R.id.notification_type uses !!, so the layout must contain it or binding throws.
            view.findViewById<IconImageView>(R.id.icon)?.setImageDrawable(view.context.getDrawable(item.icon))
            view.findViewById<TextView>(R.id.name)?.text = name
            // Setting the listener on every bind replaces the one left from a recycled row's
            // previous item.
            view.findViewById<ViewGroup>(R.id.notification_type)!!.setOnClickListener {
                onItemClick(item.type)
            }
        }
    }
}
