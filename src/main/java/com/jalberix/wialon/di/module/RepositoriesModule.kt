/*
 * Binds each domain repository interface to a data implementation, building it from the local and
 * remote sources, session, app settings and EventObservable that Dagger resolves through the
 * included DataSourceModule and other bindings. Every provider is @Singleton, so within one
 * component each repository is made once and then shared by all who inject it. Analytics reach
 * repositories by two routes: the analytics, session and settings providers take the cached
 * AnalyticsApi straight from analyticsApi(), while the batch and item-state providers receive the
 * AnalyticsRepository singleton. Constructor argument order often differs from parameter order, so
 * edits must follow each constructor's positional order.
 */
package com.jalberix.wialon.di.module

import android.content.Context

import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.data.repository.SettingsDataRepository
import com.jalberix.wialon.data.repository.analytics.AnalyticsApi
import com.jalberix.wialon.data.repository.analytics.AnalyticsDataRepository
import com.jalberix.wialon.data.repository.application.AppSettingsDataRepository
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.batch.BatchDataRepository
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.command.CommandDataRepository
import com.jalberix.wialon.data.repository.command.CommandLocal
import com.jalberix.wialon.data.repository.command.CommandRemote
import com.jalberix.wialon.data.repository.events.EventsDataRepository
import com.jalberix.wialon.data.repository.events.EventsRemote
import com.jalberix.wialon.data.repository.expiration.ExpirationInfoDataRepository
import com.jalberix.wialon.data.repository.expiration.ExpirationLocal
import com.jalberix.wialon.data.repository.expiration.ExpirationRemote
import com.jalberix.wialon.data.repository.geofence.GeoFenceDataRepository
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote
import com.jalberix.wialon.data.repository.gis.GisLocal
import com.jalberix.wialon.data.repository.gis.GisRemote
import com.jalberix.wialon.data.repository.gis.GisRepositoryImpl
import com.jalberix.wialon.data.repository.history.HistoryDataRepository
import com.jalberix.wialon.data.repository.history.HistoryRemote
import com.jalberix.wialon.data.repository.item.ItemDataRepository
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.item.ItemStateDataRepository
import com.jalberix.wialon.data.repository.location.LocationDataRepository
import com.jalberix.wialon.data.repository.location.LocationProvider
import com.jalberix.wialon.data.repository.map.MapLayersDataRepository
import com.jalberix.wialon.data.repository.migration.MigrationDataRepository
import com.jalberix.wialon.data.repository.migration.MigrationLocal
import com.jalberix.wialon.data.repository.notification.NotificationDataRepository
import com.jalberix.wialon.data.repository.notification.NotificationLocal
import com.jalberix.wialon.data.repository.notification.NotificationRemote
import com.jalberix.wialon.data.repository.reports.ReportsDataRepository
import com.jalberix.wialon.data.repository.reports.ReportsLocal
import com.jalberix.wialon.data.repository.reports.ReportsRemote
import com.jalberix.wialon.data.repository.session.SessionDataRepository
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.data.repository.user.UserDataRepository
import com.jalberix.wialon.data.repository.user.UserRemote
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal
import com.jalberix.wialon.data.repository.usermessages.UserMessagesRepositoryImpl
import com.jalberix.wialon.data.repository.video.VideoDataRepository
import com.jalberix.wialon.data.repository.video.VideoRemote
import com.jalberix.wialon.data.repository.whatsnew.WhatNewDataRepository
import com.jalberix.wialon.data.repository.whatsnew.WhatsNewLocal
import com.jalberix.wialon.data.updater.PeriodicWorker
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import com.jalberix.wialon.domain.repository.BatchRepository
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.EventsRepository
import com.jalberix.wialon.domain.repository.ExpirationInfoRepository
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.GisRepository
import com.jalberix.wialon.domain.repository.HistoryRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.ItemStateRepository
import com.jalberix.wialon.domain.repository.LocationRepository
import com.jalberix.wialon.domain.repository.MapLayersRepository
import com.jalberix.wialon.domain.repository.MigrationRepository
import com.jalberix.wialon.domain.repository.NotificationRepository
import com.jalberix.wialon.domain.repository.ReportsRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.domain.repository.SettingsRepository
import com.jalberix.wialon.domain.repository.UserMessagesRepository
import com.jalberix.wialon.domain.repository.UserRepository
import com.jalberix.wialon.domain.repository.VideoRepository
import com.jalberix.wialon.domain.repository.WhatsNewRepository
import com.jalberix.wialon.remote.analytics.AnalyticsService

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * The repositories, each made once from the local and remote sources of [DataSourceModule]. The
 * repositories that post analytics events of their own share one [AnalyticsApi].
 */
