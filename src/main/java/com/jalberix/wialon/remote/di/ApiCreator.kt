/*
 * Builds the remote API objects. Each ApiCreator makes two OkHttp clients once: a base client with
 * 30-second connect, read and write time-outs, and a derived one that keeps the connect time-out
 * but allows 120 seconds to read and write. Both are wrapped in a single ApiClient. Every factory
 * method returns a new API implementation over that same ApiClient, so all APIs from one creator
 * share its clients and settings.
 */
package com.jalberix.wialon.remote.di

import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.batch.BatchApi
import com.jalberix.wialon.remote.api.batch.BatchApiImpl
import com.jalberix.wialon.remote.api.commands.CommandApi
import com.jalberix.wialon.remote.api.commands.CommandApiImpl
import com.jalberix.wialon.remote.api.events.EventsApi
import com.jalberix.wialon.remote.api.events.EventsApiImpl
import com.jalberix.wialon.remote.api.geofence.GeoFenceApi
import com.jalberix.wialon.remote.api.geofence.GeoFenceApiImpl
import com.jalberix.wialon.remote.api.item.ItemApi
import com.jalberix.wialon.remote.api.item.ItemApiImpl
import com.jalberix.wialon.remote.api.notifications.NotificationApi
import com.jalberix.wialon.remote.api.notifications.NotificationApiImpl
import com.jalberix.wialon.remote.api.reports.ReportsApi
import com.jalberix.wialon.remote.api.reports.ReportsApiImpl
import com.jalberix.wialon.remote.api.user.UserApi
import com.jalberix.wialon.remote.api.user.UserApiImpl
import com.jalberix.wialon.remote.api.video.VideoApi
import com.jalberix.wialon.remote.api.video.VideoApiImpl
import com.jalberix.wialon.remote.expiration.ExpirationApi
import com.jalberix.wialon.remote.expiration.ExpirationApiImpl
import com.jalberix.wialon.remote.gis.GisApi
import com.jalberix.wialon.remote.gis.GisApiImpl
import com.jalberix.wialon.remote.session.SessionApi
import com.jalberix.wialon.remote.session.SessionApiImpl
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Makes the API objects over one shared HTTP client pair: a normal one and one with long time-outs
 * for slow calls such as report export.
 */
class ApiCreator {

    /**
     * OkHttp applies these limits to connecting, to each wait for data while reading, and to each
     * write, not to the whole call.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .build()

    /**
     * Made with newBuilder, so it inherits the 30-second connect time-out and shares the base
     * client's connection pool and dispatcher; only the read and write time-outs grow.
     */
    private val longTimeoutClient = client.newBuilder()
        .readTimeout(LONG_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(LONG_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .build()

    /**
     * The only ApiClient of this creator; ApiClient decides which of the two clients a given call
     * uses.
     */
    private val apiClient = ApiClient(client, longTimeoutClient)

    /**
     * Each factory call returns a new instance, but every instance uses the same apiClient and its
     * two HTTP clients.
     */
    fun batchApi(): BatchApi = BatchApiImpl(apiClient)

    fun itemApi(): ItemApi = ItemApiImpl(apiClient)

    fun eventsApi(): EventsApi = EventsApiImpl(apiClient)

    fun geoFenceApi(): GeoFenceApi = GeoFenceApiImpl(apiClient)

    fun sessionApi(): SessionApi = SessionApiImpl(apiClient)

    fun gisApi(): GisApi = GisApiImpl(apiClient)

    fun commandApi(): CommandApi = CommandApiImpl(apiClient)

    fun reportsApi(): ReportsApi = ReportsApiImpl(apiClient)

    fun expirationApi(): ExpirationApi = ExpirationApiImpl(apiClient)

    fun notificationsApi(): NotificationApi = NotificationApiImpl(apiClient)

    fun videoApi(): VideoApi = VideoApiImpl(apiClient)

    fun userApi(): UserApi = UserApiImpl(apiClient)

    /**
     * Both values are in seconds; the long time-out is four times the normal one.
     */
    private companion object {
        const val TIMEOUT_SECONDS = 30L
        const val LONG_TIMEOUT_SECONDS = 120L
    }
}
