/*
 * Decides once per version change whether to show the what's-new screen, comparing the stored last
 * version code with the current one and needing a non-empty item list.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.AppSettingsRepository
import com.jalberix.wialon.domain.repository.WhatsNewRepository

import javax.inject.Inject

class CheckWhatsNew @Inject constructor(
    private val appSettings: AppSettingsRepository,
    private val whatNewRepo: WhatsNewRepository
) {
    fun shouldShowWhatsNew(): Boolean {
        val isFirstStart: Boolean = appSettings.isFirstStart()
        val lastUsedVersion: Long? = appSettings.getLastVersionCode()
        // A missing current version becomes Int.MIN_VALUE, and that value is also what gets stored
        // below.
        val currentVersion: Long = appSettings.getCurrentVersionCode() ?: Int.MIN_VALUE.toLong()
        val whatsNewItems = whatNewRepo.getWhatsNewItems()

        // No stored last version reads as 0.
        val versionHasBeenUpdated = lastUsedVersion!! != currentVersion
        // Stored versions below 2767 suppress the screen even when the version changed.
        val lastVersionIsTooOld = lastUsedVersion < 2767

        // Saved before returning on every path, so the next call sees no change and returns false
        // until the version changes again.
        appSettings.setLastVersionCode(currentVersion)
        return !isFirstStart && versionHasBeenUpdated && !lastVersionIsTooOld &&
            whatsNewItems != null && whatsNewItems.isNotEmpty()
    }
}