@Module(includes = [DataSourceModule::class])
class RepositoriesModule {

    /**
     * Cache for the one AnalyticsApi this module instance makes; it stays null until the first
     * provider that needs analytics runs, then that object is reused for the module's lifetime.
     * The Context passed on later calls is therefore ignored: if provideAnalyticsRepository runs
     * first, provideAuthRepository and provideSettingsRepository later get that same
     * AnalyticsService.
     */
    private var analyticsApi: AnalyticsApi? = null

    /** Analytics is sent from release builds only. */
    private fun analyticsApi(context: Context): AnalyticsApi =
        analyticsApi ?: AnalyticsService(
            context,
            !BuildConfig.DEBUG,
            BuildConfigProperties.isLocal,
            BuildConfigProperties.isWhitelabel
        ).also { analyticsApi = it }

    /**
     * Builds the analytics repository over the shared AnalyticsApi together with the session
     * store, settings store and Context; whichever of the three analytics users Dagger builds
     * first decides which Context created the service.
     */
    @Provides
    @Singleton
    fun provideAnalyticsRepository(context: Context, sessionLocal: SessionLocal, appSettingsLocal: AppSettingsLocal): AnalyticsRepository =
        AnalyticsDataRepository(analyticsApi(context), sessionLocal, appSettingsLocal, context)

    /**
     * Only wraps the AppSettingsLocal; the other repositories here that read settings take
     * AppSettingsLocal directly, not this repository.
     */
    @Provides
    @Singleton
    fun provideAppSettingsRepository(appSettingsLocal: AppSettingsLocal): AppSettingsRepository =
        AppSettingsDataRepository(appSettingsLocal)

    /**
     * Supplies the SessionRepository binding from the session, item, GIS, geofence and reports
     * sources plus the EventObservable, and is one of the three consumers of the cached
     * AnalyticsApi. Arguments go in parameter order except that the Context is not passed to the
     * repository; it is used only for analyticsApi().
     */
    @Provides
    @Singleton
    fun provideAuthRepository(
        sessionLocal: SessionLocal,
        sessionRemote: SessionRemote,
        itemRemote: ItemRemote,
        itemLocal: ItemLocal,
        appSettingsLocal: AppSettingsLocal,
        gisLocal: GisLocal,
        geoFenceLocal: GeoFenceLocal,
        reportsLocal: ReportsLocal,
        eventObservable: EventObservable,
        geoFenceRemote: GeoFenceRemote,
        context: Context
    ): SessionRepository = SessionDataRepository(
        sessionLocal, sessionRemote, itemRemote, itemLocal, appSettingsLocal, gisLocal, geoFenceLocal,
        reportsLocal, eventObservable, geoFenceRemote, analyticsApi(context)
    )

    /**
     * BatchDataRepository takes appSettingsLocal before itemRemote, userMessagesLocal before
     * sessionRemote, and geoFenceLocal before notificationRemote, unlike this method's parameter
     * list, so any reorder must follow the constructor. Analytics arrive through the
     * AnalyticsRepository singleton, so Dagger builds that repository before this one.
     */
    @Provides
    @Singleton
    fun provideBatchRepository(
        batchRemote: BatchRemote,
        itemLocal: ItemLocal,
        itemRemote: ItemRemote,
        sessionLocal: SessionLocal,
        appSettingsLocal: AppSettingsLocal,
        sessionRemote: SessionRemote,
        userMessagesLocal: UserMessagesLocal,
        notificationRemote: NotificationRemote,
        geoFenceLocal: GeoFenceLocal,
        eventObservable: EventObservable,
        analyticsRepository: AnalyticsRepository
    ): BatchRepository = BatchDataRepository(
        batchRemote, itemLocal, appSettingsLocal, itemRemote, sessionLocal, userMessagesLocal, sessionRemote,
        geoFenceLocal, notificationRemote, eventObservable, analyticsRepository
    )

