/*
 * Singleton holding mutable service base addresses that callers can replace at runtime; it
 * implements UrlHelper by returning them.
 */
package com.jalberix.wialon.data

object UrlSource : UrlHelper {


    /** Null until an account's server is read (AccountDataRepository.getAccountTokenAndSetUrls): the API address stands for it. */
    var serverAuthUrl: String? = null
    var mainApiUrl: String = "https://api-host.example"
    /**
     * Computed once at object initialization, so later changes to mainApiUrl or isLocal do not
     * update it; defaultGeocodeUrl is a compile-time constant, so it is ready here.
     */
    var gGeocodeUrl: String =
        "${if (BuildConfigProperties.isLocal) mainApiUrl else defaultGeocodeUrl}/gis_geocode"
    var cssUrl: String = ""
    var gisRenderUrl: String = "https://render-maps.example"
    var oAuthUrl: String = ""
    var defaultVideoApiUrl: String = "https://video-api.example"
    var videoApiUrl: String = "https://video-api.example"

    const val defaultGeocodeUrl = "https://geocode-maps.example"

    override fun getAuthUrl() = serverAuthUrl ?: mainApiUrl

    override fun getApiUrl() = mainApiUrl

    override fun getGisGeocodeUrl() = gGeocodeUrl

    override fun getGisSearchUrl() = ""

}
