/*
 * Dialog-style controller that lets the user choose landscape or portrait and reports the choice
 * to the controller that opened it. The current choice is written into args so the Bundle
 * constructor restores it, and it decides which radio button starts checked. OK reports the
 * checked button through TypeListener and closes; the dismiss button and a tap on the dialog
 * window close without reporting.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerReportsChangeOrientationBinding

class OrientationDialogController<T> : Controller
        where T : Controller, T: OrientationDialogController.TypeListener {

    private lateinit var binding: ControllerReportsChangeOrientationBinding
    private lateinit var radioGroup: RadioGroup
    private var selectedType = Orientation.LANDSCAPE

    companion object {
        /**
         * The bundle stores the enum name, not value, and the Bundle constructor reads it back
         * with valueOf.
         */
        enum class Orientation(val value: String) {
            LANDSCAPE("landscap"),
            PORTRAIT("portrait")
        }
    }

    interface TypeListener {
        fun typeChanged(currentType: Orientation)
    }

    constructor(args: Bundle) : super(args) {
        // A missing key falls back to LANDSCAPE; a stored name that matches no constant makes
        // valueOf throw.
        selectedType = Orientation.valueOf(args.getString("selectedType") ?: Orientation.LANDSCAPE.name)
    }

    constructor(selectedType: Orientation, listener: T) : super() {
        this.selectedType = selectedType

        args.putString("selectedType", selectedType.name)

        // Held as targetController so the link to the listener is restored together with this
        // controller.
        targetController = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerReportsChangeOrientationBinding.inflate(inflater, container, false)

        when (selectedType) {
            Orientation.LANDSCAPE -> binding.radioGroup.check(R.id.albumRadioButton)
            Orientation.PORTRAIT -> binding.radioGroup.check(R.id.portraitRadioButton)
        }

        binding.btnOk.setOnClickListener {
            // If neither button is checked, no callback fires but the dialog still closes.
            when (binding.radioGroup.checkedRadioButtonId) {
                R.id.albumRadioButton -> (targetController as? TypeListener)?.typeChanged(Orientation.LANDSCAPE)
                R.id.portraitRadioButton -> (targetController as? TypeListener)?.typeChanged(Orientation.PORTRAIT)
            }
            router.popController(this@OrientationDialogController)
        }

        binding.btnDismiss.setOnClickListener {
            router.popController(this@OrientationDialogController)
        }

        binding.dialogWindow.setOnClickListener {
            router.popController(this@OrientationDialogController)
        }

        radioGroup = binding.radioGroup

         return binding.root
    }
}