    /**
     * Joins the remote and local command sources with the session store; no EventObservable or
     * analytics are involved.
     */
    @Provides
    @Singleton
    fun provideCommandRepository(remote: CommandRemote, local: CommandLocal, session: SessionLocal): CommandRepository =
        CommandDataRepository(remote, local, session)

    /**
     * Reads through both EventsRemote and BatchRemote plus the item sources and session; this
     * repository is given no EventObservable.
     */
    @Provides
    @Singleton
    fun provideEventsRepository(
        eventsRemote: EventsRemote,
        batchRemote: BatchRemote,
        itemRemote: ItemRemote,
        itemLocal: ItemLocal,
        session: SessionLocal
    ): EventsRepository = EventsDataRepository(eventsRemote, batchRemote, itemRemote, itemLocal, session)

    /**
     * Binds ExpirationInfoRepository from both expiration sources, the session, app settings and
     * the EventObservable, passed in parameter order.
     */
    @Provides
    @Singleton
    fun provideExpirationMessageRepository(
        sessionLocal: SessionLocal,
        appSettingsLocal: AppSettingsLocal,
        expirationLocal: ExpirationLocal,
        expirationRemote: ExpirationRemote,
        eventObservable: EventObservable
    ): ExpirationInfoRepository =
        ExpirationInfoDataRepository(sessionLocal, appSettingsLocal, expirationLocal, expirationRemote, eventObservable)

    /**
     * GeoFenceDataRepository takes the session first and the local source last; arguments are
     * passed in the same order as the parameters.
     */
    @Provides
    @Singleton
    fun provideGeoFenceRepository(
        session: SessionLocal,
        eventObservable: EventObservable,
        geoFenceRemote: GeoFenceRemote,
        geoFenceLocal: GeoFenceLocal
    ): GeoFenceRepository = GeoFenceDataRepository(session, eventObservable, geoFenceRemote, geoFenceLocal)

    /**
     * GisRepositoryImpl takes local before remote; the GisLocal it receives is also asked for by
     * the SessionRepository provider above.
     */
    @Provides
    @Singleton
    fun provideGisRepository(
        gisLocal: GisLocal,
        gisRemote: GisRemote,
        sessionLocal: SessionLocal,
        eventObservable: EventObservable
    ): GisRepository = GisRepositoryImpl(gisLocal, gisRemote, sessionLocal, eventObservable)

    /**
     * History uses EventsRemote alongside HistoryRemote but only the local item source; arguments
     * go in parameter order.
     */
    @Provides
    @Singleton
    fun provideHistoryRepository(
        eventsRemote: EventsRemote,
        historyRemote: HistoryRemote,
        itemLocal: ItemLocal,
        sessionLocal: SessionLocal,
        appSettingsLocal: AppSettingsLocal
    ): HistoryRepository = HistoryDataRepository(eventsRemote, historyRemote, itemLocal, sessionLocal, appSettingsLocal)

    /**
     * ItemDataRepository takes itemRemote before itemLocal, the reverse of this method's
     * parameters.
     */
    @Provides
    @Singleton
    fun provideItemRepository(
        itemLocal: ItemLocal,
        itemRemote: ItemRemote,
        sessionLocal: SessionLocal,
        eventObservable: EventObservable
    ): ItemRepository = ItemDataRepository(itemRemote, itemLocal, sessionLocal, eventObservable)

    /**
     * Binds ItemStateRepository with the PeriodicWorker from providePeriodicWorker, so it shares
     * the component's single worker with anyone else who injects one. The twelve arguments pass in
     * parameter order, and analytics arrive through AnalyticsRepository rather than the cached
     * AnalyticsApi.
     */
    @Provides
    @Singleton
    fun provideItemState(
        worker: PeriodicWorker,
        sessionLocal: SessionLocal,
        userMessagesLocal: UserMessagesLocal,
        sessionRemote: SessionRemote,
        appSettingsLocal: AppSettingsLocal,
        itemLocal: ItemLocal,
        itemRemote: ItemRemote,
        batchRemote: BatchRemote,
        eventObservable: EventObservable,
        geoFenceLocal: GeoFenceLocal,
        geoFenceRemote: GeoFenceRemote,
        analyticsRepository: AnalyticsRepository
    ): ItemStateRepository = ItemStateDataRepository(
        worker, sessionLocal, userMessagesLocal, sessionRemote, appSettingsLocal, itemLocal, itemRemote,
        batchRemote, eventObservable, geoFenceLocal, geoFenceRemote, analyticsRepository
    )

