/*
 * A screen for viewing and editing a geofence description, built as a Conductor controller that is
 * restored from an argument Bundle. Each property setter copies its value into args, so the Bundle
 * constructor can rebuild the same state. In read mode, text holding both '<' and '>' is rendered
 * as HTML in a WebView; otherwise it goes into the text field with phone numbers and URLs
 * linkified. The done button first switches to edit mode. A second press either sends the text to
 * the presenter, when both ids are known, or passes it back to the target controller and pops the
 * screen.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerEditDescriptionBinding
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.hideSoftKeyboard
import com.jalberix.wialon.presentation.support.linkifyPhonesAndUrls
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.showSoftKeyboard
import com.jalberix.wialon.presentation.support.visible

/**
 * T must be a Controller that also implements EditDescriptionListener, so it can be stored as the
 * target controller and receive the edited text.
 */
class EditDescriptionController<T> :
    BaseController<EditDescriptionContract.ContractView, EditDescriptionContract.Presenter>,
    EditDescriptionContract.ContractView where T : Controller, T : EditDescriptionController.EditDescriptionListener {

    companion object {
        /**
         * Keys under which the setters below store their values in args.
         */
        private const val ARG_DESCRIPTION = ".description"
        private const val ARG_GEO_FENCE_NAME = ".geo_fence_name"
        private const val ARG_EDIT_MODE = ".edit_mode"
        private const val ARG_GEO_FENCE_RESOURCE_ID = ".geo_fence_resource_id"
        private const val ARG_GEO_FENCE_ID = ".geo_fence_id"
        private const val ARG_CAN_EDIT = ".can_mode"
        private const val ARG_IS_GROUP = ".arg_is_group"
        private const val HTML_PREFIX = "<html"
    }

    interface EditDescriptionListener {
        fun descriptionChanged(currentDescription: String)
    }

    private lateinit var binding: ControllerEditDescriptionBinding

    private var description = ""
        set(value) {
            field = value
            args.putString(ARG_DESCRIPTION, value)
        }
    private var geoFenceName = ""
        set(value) {
            field = value
            args.putString(ARG_GEO_FENCE_NAME, value)
        }
    /**
     * The field only becomes true while isCanEdit is true when it is assigned, but args stores the
     * requested value without that mask.
     */
    private var isEditMode = false
        set(value) {
            field = value && isCanEdit
            args.putBoolean(ARG_EDIT_MODE, value)
        }

    /**
     * A null id writes nothing, so the key stays absent and the Bundle constructor later reads its
     * -1 default.
     */
    private var resourceId: Long? = null
        set(value) {
            field = value
            if (value != null)
                args.putLong(ARG_GEO_FENCE_RESOURCE_ID, value)
        }

    private var geoFenceId: Long? = null
        set(value) {
            field = value
            if (value != null)
                args.putLong(ARG_GEO_FENCE_ID, value)
        }

    private var isCanEdit = true
        set(value) {
            field = value
            args.putBoolean(ARG_CAN_EDIT, value)
        }

    private var isGroup = true
        set(value) {
            field = value
            args.putBoolean(ARG_IS_GROUP, value)
        }

    constructor(
        geoFenceName: String,
        description: String,
        listener: T?,
        isEditMode: Boolean = false,
        resourceId: Long? = null,
        geoFenceId: Long? = null,
        isCanEdit: Boolean = true,
        isGroup: Boolean = false
    ) {
        this.geoFenceName = geoFenceName
        this.description = description
        this.isEditMode = isEditMode
        this.resourceId = resourceId
        this.geoFenceId = geoFenceId
        this.isCanEdit = isCanEdit
        this.isGroup = isGroup

        // Stored as Conductor's target controller so the listener is referenced through the
        // controller hierarchy rather than through a field of this class.
        if (listener != null) {
            targetController = listener
        }
    }

    /**
     * Each assignment goes through a setter, which writes the same value back into args.
     */
    constructor(args: Bundle) : super(args) {
        description = args.getString(ARG_DESCRIPTION) ?: ""
        geoFenceName = args.getString(ARG_GEO_FENCE_NAME) ?: ""
        isEditMode = args.getBoolean(ARG_EDIT_MODE)
        // A missing id comes back as the default -1 rather than null.
        resourceId = args.getLong(ARG_GEO_FENCE_RESOURCE_ID, -1)
        geoFenceId = args.getLong(ARG_GEO_FENCE_ID, -1)
        isCanEdit = args.getBoolean(ARG_CAN_EDIT)
        isGroup = args.getBoolean(ARG_IS_GROUP)

        // -1 means both ids were missing from the saved arguments
        if (resourceId != null && resourceId!! == -1L &&
            geoFenceId != null && geoFenceId!! == -1L
        ) {

            // Both ids are cleared only when both are -1. Saving then goes through the listener
            // path instead of the presenter.
            resourceId = null
            geoFenceId = null
        }
    }

    override fun createPresenter(): EditDescriptionPresenter =
        component.editDescriptionPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerEditDescriptionBinding.inflate(inflater, container, false)

        // This check looks for '<' and '>' anywhere in the text: "a<b>c" is rendered as HTML,
        // while "a<b" is shown as plain text.
        if (!isEditMode && description.contains("<") && description.contains(">")) {
            binding.descriptionWebView.loadDataWithBaseURL(
                null,
                description,
                "text/html",
                "UTF-8",
                null
            )

            binding.descriptionTextView.gone()
            binding.descriptionWebView.visible()
        } else {
            binding.descriptionTextView.setText(description)
            binding.descriptionTextView.visible()
            binding.descriptionTextView.linkifyPhonesAndUrls()
            binding.descriptionWebView.gone()
        }

        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        binding.toolbar.title = geoFenceName

        if (isEditMode) {
            setEditMode()
        } else {
            // A read-only description cannot take focus, so no keyboard opens until setEditMode
            // enables focus in touch mode.
            binding.descriptionTextView.isFocusable = false
            if (isCanEdit) {
                // The pencil icon appears only for editable descriptions. Tapping it runs
                // setEditMode through the click listener below.
                binding.doneImageButton.setImageDrawable(resources!!.getDrawable(R.drawable.ic_edit, null))
                binding.doneImageButton.visible()
            }
        }

        binding.doneImageButton.setOnClickListener {
            if (isEditMode) {
                activity?.let(::hideSoftKeyboard)

                // With both ids present, the presenter saves the text and answers through
                // geoFenceUpdated or onFailure, which close the screen. Without the ids, the text
                // goes straight back to the target controller.
                if (resourceId != null && geoFenceId != null) {
                    if (isGroup) {
                        presenter.updateGeoFencesGroupDescription(
                            resourceId!!,
                            geoFenceId!!,
                            binding.descriptionTextView.text.toString()
                        )
                    } else {
                        presenter.updateGeoFenceDescription(
                            resourceId!!,
                            geoFenceId!!,
                            binding.descriptionTextView.text.toString()
                        )
                    }
                } else {
                    (targetController as? EditDescriptionListener)
                        ?.descriptionChanged(binding.descriptionTextView.text.toString())

                    router.popController(this)
                }
            } else {
                setEditMode()
            }
        }

        // Keeps the parent from taking over scroll gestures inside the text field
        binding.descriptionTextView.setOnTouchListener { textView, _ ->
            textView.parent.requestDisallowInterceptTouchEvent(true)
            // Returning false leaves the touch unconsumed, so the field still handles cursor
            // placement and scrolling itself.
            false
        }

        // Shows the done button only while the text differs from the original description. If you
        // type "x" and then delete it, the button is hidden again.
        binding.descriptionTextView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setVisible(
                    s != null && s.toString() != description,
                    binding.doneImageButton
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        return binding.root
    }

    override fun onAttach(view: View) {}

    override fun update(isActive: Boolean) {}

    override fun isVisible(isVisible: Boolean) {
        super.isVisible(isVisible)
    }

    /**
     * Shows a full-screen error alert; its callback pops this controller.
     */
    override fun onFailure() {
        (activity!! as MainActivity).showErrorFullScreenAlert(
            resources!!.getString(R.string.description_update_error)
        ) {
            router.popController(this)
        }
    }

    /**
     * Shows a success alert; its callback pops this controller.
     */
    override fun geoFenceUpdated() {
        (activity!! as MainActivity).showSuccessFullScreenAlert(
            resources!!.getString(R.string.description_updated_successfully)
        ) {
            router.popController(this)
        }
    }

    /**
     * Switches the view into editing mode. The raw description, including any HTML markup, is
     * loaded into the text field.
     */
    private fun setEditMode() {
        isEditMode = true

        binding.descriptionTextView.visible()
        binding.descriptionWebView.gone()

        // setText fires afterTextChanged, which compares the text against the same description and
        // hides the button. The button is also explicitly hidden below.
        binding.descriptionTextView.setText(description)
        binding.descriptionTextView.isFocusableInTouchMode = true
        binding.descriptionTextView.showSoftKeyboard()
        // Posting moves the caret to the end only after the new text has been laid out.
        binding.descriptionTextView.post {
            binding.descriptionTextView.setSelection(binding.descriptionTextView.text.length)
        }
        // Swaps the pencil for the done icon. The button stays hidden until the text changes.
        binding.doneImageButton.setImageDrawable(
            resources!!.getDrawable(R.drawable.ic_done, null)
        )
        binding.doneImageButton.gone()
    }
}
