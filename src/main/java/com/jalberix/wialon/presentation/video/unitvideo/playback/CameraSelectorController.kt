/*
 * Shows a dialog of radio buttons, one per available camera in the given video settings, and
 * reports the picked camera back to the controller that opened it. The first constructor stores
 * the current camera id and the settings, and sets the caller as the target controller. The view
 * is inflated in onCreateView, and the buttons are rebuilt from the stored settings on each
 * attach. OK reports a changed choice through CameraSelectorUpdateListener and closes the dialog,
 * while dismiss or a tap on the dialog window closes it without reporting. The height of the radio
 * list fits its content but is capped by the screen height.
 */
package com.jalberix.wialon.presentation.video.unitvideo.playback

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerSelectCameraBinding
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.getColor
import com.jalberix.wialon.presentation.video.settings.VideoSettingsPresentation

/**
 * The bound on T makes the caller both a Controller, so it can serve as the target controller, and
 * a listener for the result.
 */
class CameraSelectorController<T> : Controller
        where T : Controller,
              T : CameraSelectorController.CameraSelectorUpdateListener {

    companion object {
        const val TAG_MAP = "tag_map"
    }

    private lateinit var binding: ControllerSelectCameraBinding
    // Id of the camera shown as current: its button is checked when built, and picking it again
    // sends no update.
    private var selectedId: Int = 1
    // Null when built from a Bundle, in which case onAttach adds no buttons.
    private var settings: VideoSettingsPresentation? = null
    private lateinit var radioGroup: RadioGroup

    constructor(unitId: Int, unitStreamsSettings: VideoSettingsPresentation, listener: T) : super() {
        selectedId = unitId
        settings = unitStreamsSettings
        targetController = listener
    }

    constructor(args: Bundle) : super(args)

    override fun onDetach(view: View) {
        super.onDetach(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerSelectCameraBinding.inflate(inflater, container, false)
        val dialog = this
        binding.btnOk.setOnClickListener {
            // -1 means no button is checked, for example when no camera was available, and then
            // the dialog just closes.
            if (radioGroup.checkedRadioButtonId != -1) {
                val radioButtonId: Int = radioGroup.checkedRadioButtonId
                val radioButton: RadioButton = radioGroup.findViewById<RadioButton>(radioButtonId) as RadioButton
                // The camera id comes from the tag set in addViews, and the name comes from the
                // button text, which may be the fallback label.
                val radioId: Int = radioButton.tag as Int
                val idx: Int = radioGroup.indexOfChild(radioButton)
                val radio: RadioButton = radioGroup.getChildAt(idx) as RadioButton
                val name: String = radio.text as String
                // Choosing the camera that is already current sends nothing.
                if (radioId != selectedId) {
                    val listener = dialog.targetController as? CameraSelectorUpdateListener
                    listener?.onCameraSelectorUpdate(radioId, name)
                }
            }
            dialog.router.popController(dialog)
        }

        binding.btnDismiss.setOnClickListener {
            dialog.router.popController(dialog)
        }

        binding.dialogWindow.setOnClickListener {
            dialog.router.popController(dialog)
        }

        // radioGroup must be set here, before onAttach calls addViews, which reads it.
        radioGroup = binding.radioGroup

        return binding.root
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // This runs on every attach, and addViews clears the group first so the buttons are not
        // duplicated.
        settings?.let { addViews(it, view.context) }
    }

    private fun addViews(unitStreamsSettings: VideoSettingsPresentation, context: Context) {
        radioGroup.removeAllViews()
        var selectedIndex = 0

        // Only available cameras get a button, so index counts positions in the filtered list, not
        // in settings.cameras.
        unitStreamsSettings.cameras.filter { it.isAvailable }.forEachIndexed { index, cameraSetting ->
            val name =
                cameraSetting.name.ifBlank {
                    "${context.getString(R.string.cam)} ${cameraSetting.id}"
                }
            val radioButton = RadioButton(activity).apply {
                tag = cameraSetting.id
                text = name
                if (selectedId == cameraSetting.id) {
                    selectedIndex = index
                }
                textSize = 16f
                setTextColor(getColor(activity!!, R.color.text_default))
                setPadding(dpToPx(0f), dpToPx(12f), dpToPx(0f), dpToPx(12f))
            }
            radioGroup.addView(radioButton)
        }

        // If no available camera matches selectedId, the first one is checked. When no camera is
        // available, nothing is checked.
        radioGroup.getChildAt(selectedIndex)?.let { radioGroup.check(it.id) }

        val childCount = radioGroup.childCount
        var totalHeight = 0
        for (i in 0 until childCount) {
            val child = radioGroup.getChildAt(i) as RadioButton
            // measure(0, 0) passes unspecified specs, so each button reports its natural height.
            child.measure(0, 0)
            totalHeight += child.measuredHeight
        }

        val layoutParams = binding.cameraScrollView.layoutParams
        val display = activity!!.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)

        // Leaves 220 dp of screen height for the rest of the dialog. On a 1920 px screen where
        // dpToPx(220f) gives 660, the cap is 1260 px. Thirty buttons of 150 px (4500 px) therefore
        // get a 1260 px scroll view, while five of them (750 px) keep 750 px.
        val maxAvailableHeight = size.y - dpToPx(220f)
        layoutParams.height =
            if (totalHeight < maxAvailableHeight)
                totalHeight
            else
                maxAvailableHeight

        // Reassigning the params and requesting layout makes the new height take effect.
        binding.cameraScrollView.layoutParams = layoutParams
        binding.cameraScrollView.requestLayout()
        radioGroup.requestLayout()
    }

    interface CameraSelectorUpdateListener {
        fun onCameraSelectorUpdate(selectedCamId: Int, cameraName: String)
    }
}
