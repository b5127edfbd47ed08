/*
 * Exposes the authenticator's binder to AccountManager; the authenticator is built on the first
 * bind and shared by later binds.
 */
package com.jalberix.internal.oauth_android

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Binds the app's account authenticator for Android's AccountManager (res/xml/authenticator.xml). */
class WialonAuthenticatorService : Service() {

    private val authenticator by lazy { WialonAccountAuthenticator(this) }

    override fun onBind(intent: Intent?): IBinder? = authenticator.iBinder
}
