/*
 * Two listeners for the camera rows of the video settings list, both acting on the adapter's
 * shared settings object. The text watcher copies each typed name into the camera at the holder's
 * current position, so edits are kept without a separate save step. The back listener ends name
 * editing when the keyboard is closed.
 */
package com.jalberix.wialon.presentation.video.settings

import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.presentation.support.views.BackPressedEditText

/**
 * Writes a camera's edited name into the shared settings as it is typed. A blank name is not kept:
 * the row restores the previous name when the field loses focus.
 */
class CameraNameTextWatcher(
    private val adapter: VideoSettingsListAdapter,
    private val holder: VideoSettingsListAdapter.ViewHolder
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // Read at edit time rather than bind time, so a recycled holder writes to the camera it
        // shows now.
        val position = holder.bindingAdapterPosition
        val name = s?.toString() ?: return
        // NO_POSITION means the row is being removed or rebound, so nothing is written. A blank
        // name is also skipped and the last kept name stays.
        if (position == RecyclerView.NO_POSITION || name.isBlank()) return
        // getOrNull drops the edit if the position is past the list, for example position 3 when
        // there are three cameras.
        adapter.videoSettings.cameras.getOrNull(position)?.name = name
    }
}

/** Closing the keyboard with back leaves the name editing mode. */
class CameraNameImeBackListener(
    private val adapter: VideoSettingsListAdapter
) : BackPressedEditText.OnImeBackListener {
    override fun onImeBack(editText: BackPressedEditText, text: String) {
        // -1 matches no row position, so no row stays in editing mode.
        adapter.nameLayerChanged(-1)
    }
}
