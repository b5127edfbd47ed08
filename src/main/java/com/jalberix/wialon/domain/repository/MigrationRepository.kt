/*
 * Settings reads used around data migration. isMigrationNeeded and setMigrationNeeded form a
 * read/write flag beside migrateBd.
 */
package com.jalberix.wialon.domain.repository

interface MigrationRepository {
    fun getZoomButtonSetting(): Boolean
    fun isMigrationNeeded(): Boolean
    fun getFcmToken(): String?
    fun setMigrationNeeded(isMigrationNeeded: Boolean)
    fun getActiveScreenMode(): Int
    fun getRingtoneValue(): Int
    fun migrateBd()
}
