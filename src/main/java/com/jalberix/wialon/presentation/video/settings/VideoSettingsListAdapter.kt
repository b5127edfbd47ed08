/*
 * Binds each camera of a shared VideoSettingsPresentation to a row showing its title, editable
 * name and auto-save switch, and reports every switch change through
 * OnVideoSettingChangedListener. At most one row is in name-editing mode at a time, tracked by
 * camInEditNameMode. Taps, the Done key and IME back call nameLayerChanged, which moves or clears
 * that mode and rebinds the row that lost it. bind then puts each row's name field into editing or
 * viewing mode. Unavailable cameras still count as items but are bound as hidden, zero-size rows.
 */
package com.jalberix.wialon.presentation.video.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ItemCameraSettingsBinding
import com.jalberix.wialon.presentation.support.afterTextChanged
import com.jalberix.wialon.presentation.support.views.BackPressedEditText

class VideoSettingsListAdapter(
    val videoSettings: VideoSettingsPresentation,
    private val onVideoSettingChangedListener: OnVideoSettingChangedListener
) : RecyclerView.Adapter<VideoSettingsListAdapter.ViewHolder>() {
    /**
     * Position of the row whose name field is editable; -1 means no row is in edit mode.
     */
    private var camInEditNameMode = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = ItemCameraSettingsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(itemBinding)
    }

    /**
     * Rebinds only the row that held edit mode so it drops back to viewing mode; callers that open
     * a new row, like the name-layer click, must refresh that row themselves.
     */
    fun nameLayerChanged(position: Int) {
        val oldPosition = camInEditNameMode
        camInEditNameMode = position
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition)
        }
    }

    fun setViewingMode(editView: AppCompatEditText) {
        editView.isFocusable = false
        editView.isFocusableInTouchMode = false
        editView.isClickable = false
        editView.background = null
        val imm = editView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editView.windowToken, 0)
    }

    fun setEditingMode(editView: AppCompatEditText) {
        editView.isFocusable = true
        editView.isFocusableInTouchMode = true
        editView.isClickable = true
        editView.background = null
        // Borrowing the default background of a fresh AppCompatEditText restores the underline
        // that setViewingMode removed; bind relies on a null background meaning the field is in
        // viewing mode.
        editView.background =  AppCompatEditText(editView.context).background
        editView.requestFocus()
        val imm = editView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editView, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * Counts hidden, unavailable cameras too, so positions match indexes into
     * videoSettings.cameras.
     */
    override fun getItemCount() = videoSettings.cameras.size

    inner class ViewHolder(
        private val itemBinding: ItemCameraSettingsBinding
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Name stored when the field gains focus, written back if the field loses focus while
         * blank.
         */
        var previousCameraName = ""

        init {
            // Listeners set here are attached once per holder, not on each bind, so they must not
            // capture a position.
            itemBinding.cameraName.afterTextChanged(CameraNameTextWatcher(this@VideoSettingsListAdapter, this))
            itemBinding.root.setOnClickListener { nameLayerChanged(-1) }
            itemBinding.titleTextView.setOnClickListener { nameLayerChanged(-1) }
            itemBinding.cameraName.setOnImeBackListener(CameraNameImeBackListener(this@VideoSettingsListAdapter))
            // Returning false leaves the editor's default Done handling in place after edit mode
            // is closed.
            itemBinding.cameraName.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) nameLayerChanged(-1)
                false
            }
        }

        fun bind(position: Int) {
            // Holders are reused, so hidden rows get 0x0 params to leave no gap, and visible rows
            // below reset visibility and size.
            if (!videoSettings.cameras[position].isAvailable) {
                itemView.visibility = View.GONE
                itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
                return
            }

            itemView.visibility = View.VISIBLE
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

            itemBinding.titleTextView.text = "${itemBinding.root.context.getString(R.string.cam)} ${videoSettings.cameras[position].id}"
            val name = videoSettings.cameras[position].name
            // A blank name falls back to the title text, e.g. camera id 3 shows the cam string
            // followed by " 3".
            itemBinding.cameraName.setText(if (name.isBlank()) "${itemBinding.root.context.getString(R.string.cam)} ${videoSettings.cameras[position].id}" else name)
            val previousFlags = videoSettings.cameras[position].flags
            // Bit value 2 of flags drives the switch, e.g. flags 3 shows it on and flags 1 shows
            // it off.
            itemBinding.autoSaveSwitch.isChecked = previousFlags.and(2) != 0
            itemBinding.autoSaveLayer.setOnClickListener {
                itemBinding.autoSaveSwitch.isChecked = !itemBinding.autoSaveSwitch.isChecked
                // Toggles the stored flags, so every tap flips the bit as the switch shows.
                videoSettings.cameras[position].flags = videoSettings.cameras[position].flags.xor(2)
                nameLayerChanged(-1)
                onVideoSettingChangedListener.onVideoSettingChanged(videoSettings)
            }

            // A blank name is only reverted on focus loss; typing is handled by
            // CameraNameTextWatcher.
            itemBinding.cameraName.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    if (itemBinding.cameraName.text.isNullOrBlank()) {
                        itemBinding.cameraName.setText(previousCameraName)
                    }
                }
                if (hasFocus) {
                    previousCameraName = videoSettings.cameras[position].name
                }
            }

            itemBinding.cameraNameLayer.setOnClickListener {
                nameLayerChanged(position)
                // nameLayerChanged has refreshed the old row; this refreshes the tapped row so
                // bind switches it into editing mode.
                notifyItemChanged(position)
            }
            if (position == camInEditNameMode) {
                // Switching only from viewing mode keeps a rebind of the row already being edited
                // from requesting focus and showing the keyboard again.
                if (itemBinding.cameraName.background == null) {
                    setEditingMode(itemBinding.cameraName)
                    itemBinding.cameraNameLayer.isClickable = false
                }
            } else {
                setViewingMode(itemBinding.cameraName)
                itemBinding.cameraNameLayer.isClickable = true
            }
        }
    }

    fun update(settings: VideoSettingsPresentation) {
        // Keeps the same videoSettings object, which listener callbacks receive, and rebinds every
        // row; camInEditNameMode is left as it was.
        videoSettings.cameras = settings.cameras
        notifyDataSetChanged()
    }

    interface OnVideoSettingChangedListener {
        fun onVideoSettingChanged(settings: VideoSettingsPresentation)
    }
}
