/*
 * Builds the radio list anew at each attach from sounds_names, using each index as the button id,
 * so the checked id is the ringtone id. Checking a button stores that id and starts playback
 * through a MediaPlayer. The player is stopped and released before each new sound and on detach.
 * The chosen id lives in a field seeded from args, and it reaches the target controller only if
 * that controller implements RingtoneListListener.
 */
package com.jalberix.wialon.presentation.settings.ringtones

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerRingtoneListBinding
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.getColor

/**
 * The notification-sound dialog: a radio list of sounds_names; picking one plays it (the raw
 * resource named in sounds_values, when the app has it), OK hands the chosen id to the listener.
 * Ringtone ids are the array indices, 0 being the system sound.
 */
class RingtoneListController : Controller {

    private lateinit var binding: ControllerRingtoneListBinding
    private var player: MediaPlayer? = null
    /**
     * The current choice. Every check changes it, but it is never written back to args, so a
     * controller rebuilt from its Bundle starts again from the original id.
     */
    private var selectedRingtoneId: Int = 0

    constructor(selectedId: Int, listener: Controller) {
        selectedRingtoneId = selectedId
        args.putInt(KEY_SELECTED_RINGTONE, selectedId)
        // Stored as the target controller, which OK later casts to RingtoneListListener.
        targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        selectedRingtoneId = args.getInt(KEY_SELECTED_RINGTONE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerRingtoneListBinding.inflate(inflater, container, false)
        binding.btnOk.setOnClickListener {
            (targetController as? RingtoneListListener)?.onRingtoneSelected(selectedRingtoneId)
            router.popController(this)
        }
        binding.btnDismiss.setOnClickListener { router.popController(this) }
        binding.dialogWindow.setOnClickListener { router.popController(this) }
        return binding.root
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        loadSounds()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        stopPlaying()
    }

    private fun loadSounds() {
        val context = activity ?: return
        val names = context.resources.getStringArray(R.array.sounds_names)
        val group = binding.soundsRadioGroup
        // The listener is removed before the rebuild and the initial check, so restoring the
        // selection on attach does not play a sound.
        group.setOnCheckedChangeListener(null)
        group.removeAllViews()
        names.forEachIndexed { i, name ->
            group.addView(RadioButton(context).apply {
                text = name
                id = i
                textSize = 16f
                setTextColor(getColor(context, R.color.text_default))
                setPadding(dpToPx(0f), dpToPx(12f), dpToPx(0f), dpToPx(12f))
            })
        }
        // Clamping keeps a stored id inside the current array. With 5 names, an id of 9 checks
        // entry 4, and a negative id checks entry 0.
        group.check(selectedRingtoneId.coerceIn(0, names.size - 1))
        group.setOnCheckedChangeListener { _, checkedId ->
            selectedRingtoneId = checkedId
            play(checkedId)
        }
    }

    private fun play(ringtoneId: Int) {
        stopPlaying()
        val context = activity ?: return
        // The previous player is already released above, so choosing id 0 simply leaves silence.
        if (ringtoneId == 0) return
        val fileName = context.resources.getStringArray(R.array.sounds_values)[ringtoneId]
        val resId = context.resources.getIdentifier(fileName, "raw", context.packageName)
        // getIdentifier returns 0 when no raw resource has that name, so an entry without a
        // bundled file plays nothing.
        if (resId == 0) return
        player = MediaPlayer().apply {
            setDataSource(context, Uri.parse("android.resource://" + context.packageName + "/" + resId))
            // prepareAsync returns at once, and playback begins only when the prepared callback
            // fires.
            setOnPreparedListener { it.start() }
            prepareAsync()
        }
    }

    private fun stopPlaying() {
        player?.run {
            if (isPlaying) stop()
            release()
        }
        player = null
    }

    interface RingtoneListListener {
        fun onRingtoneSelected(ringtoneId: Int)
    }

    companion object {
        const val KEY_SELECTED_RINGTONE = "selected_ringtone"
    }
}
