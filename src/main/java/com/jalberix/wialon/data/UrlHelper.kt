/*
 * Contract for supplying the auth, API and two GIS service addresses.
 */
package com.jalberix.wialon.data

interface UrlHelper {
    fun getAuthUrl(): String
    fun getApiUrl(): String
    fun getGisGeocodeUrl(): String
    fun getGisSearchUrl(): String
}
