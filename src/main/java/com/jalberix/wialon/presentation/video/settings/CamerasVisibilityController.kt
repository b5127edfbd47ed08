/*
 * Shows sixteen camera rows with checkboxes that turn each camera's availability on or off in a
 * VideoSettingsPresentation. The settings come from the two-argument constructor, which also
 * stores them in args and makes the caller the target controller. When Conductor recreates the
 * screen, they come from the Bundle constructor instead. Clicks change the object in place through
 * enable and disable, and on destroy the object goes back to the target through
 * CameraListListener.
 */
package com.jalberix.wialon.presentation.video.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerCamerasVisibilityBinding
import com.jalberix.wialon.databinding.ItemCameraVisibilityBinding

/**
 * T must be both a Controller and a CameraListListener, so only such a controller can be passed as
 * the listener.
 */
class CamerasVisibilityController<T>
    : Controller where T : Controller, T : CamerasVisibilityController.CameraListListener {

    companion object {
        const val KEY_CAMERAS: String = "cameras"
    }

    private lateinit var binding: ControllerCamerasVisibilityBinding
    private var cameras: VideoSettingsPresentation = VideoSettingsPresentation(ArrayList())

    /**
     * Recreation path: a missing entry falls back to an empty camera list instead of failing.
     */
    constructor(args: Bundle) : super(args) {
        cameras = args.getParcelable(KEY_CAMERAS) ?: VideoSettingsPresentation(ArrayList())
    }

    constructor(cameras: VideoSettingsPresentation, listener: T) : super() {
        this.cameras = cameras
        // Stored in args so the Bundle constructor can restore the same settings after recreation.
        args.putParcelable(KEY_CAMERAS, cameras)
        targetController = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerCamerasVisibilityBinding.inflate(inflater, container, false)
        binding.toolbar.setNavigationOnClickListener { activity!!.onBackPressed() }
        with(binding.camerasRecyclerView) {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            itemAnimator = null
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = CamerasListAdapter()
            // This adapter only uses the default view type 0, so that pool has no limit.
            recycledViewPool.setMaxRecycledViews(0, Integer.MAX_VALUE)
        }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        (targetController as? CameraListListener)?.onCameraListChanged(this.cameras)
    }

    inner class CamerasListAdapter() : RecyclerView.Adapter<CamerasListAdapter.ViewHolder>() {

        inner class ViewHolder constructor(private val itemBinding: ItemCameraVisibilityBinding) : RecyclerView.ViewHolder(itemBinding.root) {

            /**
             * Row position p maps to camera id p + 1, so rows 0 to 15 show ids 1 to 16. For
             * example, position 2 gets the cam label plus 3 and is checked only if camera 3 exists
             * and isAvailable.
             */
            fun bind(position: Int) {
                with(itemBinding) {
                    unitNameTextView.text = "${root.context.getString(R.string.cam)} ${position + 1}"
                    checkBox.isChecked = cameras.cameras.firstOrNull { it.id == position + 1 }?.isAvailable ?: false
                    // Cameras missing from the list count as unavailable and get enabled on click
                    checkBox.setOnClickListener {
                        // State is read from the list at click time, not from the checkbox, so the
                        // list decides which call runs.
                        if (cameras.cameras.firstOrNull { it.id == position + 1 }?.isAvailable == true) {
                            cameras.disable(position + 1)
                        } else {
                            cameras.enable(position + 1)
                        }
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val itemBinding = ItemCameraVisibilityBinding.inflate(inflater, parent, false)
            return ViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(position)

        /**
         * Always sixteen rows, however many cameras the list holds.
         */
        override fun getItemCount(): Int = 16
    }

    interface CameraListListener {
        fun onCameraListChanged(cameras: VideoSettingsPresentation)
    }

}
