/*
 * Builds the remote data-source implementations the rest of the app uses, one factory method per
 * interface. Every service is given API clients taken from a single ApiCreator held by this
 * instance, and the UrlSource object as its URL helper. Services that combine requests also get
 * the batch API client alongside their own. Each call to a factory method constructs a new service
 * object.
 */
package com.jalberix.wialon.remote.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.command.CommandRemote
import com.jalberix.wialon.data.repository.events.EventsRemote
import com.jalberix.wialon.data.repository.expiration.ExpirationRemote
import com.jalberix.wialon.data.repository.geofence.GeoFenceRemote
import com.jalberix.wialon.data.repository.gis.GisRemote
import com.jalberix.wialon.data.repository.history.HistoryRemote
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.notification.NotificationRemote
import com.jalberix.wialon.data.repository.reports.ReportsRemote
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.data.repository.user.UserRemote
import com.jalberix.wialon.data.repository.video.VideoRemote
import com.jalberix.wialon.remote.batch.BatchService
import com.jalberix.wialon.remote.commands.CommandService
import com.jalberix.wialon.remote.events.EventsService
import com.jalberix.wialon.remote.expiration.ExpirationService
import com.jalberix.wialon.remote.geofence.GeoFenceService
import com.jalberix.wialon.remote.gis.GisService
import com.jalberix.wialon.remote.history.HistoryService
import com.jalberix.wialon.remote.item.ItemService
import com.jalberix.wialon.remote.notifications.NotificationService
import com.jalberix.wialon.remote.reports.ReportsService
import com.jalberix.wialon.remote.session.SessionService
import com.jalberix.wialon.remote.user.UserService
import com.jalberix.wialon.remote.video.VideoApiService

class RemoteCreator {
    /**
     * All factory methods draw their API clients from this one ApiCreator, so a RemoteCreator
     * should be created once and reused.
     */
    private val api = ApiCreator()
    /**
     * The UrlSource object is handed to every service unchanged, so all of them resolve the same
     * API address.
     */
    private val urlHelper = UrlSource

    private fun createGson(): Gson {
        return GsonBuilder()
                .registerTypeAdapter(String::class.java, JsonDeserializer { json, _, _ -> if (json.isJsonPrimitive) json.asString else json.toString() })
                .create()
    }

    /**
     * A new service is constructed on every call, so a caller that needs one shared instance must
     * keep the returned object.
     */
    fun makeBatchRemote(): BatchRemote = BatchService(api.batchApi(), urlHelper, api.itemApi(), api.eventsApi(), api.geoFenceApi())

    fun makeItemRemote(): ItemRemote = ItemService(api.itemApi(), api.eventsApi(), api.batchApi(), urlHelper)

    fun makeSessionRemote(): SessionRemote = SessionService(api.sessionApi(), urlHelper)

    fun makeGisRemote(): GisRemote = GisService(api.gisApi(), urlHelper)

    fun makeEventsRemote(): EventsRemote = EventsService(api.eventsApi(), api.batchApi(), urlHelper)

    fun makeHistoryRemote(): HistoryRemote = HistoryService(api.batchApi(), api.eventsApi(), urlHelper)

    /**
     * Argument order differs from most services here: CommandService expects the command API, then
     * the URL helper, then the batch API.
     */
    fun makeCommandsRemote(): CommandRemote = CommandService(api.commandApi(), urlHelper, api.batchApi())

    fun makeReportsRemote(): ReportsRemote = ReportsService(api.reportsApi(), urlHelper)

    fun makeExpirationMessageRemote(): ExpirationRemote = ExpirationService(api.expirationApi(), urlHelper)

    fun makeNotificationRemote(): NotificationRemote = NotificationService(api.notificationsApi(), api.batchApi(), urlHelper)

    /**
     * GeoFenceService needs four API clients; the positional order must match its constructor,
     * since several of these parameters could share a type.
     */
    fun makeGeoFenceRemote(): GeoFenceRemote = GeoFenceService(
            api.geoFenceApi(),
            api.reportsApi(),
            api.itemApi(),
            api.batchApi(),
            urlHelper)

    /**
     * The video interface is implemented by VideoApiService and gets only the video API client and
     * the URL helper.
     */
    fun makeVideoRemote(): VideoRemote = VideoApiService(api.videoApi(), urlHelper)

    fun makeUserRemote(): UserRemote = UserService(api.userApi(), urlHelper)


}
