/*
 * Turns a parsed push message and the list of unread messages into an Android Notification, or
 * returns null when the message belongs to another user or server. handleNotification reads the
 * session user and settings and resolves the ringtone to a raw-resource URI. On Android O and
 * later it then deletes every app notification channel and creates a new one, all before the
 * message is filtered. createNotification builds an inbox-style notification whose tap reopens
 * MainActivity.
 */
package com.jalberix.wialon.pushes

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat

import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.repository.NotificationRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.domain.repository.SettingsRepository
import com.jalberix.wialon.presentation.MainActivity

import javax.inject.Inject

class HandleNotification @Inject constructor(
    private val context: Context,
    private val sessionRepository: SessionRepository,
    private val notificationsRepository: NotificationRepository,
    private val settingsDataRepository: SettingsRepository
) {

    companion object {
        /**
         * Ringtone id that means no custom sound, and also the "resource not found" value that
         * getSoundPath starts from.
         */
        const val NO_SOUND = 0
        const val KEY_NOTIFICATION_NAME = "notification_name"
    }

    /**
     * The message is used only for the filter and for its user id and name; the lines shown come
     * from unreadNotifications.
     */
    fun handleNotification(
        message: NotificationMessage,
        unreadNotifications: List<NotificationMessage>
    ): Notification? {
        val userId = sessionRepository.getUser().userId
        // Holds the server URL itself, not a hash; only its String.hashCode() is compared with the
        // message's serverHash below.
        val serverHash = if (settingsDataRepository.canChangeServer()) {
            settingsDataRepository.getServerUrl()
        } else {
            ""
        }
        val canChangeServer = settingsDataRepository.canChangeServer()
        val ringtoneId = sessionRepository.getUser().settings.ringtoneId
        val soundPath = getSoundPath(ringtoneId)
        val channelId = getChannelId(soundPath, ringtoneId)

        var notification: Notification? = null

        // Builds the notification only when the user ids match and either the message's serverHash
        // is 0, or server switching is allowed and the hash equals the URL's hashCode. Example:
        // same user with serverHash 0 gives a notification; same user with a nonzero hash but
        // canChangeServer false gives null.
        if (!(message.userId != userId
                    || (message.serverHash != 0
                    && !(canChangeServer && message.serverHash == serverHash.hashCode())))
        ) {
            val notificationModel = NotificationModel(
                notificationUserId = message.userId,
                userName = message.userName.orEmpty(),
                unreadNotifications = unreadNotifications,
                channelId = channelId,
                soundPath = soundPath
            )

            notification = createNotification(notificationModel)
        }
        return notification
    }

    private fun createNotification(
        notificationModel: NotificationModel
    ): Notification {
        // Starts with an empty channel id, which is replaced below only when a channel was
        // created, that is on Android O and later.
        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(context, "")
        val inboxStyle = NotificationCompat.InboxStyle()
        inboxStyle.setBigContentTitle(notificationModel.userName)
        val intent = Intent(context, MainActivity::class.java)

        var title: String? = null
        val notifications = notificationModel.unreadNotifications
        if (notifications.isNotEmpty()) {
            // Shows at most the first 10 texts, and the first text becomes the title. setNumber
            // still gets the full count, so 15 unread give 10 lines and number 15.
            notifications.take(10).forEach {
                if (title == null) {
                    title = it.text
                }
                inboxStyle.addLine(it.text)
            }
            // Only the first unread notification's name goes with the tap. With an empty list, no
            // extra is set and the title stays null.
            val notificationName = notificationModel.unreadNotifications.first().notificationName
            intent.putExtra(KEY_NOTIFICATION_NAME, notificationName)
        }

        val count: Int = notifications.size

        //for deleting back stack
        intent.apply {
            flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        // The fixed request code 1110 plus FLAG_UPDATE_CURRENT makes each call reuse one
        // PendingIntent and overwrite its extras. From Android S the mutability flag must be given
        // explicitly.
        val intentPi: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                context, 1110, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getActivity(
                context, 1110, intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        notificationBuilder.setLargeIcon(
            BitmapFactory.decodeResource(
                context.resources,
                R.drawable.side_menu_wialon_logo
            )
        )
            .setSmallIcon(R.drawable.side_menu_wialon_logo)
            .setContentTitle(notificationModel.userName)
            .setColor(
                ResourcesCompat.getColor(
                    context.resources,
                    R.color.white,
                    null
                )
            )
            .setAutoCancel(true)
            .setNumber(count)
            .setStyle(inboxStyle)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVibrate(longArrayOf(300, 300))
            .setContentText(title)
            .setContentIntent(intentPi)
        // This per-notification sound only matters below Android O; from O on, the channel's sound
        // is used.
        val sound = notificationModel.soundPath
        if (sound != null) {
            notificationBuilder.setSound(sound)
        }
        if (notificationModel.channelId != null)
            notificationBuilder.setChannelId(notificationModel.channelId)
        return notificationBuilder.build()
    }

    /**
     * Returns null below Android O, where channels don't exist, so the builder keeps its empty
     * channel id.
     */
    private fun getChannelId(soundPath: Uri?, ringtoneId: Int): String? {
        var channelId: String? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            deleteOldNotificationChannels(notificationManager)
            channelId =
                createNotificationChannelWithSound(
                    notificationManager,
                    soundPath,
                    ringtoneId
                )
        }
        return channelId
    }

    private fun createNotificationChannelWithSound(
        notificationManager: NotificationManager,
        soundPath: Uri?,
        ringtoneId: Int
    ): String {
        val name = context.getString(R.string.app_name)
        // Uses one id per ringtone, so ringtone 3 gives notifications_channel3, because an app
        // cannot change a channel's sound after creating it.
        val channelId = "notifications_channel$ringtoneId"
        val channel =
            NotificationChannel(
                channelId,
                name,
                NotificationManager.IMPORTANCE_HIGH
            )
        val attributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        // Without a URI, setSound is skipped and the channel keeps the sound a new channel has by
        // default.
        if (soundPath != null) {
            channel.setSound(soundPath, attributes)
        }
        notificationManager.createNotificationChannel(channel)
        return channelId
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun deleteOldNotificationChannels(notificationManager: NotificationManager) {
        // Removes every channel the app owns, so only the channel created right after this call
        // remains.
        val channels = notificationManager.notificationChannels
        channels.forEach {
            notificationManager.deleteNotificationChannel(it.id)
        }
    }

    private fun getSoundPath(ringtoneId: Int): Uri? {
        // Indexes sounds_values by ringtone id even for NO_SOUND, and an id past the array's end
        // throws. Example: ringtone 2 reads the name at index 2.
        val fileName = context.resources?.getStringArray(R.array.sounds_values)?.get(ringtoneId)
        var resId: Int = NO_SOUND
        var soundPath: Uri? = null
        if (ringtoneId != NO_SOUND) {
            resId = context.resources.getIdentifier(fileName, "raw", context.packageName)

            // getIdentifier returns 0 when no raw resource has that name, which leaves the result
            // null.
            if (resId != 0) {
                soundPath = Uri.parse("android.resource://" + context.packageName + "/" + resId)
            }
        }
        return soundPath
    }

}
