/*
 * Implements ExpirationLocal by handing every call to SessionPreferences, so a read returns
 * whatever the preferences hold after the last insert, possibly null.
 */
package com.jalberix.wialon.local.expiration

import com.jalberix.wialon.data.repository.expiration.ExpirationData
import com.jalberix.wialon.data.repository.expiration.ExpirationLocal
import com.jalberix.wialon.local.preferences.SessionPreferences

class ExpirationStorage(private val prefs: SessionPreferences) : ExpirationLocal {

    override fun insertExpirationData(expirationData: ExpirationData) {
        prefs.setExpirationData(expirationData)
    }

    override fun getCachedExpirationData(): ExpirationData? {
        return prefs.getExpirationData()
    }
}
