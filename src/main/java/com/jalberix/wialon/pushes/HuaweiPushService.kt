/*
 * Connects the HMS message service to its presenter. On creation it injects the presenter from a
 * service component and registers itself as the presenter's Service. After that, tokens and
 * messages pass through to the presenter, and the service posts whatever notifications the
 * presenter builds.
 */
package com.jalberix.wialon.pushes

import android.app.Notification
import android.app.NotificationManager
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.jalberix.wialon.App
import com.jalberix.wialon.di.component.ServiceComponent
import javax.inject.Inject

/** Receives Huawei (HMS) pushes and token updates, the counterpart of FirebasePushService. */
class HuaweiPushService : HmsMessageService(), HPushesContract.Service {
    @Inject
    lateinit var pushPresenter: HPushPresenter

    /**
     * Built lazily because the application component is reachable only once the service has a
     * context.
     */
    val component: ServiceComponent by lazy {
        App[this].component.createServiceComponent().build()
    }

    /**
     * NotificationManager.notify replaces a notification already shown with the same id.
     */
    override fun showNotification(notification: Notification, id: Int) {
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(id, notification)
    }

    override fun onCreate() {
        super.onCreate()
        // Injection must come before setService, because reading the lateinit presenter earlier
        // throws.
        component.injectHMSService(this)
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
