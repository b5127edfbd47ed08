/*
 * Declares a remote lookup turning a batch of positions into address data, using session ids,
 * optional format settings and a provider name.
 */
package com.jalberix.wialon.data.repository.gis

import com.jalberix.wialon.data.model.AddressData
import com.jalberix.wialon.data.model.PositionData

interface GisRemote {

    fun getAddress(
            uid: String,
            list: List<PositionData>,
            flags: Int? = null,
            city: Double? = null,
            dist: Double? = null,
            provider: String = "",
            gisSid: String = "",
            sid: String
    ): List<AddressData>
}
