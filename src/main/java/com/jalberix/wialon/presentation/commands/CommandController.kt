/*
 * Shows a form for sending one named command to a set of units, built from the command template
 * the presenter loads. On a fresh view state it asks the presenter for the command, and buildUi
 * turns each template field into an input view with validators, then wraps the fields in a Form.
 * When the network is up, pressing submit lets the Form collect the values and report through
 * FieldResultListener. The listener either starts the command or shows the error dialog. Both
 * result dialogs hide the progress bar, show an alert and leave the screen.
 */
package com.jalberix.wialon.presentation.commands

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerCommandBinding
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.commands.builder.FieldFactory
import com.jalberix.wialon.presentation.commands.builder.FieldType
import com.jalberix.wialon.presentation.commands.builder.FieldViewBuilder
import com.jalberix.wialon.presentation.commands.builder.StringToFieldTypeConverter
import com.jalberix.wialon.presentation.commands.builder.validation.MaxLengthValidator
import com.jalberix.wialon.presentation.commands.builder.validation.MinMaxNumberValidator
import com.jalberix.wialon.presentation.commands.builder.validation.RequiredValidator
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.support.gone

class CommandController(val unitId: LongArray, private val commandName: String)
    : BaseViewStateController<CommandContract.ContractView, CommandContract.Presenter, CommandState>(), CommandContract.ContractView {
    //==============================================
    //        VIEWS
    //==============================================

    private lateinit var binding: ControllerCommandBinding

    //==============================================
    //        UTILS
    //==============================================

    private var fieldsForm: Form? = null

    /**
     * The unit ids and command name are stored in args so that the Bundle constructor below can
     * rebuild the controller with the same values.
     */
    init {
        args.putLongArray(ARG_UNIT_ID, unitId)
        args.putString(ARG_COMMAND_NAME, commandName)
    }

    /**
     * Restores the controller from saved args, where a missing value becomes an empty id array or
     * an empty name rather than an exception.
     */
    constructor(args: Bundle) : this(args.getLongArray(ARG_UNIT_ID) ?: longArrayOf(),
            args.getString(ARG_COMMAND_NAME) ?: "")

    override fun createPresenter(): CommandContract.Presenter {
        return component.commandsPresenter()
    }

    override fun createViewState(): CommandState {
        return CommandState()
    }

    override fun onNewViewStateInstance() {
        // Reads from args rather than the fields and runs only when no view state exists yet, so
        // the command is loaded once per fresh state.
        presenter.getCommand(args.getLongArray(ARG_UNIT_ID) ?: longArrayOf(),
                             args.getString(ARG_COMMAND_NAME) ?: "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerCommandBinding.inflate(inflater, container, false)
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        binding.submitButton.setOnClickListener {
            // The button is disabled while submitting and enabled again as soon as the block
            // returns; until buildUi has set fieldsForm, submit does nothing.
            binding.submitButton.isEnabled = false
            ifNetworkAvailable {
                fieldsForm?.submit(FieldResultListener())
            }
            binding.submitButton.isEnabled = true
        }
        binding.toolbar.title = commandName
        return binding.root
    }

    override fun handleBack(): Boolean {
        hideKeyboard()
        return super.handleBack()
    }

    override fun buildUi(command: com.jalberix.wialon.domain.interactor.commands.Command) {
        // No template, null fields or an empty list leaves the container empty and fieldsForm
        // null.
        val fields = command.template?.fields ?: return
        if (fields.isEmpty()) return

        // Any failure while building, such as a null label or an unconverted type hitting a !! in
        // createViewField, is logged and closes the screen; views added before the failure stay in
        // the container.
        try {
            val uiFields = mutableListOf<Field>()
            for (field in fields) {
                val presentationField = field.toPresentation()
                val fieldView = createViewField(presentationField)
                binding.container.addView(fieldView)
                uiFields.add(presentationField)
            }
            // The Form gets the fields in template order, each already holding its view, together
            // with the template's hwFormat.
            fieldsForm = Form(uiFields, command.template?.hwFormat)
        } catch (ex: Exception) {
            ex.printStackTrace()
            activity?.onBackPressed()
        }
    }

    //==============================================
    //                  BUILDER
    //==============================================

    private fun createViewField(field: Field): View {
        // Either !! throws when the type is null or cannot be converted, and buildUi catches that.
        val fieldType = StringToFieldTypeConverter().convert(field.type!!)!!
        val builder = FieldViewBuilder(FieldFactory.create(activity!!, fieldType))
        builder.addLabel(field.label!!)
        builder.addDefault(field.defaultValue)
        builder.addValues(field.value)

        if (fieldType == FieldType.TEXT || fieldType == FieldType.FILE) {
            builder.addSingleLine()
        }

        // A non-empty validate value hands validator choice to setValidator; otherwise only
        // maxLength and required are checked.
        if (field.validate.isNullOrEmpty().not()) {
            setValidator(builder, field)
        } else {
            // A maxLength that is null, 0 or negative adds no length check.
            if (field.maxLength != null && field.maxLength!! > 0) {
                val maxLength = field.maxLength!!
                builder.addValidator(MaxLengthValidator(maxLength,
                                                        resources!!.getString(R.string.commands_error_max_length,
                                                                              field.maxLength.toString())))
            }
            if (field.required) {
                builder.addValidator(RequiredValidator(resources!!.getString(R.string.commands_error_empty_field)))
            }
        }

        val view = builder.build()
        // The view is stored on the field so it travels with it into the Form.
        field.view = view
        return view
    }

    private fun setValidator(b: FieldViewBuilder, f: Field) {
        val min = f.min
        val max = f.max
        val maxLength = f.maxLength
        // Matching is exact and case-sensitive, so "Float" or "int" fall to the else branch, which
        // applies the same rules as an empty validate.
        when {
            f.validate.equals("float") -> {
                // Both numeric kinds are always required, even when f.required is false, and get a
                // range check when their bounds are usable.
                b.addInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER)
                b.addValidator(RequiredValidator(resources!!.getString(R.string.commands_error_empty_field)))
                addMinMaxValidator(b, min, max)
            }
            f.validate.equals("integer") -> {
                b.addInputType(InputType.TYPE_CLASS_NUMBER)
                b.addValidator(RequiredValidator(resources!!.getString(R.string.commands_error_empty_field)))
                addMinMaxValidator(b, min, max)
            }
            else -> {
                if (maxLength != null && maxLength > 0) {
                    b.addValidator(MaxLengthValidator(maxLength,
                                                      resources!!.getString(R.string.commands_error_max_length,
                                                                            maxLength.toString())))
                }
                if (f.required) {
                    val errorMessage = resources!!.getString(R.string.commands_error_empty_field)
                    b.addValidator(RequiredValidator(errorMessage))
                }
            }
        }
    }

    private fun addMinMaxValidator(b: FieldViewBuilder, min: Double?, max: Double?) {
        // A missing bound, or both bounds exactly 0.0, means no range; min 0.0 with max 100.0
        // still adds the check, with both numbers in its error text.
        if (min == null || max == null) return
        if (min == 0.0 && max == 0.0) return
        b.addValidator(MinMaxNumberValidator(min,
                                             max,
                                             resources!!.getString(R.string.commands_error_out_of_bounds,
                                                                   min.toString(),
                                                                   max.toString())))
    }

    //==============================================
    //            FORM RESULT LISTENER
    //==============================================

    private inner class FieldResultListener : Form.OnResultListener {
        override fun onResult(result: String) {
            // Uses the constructor values rather than args; result is the string the Form built
            // from the field values.
            presenter.startCommand(unitId, commandName, result)
        }

        override fun onError(result: String, failedView: View) {
            // Which field failed is ignored: the common error dialog is shown and the screen is
            // closed.
            showErrorDialog()
        }
    }

    //==============================================
    //            CONTRACT VIEW
    //==============================================

    override fun showSuccessDialog() {
        // Presenter callbacks can arrive after the view is gone, and this check keeps binding from
        // being touched then.
        if (view == null) return
        binding.progressBar.gone()
        showMessageAlert(resources!!.getString(R.string.commands_sent_success))
        activity?.onBackPressed()
    }

    override fun showErrorDialog() {
        // Same guard as the success path, since load and send failures both end here.
        if (view == null) return
        binding.progressBar.gone()
        showErrorAlert(resources!!.getString(R.string.commands_error_common))
        activity?.onBackPressed()
    }

    companion object {

        /**
         * These keys tie init, the Bundle constructor and onNewViewStateInstance to the same args
         * entries.
         */
        private const val ARG_UNIT_ID = ".arg_unit_id"
        private const val ARG_COMMAND_NAME = ".arg_command_name"

    }
}
