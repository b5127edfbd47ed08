/*
 * Declares the two sides of the address label: the presenter is given a position, resolves it and
 * hands the result back to the view as styled text through updateAddress.
 */
package com.jalberix.wialon.presentation.support.views

import android.text.Spanned
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.jalberix.wialon.domain.entities.Position

/** AddressTextView shows the address (or the geofences) of a position, resolved by its presenter. */
interface AddressTextViewContract {

    interface ContractView : MvpView {
        fun updateAddress(address: Spanned)
    }

    /**
     * Geofences are included unless a caller passes true; Java callers get no default and must
     * pass both arguments.
     */
    interface Presenter : MvpPresenter<ContractView> {
        /** Resolves the position's address; [isAddressOny] leaves out the geofences it is in. */
        fun resolveAddress(position: Position, isAddressOny: Boolean = false)
    }
}
