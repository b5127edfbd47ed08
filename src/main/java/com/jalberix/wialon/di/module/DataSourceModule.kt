/*
 * Builds every local and remote data source as a singleton by delegating to two factories:
 * LocalCreator, made from the graph's Context, and RemoteCreator, made with no arguments. Each
 * provider takes the shared factory as a parameter, so Dagger creates the factory first and reuses
 * it for every data source of that kind. Because each binding is @Singleton, each factory method
 * runs at most once per component holding this module, and all consumers of a type share that one
 * object. The declared return types fix the interface each source is bound as, and that type is
 * what consumers request.
 */
package com.jalberix.wialon.di.module

import android.content.Context

import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.command.CommandLocal
import com.jalberix.wialon.data.repository.command.CommandRemote
import com.jalberix.wialon.data.repository.events.EventsRemote
import com.jalberix.wialon.data.repository.expiration.ExpirationLocal
import com.jalberix.wialon.data.repository.expiration.ExpirationRemote
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote
import com.jalberix.wialon.data.repository.gis.GisLocal
import com.jalberix.wialon.data.repository.gis.GisRemote
import com.jalberix.wialon.data.repository.history.HistoryRemote
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.location.LocationProvider
import com.jalberix.wialon.data.repository.migration.MigrationLocal
import com.jalberix.wialon.data.repository.notification.NotificationLocal
import com.jalberix.wialon.data.repository.notification.NotificationRemote
import com.jalberix.wialon.data.repository.reports.ReportsLocal
import com.jalberix.wialon.data.repository.reports.ReportsRemote
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.data.repository.user.UserRemote
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal
import com.jalberix.wialon.data.repository.video.VideoRemote
import com.jalberix.wialon.data.repository.whatsnew.WhatsNewLocal
import com.jalberix.wialon.local.di.LocalCreator
import com.jalberix.wialon.remote.di.RemoteCreator

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class DataSourceModule {

    /**
     * The return type is inferred, so this binds LocalCreator itself; scoping it means all local
     * sources below come from one factory over the same Context.
     */
    @Provides
    @Singleton
    fun provideLocalCreator(context: Context) = LocalCreator(context)

    @Provides
    @Singleton
    fun provideItemLocal(lc: LocalCreator): ItemLocal = lc.makeItemLocal()

    @Provides
    @Singleton
    fun provideWhatsNewLocal(lc: LocalCreator): WhatsNewLocal = lc.makeWhatsNewLocal()

    @Provides
    @Singleton
    fun provideMigrationLocal(lc: LocalCreator): MigrationLocal = lc.makeMigrationLocal()

    @Provides
    @Singleton
    fun provideSessionLocal(lc: LocalCreator): SessionLocal = lc.makeSessionLocal()

    @Provides
    @Singleton
    fun provideUserMessagesLocal(lc: LocalCreator): UserMessagesLocal = lc.makeUserMessagesLocal()

    /**
     * Dagger resolves by return type, not method name, so this is the binding for GisLocal despite
     * the address-cache name.
     */
    @Provides
    @Singleton
    fun provideAddressCache(lc: LocalCreator): GisLocal = lc.makeGisLocal()

    /**
     * Likewise bound by return type, so consumers request GeoFenceLocal, not a cache type.
     */
    @Provides
    @Singleton
    fun provideGeoFencesCache(lc: LocalCreator): GeoFenceLocal = lc.makeGeoFenceLocal()

    @Provides
    @Singleton
    fun provideCommandLocal(lc: LocalCreator): CommandLocal = lc.makeCommandsLocal()

    @Provides
    @Singleton
    fun provideReportsLocal(lc: LocalCreator): ReportsLocal = lc.makeReportsLocal()

    @Provides
    @Singleton
    fun provideappSettingsLocal(lc: LocalCreator): AppSettingsLocal = lc.makeAppSettingsLocal()

    @Provides
    @Singleton
    fun provideExpirationLocal(lc: LocalCreator): ExpirationLocal = lc.makeExpirationLocal()

    /**
     * The location provider is made by the local factory, so it shares the Context given to
     * LocalCreator.
     */
    @Provides
    @Singleton
    fun provideLocationProvider(lc: LocalCreator): LocationProvider = lc.makeLocationProvider()

    @Provides
    @Singleton
    fun provideNotificationLocal(lc: LocalCreator): NotificationLocal = lc.makeNotificationsLocal()

    /**
     * Unlike the local factory it needs no dependencies, so none of the remote sources depend on
     * the Context; it is scoped so every remote source below shares one factory.
     */
    @Provides
    @Singleton
    fun provideRemoteCreator() = RemoteCreator()

    @Provides
    @Singleton
    fun provideBatchRemote(rc: RemoteCreator): BatchRemote = rc.makeBatchRemote()

    @Provides
    @Singleton
    fun provideItemRemote(rc: RemoteCreator): ItemRemote = rc.makeItemRemote()

    @Provides
    @Singleton
    fun provideSessionRemote(rc: RemoteCreator): SessionRemote = rc.makeSessionRemote()

    @Provides
    @Singleton
    fun provideGisRemote(rc: RemoteCreator): GisRemote = rc.makeGisRemote()

    @Provides
    @Singleton
    fun provideEventsRemote(rc: RemoteCreator): EventsRemote = rc.makeEventsRemote()

    @Provides
    @Singleton
    fun provideVideoRemote(rc: RemoteCreator): VideoRemote = rc.makeVideoRemote()

    @Provides
    @Singleton
    fun provideHistoryRemote(rc: RemoteCreator): HistoryRemote = rc.makeHistoryRemote()

    @Provides
    @Singleton
    fun provideCommandsRemote(rc: RemoteCreator): CommandRemote = rc.makeCommandsRemote()

    @Provides
    @Singleton
    fun provideReportsRemote(rc: RemoteCreator): ReportsRemote = rc.makeReportsRemote()

    @Provides
    @Singleton
    fun provideNotificationRemote(rc: RemoteCreator): NotificationRemote = rc.makeNotificationRemote()

    @Provides
    @Singleton
    fun provideGeoFenceRemote(rc: RemoteCreator): GeoFenceRemote = rc.makeGeoFenceRemote()

    /**
     * Consumers request ExpirationRemote; the method name plays no part in resolution.
     */
    @Provides
    @Singleton
    fun provideExpirationMessageRemote(rc: RemoteCreator): ExpirationRemote = rc.makeExpirationMessageRemote()

    @Provides
    @Singleton
    fun provideUserRemote(rc: RemoteCreator): UserRemote = rc.makeUserRemote()
}
