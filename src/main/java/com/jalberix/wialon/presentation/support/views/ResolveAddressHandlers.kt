/*
 * Handles the two outcomes of an address lookup for AddressTextViewPresenter. Success shows the
 * converted addresses and sets up re-resolving; failure shows the conversion of an empty list.
 * Both leave the view alone when the presenter has none attached.
 */
package com.jalberix.wialon.presentation.support.views

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.presentation.mapper.convertToZoneOrAddress
import com.jalberix.wialon.presentation.mapper.toPresentationModel

/**
 * The address came: the view shows it (names, geofences with their colour dots). While the
 * server has no address for the position yet (an empty answer) the presenter waits for the address
 * update and resolves again; with geofences asked for, it also re-resolves when the geofences
 * change.
 */
class ResolveAddressSuccess(
    private val presenter: AddressTextViewPresenter,
    private val position: Position,
    private val isAddressOnly: Boolean
) : (List<Address>) -> Unit {

    override fun invoke(addresses: List<Address>) {
        // Shown first, even when empty, so the view never keeps an earlier address.
        presenter.view?.updateAddress(convertToZoneOrAddress(addresses.toPresentationModel()))
        if (addresses.isEmpty()) presenter.subscribeAddress(position, isAddressOnly)
        // Runs on every success, empty or not, whenever geofences are wanted.
        if (!isAddressOnly) presenter.subscribeZone(position)
    }
}

/** The address could not be resolved: the view shows none rather than an old one. */
class ResolveAddressFailure(private val presenter: AddressTextViewPresenter) : (Failure) -> Unit {

    override fun invoke(failure: Failure) {
        // Unlike an empty answer, a failure subscribes to nothing, so no new attempt follows from
        // here.
        presenter.view?.updateAddress(convertToZoneOrAddress(emptyList()))
    }
}
