/*
 * Receives Firebase Cloud Messaging callbacks and forwards messages and new tokens to
 * FPushPresenter, which calls back into showNotification to post notifications. onCreate builds
 * the component, injects the presenter and registers this service, and this must happen before the
 * presenter handles any message.
 */
package com.jalberix.wialon.pushes

import android.app.Notification
import android.app.NotificationManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.jalberix.wialon.App
import com.jalberix.wialon.di.component.ServiceComponent

import javax.inject.Inject

class FirebasePushService : FirebaseMessagingService(), FPushesContract.Service {
    @Inject
    lateinit var pushPresenter: FPushPresenter

    /**
     * Built lazily on first access, which happens during injection in onCreate.
     */
    val component: ServiceComponent by lazy {
        App[this].component.createServiceComponent().build()
    }

    override fun showNotification(notification: Notification, id: Int) {
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(id, notification)
    }

    override fun onCreate() {
        super.onCreate()
        component.injectFCMService(this)
        pushPresenter.setService(this)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        pushPresenter.onMessageReceived(message)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        pushPresenter.onNewToken(token)
    }
}
