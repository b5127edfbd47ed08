/*
 * Shows a dialog-style list of radio buttons built from two string arrays and reports the chosen
 * index to the target controller. The constructor taking a listener stores the initial index in
 * args and sets the target, so the Bundle constructor can rebuild the same state after
 * restoration. onAttach creates a MediaPlayer and rebuilds the buttons, onDetach stops and
 * releases the player, and OK reports the current selection before popping while dismiss and
 * background taps pop without reporting.
 */
package com.jalberix.wialon.presentation.settings.activescreensettings

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerActiveScreenSettingsBinding
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.getColor

class ActiveScreenSettingsController<T> :
  BaseViewStateController<ActiveScreenSettingsContract.ContractView,
    ActiveScreenSettingsContract.Presenter,
    ActiveScreenSettingsState>, ActiveScreenSettingsContract.ContractView
  where T : Controller,
        T : ActiveScreenSettingsController.ActiveScreenSettingsListener {

    private var player: MediaPlayer? = null
    private lateinit var binding: ControllerActiveScreenSettingsBinding
    private var selectedActiveScreenSetting: Int = 0
    private lateinit var radioGroup: RadioGroup

    constructor(selectedRingtone: Int, listener: T) {
        this.selectedActiveScreenSetting = selectedRingtone
        args.putInt(KEY_ACTIVE_SCREEN_SETTING, selectedRingtone)
        targetController = listener
    }

    constructor(args: Bundle) : super(args) {
        this.selectedActiveScreenSetting = args.getInt(KEY_ACTIVE_SCREEN_SETTING)
    }

    override fun createViewState() = ActiveScreenSettingsState()

    override fun createPresenter() = component.getActiveScreenSettingsPresenter()

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup,
      savedViewState: Bundle?
    ): View {
        binding = ControllerActiveScreenSettingsBinding.inflate(inflater, container, false)
        binding.btnOk.setOnClickListener {
            // -1 is RadioGroup's value for no checked button, in which case nothing is reported.
            if (radioGroup.checkedRadioButtonId != -1) {
                val targetController = targetController
                val listener = targetController as? ActiveScreenSettingsListener
                listener?.onActiveScreenSettingSelected(selectedActiveScreenSetting)
            }
            router.popController(this)
        }
        binding.btnDismiss.setOnClickListener { router.popController(this) }

        binding.dialogWindow.setOnClickListener { router.popController(this) }

        radioGroup = binding.settingsRadioGroup
        return binding.root
    }


    override fun onNewViewStateInstance() = Unit

    override fun onAttach(view: View) {
        super.onAttach(view)

        player = MediaPlayer()

        loadSettingsNames()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        if (player?.isPlaying == true) {
            player?.stop()
        }
        player?.release()
    }

    private fun loadSettingsNames() {
        activity?.resources?.getStringArray(R.array.block_screen_entries)?.run {
            val settingsNames = this

                activity?.resources?.getStringArray(R.array.block_screen_values)?.run {
                    val ringtoneUrls = this

                    // Defaults to the last button when the stored index matches none; for example,
                    // with 3 entries and a stored 7, button 2 is checked. The entries array must
                    // not be empty, or getChildAt(-1) returns null.
                    var checkedId = settingsNames.size - 1

                    // onAttach can run more than once, so old buttons are removed before
                    // rebuilding.
                    radioGroup.removeAllViews()
                    for ((i, settingName) in settingsNames.withIndex()) {
                        val radioButton = RadioButton(activity)
                        radioButton.apply {
                            // The values array supplies label and tag at the same index, so it
                            // must be at least as long as the entries array.
                            text = ringtoneUrls[i]
                            // The id is the index, which the change listener below stores as the
                            // selection.
                            id = i
                            tag = ringtoneUrls[i]
                            textSize = 16f
                            setTextColor(getColor(activity!!, R.color.text_default))
                            setPadding(dpToPx(0f), dpToPx(12f), dpToPx(0f), dpToPx(12f))
                        }
                        if (i == selectedActiveScreenSetting) checkedId = i
                        radioGroup.addView(radioButton)
                    }

                    radioGroup.check(radioGroup.getChildAt(checkedId).id)

                    // Registered after the initial check, so only later changes update the stored
                    // index.
                    radioGroup.setOnCheckedChangeListener { view, i ->
                        selectedActiveScreenSetting = i
                    }
                }

        }

    }

    // The target controller must implement this to receive the index on OK; T's bounds enforce it
    // for the listener constructor.
    interface ActiveScreenSettingsListener {
        fun onActiveScreenSettingSelected(settingId: Int)
    }

    companion object {
        /**
         * Args key under which the selected index survives recreation through the Bundle
         * constructor.
         */
        const val KEY_ACTIVE_SCREEN_SETTING = "active_screen_setting"

    }

}
