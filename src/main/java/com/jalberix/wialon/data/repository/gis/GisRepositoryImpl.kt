/*
 * Resolves coordinates to addresses from the local gis cache, falling back to the remote service.
 * getAddress answers from the cache or queues the position and returns null; queued positions go
 * out in one batched request after a short delay on an IO coroutine, results are cached, and an
 * ADDRESS_UPDATE event tells listeners to ask again. resolveAddress(latitude, longitude) calls the
 * remote service on the caller's thread for a single position.
 */
package com.jalberix.wialon.data.repository.gis

import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.model.AddressData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.GisRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GisRepositoryImpl @Inject constructor(
        private val gisLocal: GisLocal,
        private val gisRemote: GisRemote,
        private val session: SessionLocal,
        private val eventObservable: EventObservable
) : GisRepository {

    private val jobScope = CoroutineScope(Dispatchers.IO)
    private var repositoryJob: Job? = null
    /**
     * Positions waiting for the next batched lookup; every access synchronizes on the list itself.
     */
    private val unitsPositions = mutableListOf<Position>()

    /**
     * A null result means the address is not cached yet, not that none exists.
     */
    override fun getAddress(position: Position): List<Address>? {
        val addresses = mutableListOf<Address>()
        val address: String? = gisLocal.resolveAddress(position.latitude, position.longitude)

        if (address != null) {
            addresses.add(Address(address, null))
        } else {
            resolveAddress(position)
            return null
        }
        return addresses
    }

    override fun resolveAddress(latitude: Double, longitude: Double): String? {
        var address = gisLocal.resolveAddress(latitude, longitude)

        if (address == null) {
            // Wraps the coordinates in a PositionData with the other fields zeroed or null.
            val positionData = PositionData(latitude, longitude, 0.0, 0, 0, 0, 0L, null)

            val addressData: List<AddressData> = gisRemote.getAddress(
                uid = session.getUserId().toString(),
                list = listOf(positionData),
                flags = session.getAddressFormatFlags(),
                city = session.getAddressFormatCityRadius(),
                dist = session.getAddressFormatDistFromUnit(),
                provider = getProviderIfExist(),
                gisSid = session.getGisSid(),
                sid = session.getSid()
            )

            // An empty reply leaves address null; otherwise all results are cached and the first
            // name is returned.
            if (addressData.isNotEmpty()) {
                save(addressData)
                address = addressData.first().name
            }
        }
        return address
    }

    private fun resolveAddress(position: Position) {
        synchronized(unitsPositions) { unitsPositions.add(position) }

        // While a batch job is still active no new job starts, and the position stays queued.
        repositoryJob?.run {
            if (isActive) return@resolveAddress
        }

        // jobScope as main scope for coroutine
        repositoryJob = jobScope.launch {
            // delay for collect position for request
            delay(500)
            // should do local copy
            val tmp = synchronized(unitsPositions) {
                // Copy and clear happen under one lock, so a position added concurrently lands
                // either in this batch or a later one.
                unitsPositions.toList().also { unitsPositions.clear() }
            }

            try {
                // Duplicate coordinates are sent once; three queued positions, two sharing
                // latitude and longitude, give a two-item request.
                val positions = gisRemote.getAddress(
                    uid = session.getUserId().toString(),
                    list = tmp.distinctBy { it.latitude to it.longitude }.toDomain(),
                    flags = session.getAddressFormatFlags(),
                    city = session.getAddressFormatCityRadius(),
                    dist = session.getAddressFormatDistFromUnit(),
                    provider = getProviderIfExist(),
                    gisSid = session.getGisSid(),
                    sid = session.getSid()
                )
                save(positions)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on success and failure alike, so listeners are notified even when the
                // request threw.
                eventObservable.notify(Event.ADDRESS_UPDATE)
            }
        }
    }

    /**
     * Returns the configured geocoding provider key only if a map provider key entry lists it,
     * otherwise an empty string, the remote call's default.
     */
    private fun getProviderIfExist(): String {
        val mapProviderKeys = session.getMapProviderKeys()
        val provider = GeoCodingProvider.providerFromName(session.getGeoCodingProvider())
        return if (mapProviderKeys.any { it.provider == provider }) provider else ""
    }

    private fun save(addressData: List<AddressData>) {
        for (element in addressData) {
            gisLocal.insertAddress(element)
        }
    }
}