    /**
     * Location data comes from the LocationProvider that DataSourceModule builds from a
     * LocalCreator, plus the EventObservable.
     */
    @Provides
    @Singleton
    fun provideLocationRepository(locationProvider: LocationProvider, eventObservable: EventObservable): LocationRepository =
        LocationDataRepository(locationProvider, eventObservable)

    @Provides
    @Singleton
    fun provideMapLayersRepository(): MapLayersRepository = MapLayersDataRepository()

    /**
     * Migration works on the notification local store as well as its own migration store.
     */
    @Provides
    @Singleton
    fun provideMigrationRepository(migrationLocal: MigrationLocal, notificationLocal: NotificationLocal): MigrationRepository =
        MigrationDataRepository(migrationLocal, notificationLocal)

    /**
     * Arguments go to NotificationDataRepository in parameter order, with the EventObservable
     * last.
     */
    @Provides
    @Singleton
    fun provideNotificationRepository(
        remote: NotificationRemote,
        itemRemote: ItemRemote,
        session: SessionLocal,
        appSettingsLocal: AppSettingsLocal,
        notificationLocal: NotificationLocal,
        eventObservable: EventObservable
    ): NotificationRepository =
        NotificationDataRepository(remote, itemRemote, session, appSettingsLocal, notificationLocal, eventObservable)

    /**
     * One PeriodicWorker per component; the ItemStateRepository provider receives this instance.
     */
    @Provides
    @Singleton
    fun providePeriodicWorker(): PeriodicWorker = PeriodicWorker()

    /**
     * ReportsDataRepository takes local before remote, the reverse of this method's first two
     * parameters; the rest follow in order.
     */
    @Provides
    @Singleton
    fun provideReportsRepository(
        remote: ReportsRemote,
        local: ReportsLocal,
        session: SessionLocal,
        geoFenceRemote: GeoFenceRemote,
        batchRemote: BatchRemote,
        itemRemote: ItemRemote,
        observable: EventObservable
    ): ReportsRepository = ReportsDataRepository(local, remote, session, geoFenceRemote, batchRemote, itemRemote, observable)

    /**
     * SettingsDataRepository gets batchRemote before observable, then the cached AnalyticsApi; the
     * Context goes to the repository and, only when no AnalyticsApi exists yet, into creating the
     * AnalyticsService.
     */
    @Provides
    @Singleton
    fun provideSettingsRepository(
        context: Context,
        sessionLocal: SessionLocal,
        appSettingsLocal: AppSettingsLocal,
        observable: EventObservable,
        batchRemote: BatchRemote
    ): SettingsRepository =
        SettingsDataRepository(context, sessionLocal, appSettingsLocal, batchRemote, observable, analyticsApi(context))

    /**
     * Wraps only the local user messages store plus the EventObservable; no remote source is
     * involved.
     */
    @Provides
    @Singleton
    fun provideUserMessageseRepository(messagesLocal: UserMessagesLocal, observable: EventObservable): UserMessagesRepository =
        UserMessagesRepositoryImpl(messagesLocal, observable)

    /**
     * Pairs the session store with the remote user source.
     */
    @Provides
    @Singleton
    fun provideUserRepository(sessionLocal: SessionLocal, userRemote: UserRemote): UserRepository =
        UserDataRepository(sessionLocal, userRemote)

    /**
     * Video has only a remote source; Dagger matches this provider by its return type, so the
     * method name has no effect on injection.
     */
    @Provides
    @Singleton
    fun videoRepository(remote: VideoRemote): VideoRepository = VideoDataRepository(remote)

    /**
     * WhatNewDataRepository wraps only the local store and needs no session or EventObservable.
     */
    @Provides
    @Singleton
    fun whatsNewRepository(whatsNewLocal: WhatsNewLocal): WhatsNewRepository = WhatNewDataRepository(whatsNewLocal)
}
