/*
 * Holds a working copy of a unit's stream settings, edits it through check boxes added at run time
 * and hands it back only on OK. Every check box change is written straight into the controller's
 * args bundle. When Conductor recreates the controller from args through the Bundle constructor,
 * the unconfirmed edits therefore survive. The camera list is stored there as four parallel arrays
 * matched by position. The target controller, set by the other constructor, receives the result if
 * it implements StreamSettingsUpdateListener.
 */
package com.jalberix.wialon.presentation.video.unitvideo.livestream

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerSettingsVisibleCamerasBinding
import com.jalberix.wialon.domain.entities.video.StreamCamera
import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings

/**
 * Sheet with one check box for the unit's map and one per enabled camera. OK hands the new
 * visibility to the listener (the target controller) and closes; cancel or a tap outside closes
 * without changes.
 */
class CamerasAndMapVisibilityController : Controller {

    /** Told when the user confirms new visibility of the map and cameras. */
    interface StreamSettingsUpdateListener {
        fun onCamerasAndMapVisibilitySettingsUpdate(unitId: Long, unitStreamsSettings: UnitStreamsSettings)
    }

    /**
     * Valid only from onCreateView on; addCheckBox relies on it being inflated first.
     */
    private lateinit var binding: ControllerSettingsVisibleCamerasBinding
    private var unitId: Long = 0L
    private var settings: UnitStreamsSettings = UnitStreamsSettings()

    /**
     * Used when the controller is recreated. It rebuilds the settings from the arrays writeArgs
     * stored, pairing the i-th id, name and flags, so writeArgs must keep all four arrays in the
     * same order. A missing array counts as empty, and a missing map flag counts as visible.
     */
    constructor(args: Bundle) : super(args) {
        unitId = args.getLong(KEY_UNIT_ID)
        val ids = args.getIntArray(KEY_CAMERA_IDS) ?: IntArray(0)
        val names = args.getStringArray(KEY_CAMERA_NAMES) ?: emptyArray()
        val visible = args.getBooleanArray(KEY_CAMERA_VISIBLE) ?: BooleanArray(0)
        val enabled = args.getBooleanArray(KEY_CAMERA_ENABLED) ?: BooleanArray(0)
        settings = UnitStreamsSettings(
            args.getBoolean(KEY_MAP_VISIBLE, true),
            ids.indices.map { i -> StreamCamera(ids[i], names[i], visible[i], enabled[i]) }
        )
    }

    /**
     * Used to open the sheet. The listener is kept only as the target controller, and writeArgs
     * stores the starting state at once, so a recreation before any toggle still sees it.
     */
    constructor(unitId: Long, unitStreamsSettings: UnitStreamsSettings, listener: Controller) : super() {
        this.unitId = unitId
        // A copy, so unconfirmed changes never reach the caller's settings.
        this.settings = unitStreamsSettings.copy(camerasList = unitStreamsSettings.camerasList.map { it.copy() })
        targetController = listener
        writeArgs()
    }

    private fun writeArgs() {
        args.putLong(KEY_UNIT_ID, unitId)
        args.putBoolean(KEY_MAP_VISIBLE, settings.isMainMapVisible)
        args.putIntArray(KEY_CAMERA_IDS, settings.camerasList.map { it.id }.toIntArray())
        args.putStringArray(KEY_CAMERA_NAMES, settings.camerasList.map { it.name }.toTypedArray())
        args.putBooleanArray(KEY_CAMERA_VISIBLE, settings.camerasList.map { it.isVisible }.toBooleanArray())
        args.putBooleanArray(KEY_CAMERA_ENABLED, settings.camerasList.map { it.isEnabled }.toBooleanArray())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerSettingsVisibleCamerasBinding.inflate(inflater, container, false)
        binding.tvTitle.setText(R.string.cameras_and_map_visibility)

        addCheckBox(binding.root.context.getString(R.string.map), settings.isMainMapVisible) { checked ->
            settings.isMainMapVisible = checked
            // Persisting after each toggle is what lets the Bundle constructor bring back edits
            // made before OK.
            writeArgs()
        }
        // Only the cameras the unit has switched on in its video settings can be shown.
        settings.camerasList.filter { it.isEnabled }.forEach { camera ->
            val title = camera.name.ifBlank { "${binding.root.context.getString(R.string.cam)} ${camera.id}" }
            addCheckBox(title, camera.isVisible) { checked ->
                camera.isVisible = checked
                writeArgs()
            }
        }

        // The background tap and the dismiss button both pop without calling the listener, so the
        // caller keeps its old settings.
        binding.clickableBackground.setOnClickListener { router.popController(this) }
        binding.btnDismiss.setOnClickListener { router.popController(this) }
        // The cast skips the call when there is no target or the target does not implement the
        // interface; the sheet closes either way.
        binding.btnOk.setOnClickListener {
            (targetController as? StreamSettingsUpdateListener)
                ?.onCamerasAndMapVisibilitySettingsUpdate(unitId, settings)
            router.popController(this)
        }
        return binding.root
    }

    /**
     * Boxes are appended in call order, so the map row comes first and the cameras follow list
     * order. The change listener is attached after isChecked is set, so the initial value does not
     * fire onChange.
     */
    private fun addCheckBox(title: String, checked: Boolean, onChange: (Boolean) -> Unit) {
        val checkBox = CheckBox(binding.root.context)
        checkBox.text = title
        checkBox.isChecked = checked
        checkBox.setOnCheckedChangeListener { _, isChecked -> onChange(isChecked) }
        binding.checkBoxesLinearLayout.addView(checkBox)
    }

    /**
     * Bundle keys shared by writeArgs and the Bundle constructor; both sides must use the same key
     * for each value.
     */
    companion object {
        private const val KEY_UNIT_ID = "unitId"
        private const val KEY_MAP_VISIBLE = "mapVisible"
        private const val KEY_CAMERA_IDS = "cameraIds"
        private const val KEY_CAMERA_NAMES = "cameraNames"
        private const val KEY_CAMERA_VISIBLE = "cameraVisible"
        private const val KEY_CAMERA_ENABLED = "cameraEnabled"
    }
}
