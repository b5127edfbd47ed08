/*
 * Resolves addresses for AddressTextView by running the GetAddress use case and handing the
 * outcome to a failure or success handler. Both subscribe methods register one-shot event handlers
 * that resolve the same position again when an address or zone update arrives.
 */
package com.jalberix.wialon.presentation.support.views

import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetAddress
import com.jalberix.wialon.presentation.BaseMvpPresenter
import javax.inject.Inject

class AddressTextViewPresenter @Inject constructor(private val getAddress: GetAddress, subscriber: EventSubscriber)
    : BaseMvpPresenter<AddressTextViewContract.ContractView>(subscriber), AddressTextViewContract.Presenter {

    override fun detachView() = super.detachView()

    override fun resolveAddress(position: Position, isAddressOny: Boolean) {
        // The result is split by either: the failure handler gets only the presenter, and the
        // success handler also gets the position and flag.
        getAddress.params(position, isAddressOny).execute {
            it.either(ResolveAddressFailure(this), ResolveAddressSuccess(this, position, isAddressOny))
        }
    }

    internal fun subscribeAddress(position: Position, isAddressOny: Boolean) {
        subscribe(Event.ADDRESS_UPDATE) {
            // The handler unsubscribes before resolving, so each subscription re-resolves at most
            // once.
            unSubscribe(Event.ADDRESS_UPDATE)
            resolveAddress(position, isAddressOny)
        }
    }

    internal fun subscribeZone(position: Position) {
        subscribe(Event.ZONE_UPDATE) {
            unSubscribe(Event.ZONE_UPDATE)
            // The flag is left out here, so the default declared on the contract's resolveAddress
            // applies.
            resolveAddress(position)
        }
    }
}
