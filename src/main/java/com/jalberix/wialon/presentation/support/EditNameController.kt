/*
 * Keeps the name and the minimum length in args and reads them through getters, so a controller
 * rebuilt from its Bundle behaves the same. The field is prefilled only on first creation, so a
 * recreated view does not overwrite what was typed. Every exit hides the keyboard, pops the
 * controller and then calls the listener on the target.
 */
package com.jalberix.wialon.presentation.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerEditNameBinding
import com.jalberix.wialon.presentation.validation.isItemNameValid

/**
 * A dialog over the screen for editing a name. OK hands the new name to the target controller
 * ([EditNameListener.nameChanged]) and closes; Cancel, Back or a tap beside the dialog close it
 * with [EditNameListener.cancel]. OK is refused (the field shows why) while the name is shorter
 * than [minLength] characters or is not a valid item name.
 */
class EditNameController : Controller {

    interface EditNameListener {
        fun nameChanged(currentName: String)
        fun cancel()
    }

    private lateinit var binding: ControllerEditNameBinding

    private val currentName: String
        get() = args.getString(ARG_NAME).orEmpty()

    private val minLength: Int
        get() = args.getInt(ARG_MIN_LENGTH, 1)

    constructor(args: Bundle) : super(args)

    constructor(currentName: String, listener: Controller) : this(currentName, 1, listener)

    constructor(currentName: String, minLength: Int, listener: Controller) : super(Bundle().apply {
        putString(ARG_NAME, currentName)
        putInt(ARG_MIN_LENGTH, minLength)
    }) {
        targetController = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerEditNameBinding.inflate(inflater, container, false)
        if (savedViewState == null) {
            binding.nameTextView.setText(currentName)
            // Puts the cursor after the last character of the prefilled name.
            binding.nameTextView.setSelection(currentName.length)
        }
        binding.okButton.setOnClickListener { submit() }
        binding.dismissButton.setOnClickListener { close() }
        binding.dialogBackground.setOnClickListener { close() }
        // Any edit clears the shown error, so the error stays only until the user types.
        binding.nameTextView.onTextChanged { binding.nameInputLayout.error = null }
        binding.nameTextView.showSoftKeyboard()
        return binding.root
    }

    override fun handleBack(): Boolean {
        // Back is always consumed here and reported as a cancel, so the router never pops this
        // controller by itself.
        close()
        return true
    }

    private fun submit() {
        // Whitespace is trimmed both before the checks and in the name handed over, so "  ab "
        // counts as 2 characters.
        val name = binding.nameTextView.text?.toString().orEmpty().trim()
        // The checks run in order and the first failure wins. With minLength 3, "ab" fails the
        // length check before the name rule is tried.
        val error = when {
            name.isEmpty() -> resources!!.getString(R.string.cant_be_empty)
            name.length < minLength -> resources!!.getString(R.string.minimum_n_characters, minLength)
            !isItemNameValid(name) -> resources!!.getString(R.string.incorrect_name)
            else -> null
        }
        if (error != null) {
            binding.nameInputLayout.error = error
            return
        }
        activity?.let { hideSoftKeyboard(it) }
        router.popController(this)
        (targetController as? EditNameListener)?.nameChanged(name)
    }

    private fun close() {
        activity?.let { hideSoftKeyboard(it) }
        router.popController(this)
        (targetController as? EditNameListener)?.cancel()
    }

    private companion object {
        const val ARG_NAME = "EditNameController.name"
        const val ARG_MIN_LENGTH = "EditNameController.minLength"
    }
}
