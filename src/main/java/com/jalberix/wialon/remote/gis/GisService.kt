/*
 * Turns a list of positions into addresses with one geocoding request. The coordinates are
 * serialized to JSON and sent as form parameters together with level flags, radii and the optional
 * provider and session values. The request goes to the geocode URL from UrlHelper. Each returned
 * location is then paired back with its input coordinates by position.
 */
package com.jalberix.wialon.remote.gis

import com.google.gson.Gson
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.AddressData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.repository.gis.GisRemote
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.model.AddressPosition

class GisService(
    private val gisApi: GisApi,
    private val url: UrlHelper
) : BaseService(), GisRemote {

    override fun getAddress(
        uid: String,
        list: List<PositionData>,
        flags: Int?,
        city: Double?,
        dist: Double?,
        provider: String,
        gisSid: String,
        sid: String
    ): List<AddressData> {

        val positions: List<AddressPosition> = list.map { AddressPosition(it.latitude, it.longitude) }
        val params = GisUtils.GeocodingParams()

        // A null flags argument falls back to GisUtils' default level flags. city_radius and
        // dist_from_unit keep whatever GeocodingParams already holds unless a non-null value is
        // given.
        params.flags = if (flags != null) flags else GisUtils.getDefaultLevelFlags()

        if (city != null) {
            params.city_radius = city
        }

        if (dist != null) {
            params.dist_from_unit = dist
        }

        val paramsApi = ApiClient.Params()
        val coordsApi = Gson().toJson(positions)

        paramsApi.put("coords", coordsApi)
        paramsApi.put("flags", params.flags.toString())
        paramsApi.put("city_radius", params.city_radius.toString())
        paramsApi.put("dist_from_unit", params.dist_from_unit.toString())
        paramsApi.put("txt_dist", "")
        paramsApi.put("house_detect_radius", "0")
        paramsApi.put("uid", uid)


        // An empty string means the value was not supplied, so provider, gis_sid and sid are sent
        // only when non-empty.
        if(provider.isNotEmpty()) {
            paramsApi.put("search_provider", provider)
        }

        if(gisSid.isNotEmpty()){
            paramsApi.put("gis_sid", gisSid)
        }

        if(sid.isNotEmpty()) {
            paramsApi.put("sid", sid)
        }

        val response = gisApi.getAddress(url.getGisGeocodeUrl(), paramsApi)
        val responseList = checkError(response)

        // Location i is paired with input position i, so the response must not have more entries
        // than list. A shorter response yields a shorter result.
        return responseList.mapIndexed { index, location ->
            AddressData(list[index].latitude, list[index].longitude, location)
        }

    }
}
