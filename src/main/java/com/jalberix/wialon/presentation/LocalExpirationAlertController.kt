/*
 * Shows a dismissible alert with a text message and, when the user closes it, records through an
 * interactor that the alert was shown before popping itself from the router. The message is stored
 * in the controller's args so that the Bundle constructor can rebuild the controller when it is
 * restored. Dependencies are injected in onCreateView from the hosting MainActivity's component.
 */
package com.jalberix.wialon.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.databinding.ControllerMoveOutAlertBinding
import com.jalberix.wialon.di.component.ActivityComponent
import com.jalberix.wialon.domain.interactor.SetDateOfLocalExpirationAlertShown
import javax.inject.Inject

class LocalExpirationAlertController(val message: String) : Controller() {

    @Inject
    lateinit var setDateOfLocalExpirationAlertShown: SetDateOfLocalExpirationAlertShown

    private lateinit var binding: ControllerMoveOutAlertBinding

    /**
     * Resolved once on first access from the hosting activity; reading it while no activity is
     * attached throws IllegalStateException instead.
     */
    val component: ActivityComponent by lazy {
        if (activity != null) {
            (activity as MainActivity?)!!.component
        } else {
            throw IllegalStateException("Not attached to Activity")
        }
    }

    init {
        // Saving the message into args is what lets the Bundle constructor below restore it.
        args.putString("message", message)
    }

    /**
     * A bundle without a "message" entry produces an alert with empty text.
     */
    constructor(args: Bundle) : this(args.getString("message") ?: "")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Injection must happen before the close listener can use
        // setDateOfLocalExpirationAlertShown.
        component.inject(this)
        binding = ControllerMoveOutAlertBinding.inflate(inflater, container, false)
        binding.textView.text = message
        binding.buttonClose.setOnClickListener {
            // The callback is empty, so the result is ignored and the pop does not wait for it.
            setDateOfLocalExpirationAlertShown.execute { }
            router.popController(this)
        }
        return binding.root
    }

    companion object {
        const val TAG = "LocalExpirationAlertController"
    }

}
