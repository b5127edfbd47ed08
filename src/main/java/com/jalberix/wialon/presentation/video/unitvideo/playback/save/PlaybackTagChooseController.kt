/*
 * A dialog controller that shows a radio list of tags: a "none" entry plus most notification
 * types. When the user confirms a checked entry, it passes that entry's tag string to the target
 * controller. The constructor stores the listener as the target controller, along with the mode
 * and an optional preselected tag. onCreateView inflates the layout and wires the buttons. Each
 * onAttach rebuilds the list, restores the checked entry and caps the scroll area's height. All
 * three clickable views pop the dialog.
 */
package com.jalberix.wialon.presentation.video.unitvideo.playback.save

import android.annotation.SuppressLint
import android.graphics.Point
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerDialogRadioGroupLayersBinding
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.notifications.utils.getNameForNotificationType
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.getColor

/**
 * T must be both a Controller and a TagChosenListener, so a listener passed to the constructor can
 * be stored as the target controller.
 */
class PlaybackTagChooseController<T> : Controller
        where T : Controller, T : PlaybackTagChooseController.TagChosenListener {

    private lateinit var binding: ControllerDialogRadioGroupLayersBinding
    private lateinit var radioGroup: RadioGroup
    // Index of the last confirmed child. loadTags uses it to restore the check only when
    // selectedTag is null; the default 0 is the "none" button.
    var selectedIndex = 0
    private var mode = Mode.MODE_PLAYBACK
    private var selectedTag: String? = null

    // With this constructor, mode stays MODE_PLAYBACK, selectedTag stays null and no target
    // controller is assigned here.
    constructor(args: Bundle) : super(args)

    constructor(listener: T, mode : Mode, selectedTag: String? = null) : super() {
        this.mode = mode
        this.selectedTag = selectedTag
        // The listener is not kept in a field; the OK handler reads it back through
        // getTargetController with a safe cast.
        targetController = listener
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerDialogRadioGroupLayersBinding.inflate(inflater, container, false)
        binding.tvTitle.text = resources!!.getString(R.string.tag)
        binding.btnOk.text = resources!!.getString(if (mode == Mode.MODE_PLAYBACK) R.string.save_to_files else R.string.ok)
        binding.btnOk.setOnClickListener(View.OnClickListener {
            // -1 means nothing is checked. No tag is reported then, but the dialog still closes
            // below.
            if (radioGroup.checkedRadioButtonId != -1) {
                val id = radioGroup!!.checkedRadioButtonId
                val radioButton = radioGroup!!.findViewById<View>(id) as RadioButton
                // Child order is "none" at 0, then the kept notification types in enum order, so
                // idx matches what loadTags built.
                val idx = radioGroup!!.indexOfChild(radioButton)
                val r = radioGroup!!.getChildAt(idx) as RadioButton
                val tag = r.tag as String

                selectedIndex = idx
                (getTargetController() as? TagChosenListener)?.tagChosen(tag)
            }

            router.popController(this)
        })
        binding.btnDismiss.setOnClickListener(View.OnClickListener { router.popController(this) })
        binding.dialogWindow.setOnClickListener(View.OnClickListener { router.popController(this) })

        // Assigning radioGroup after the listeners is fine, because those listeners only read it
        // on a later click.
        radioGroup = binding.radioGroup

        return binding.root
    }


    @SuppressLint("ResourceType")
    private fun loadTags() {
        // Clears the children first, so that rebuilding on every attach does not add duplicates.
        radioGroup.removeAllViews()

        // add a "none" option followed by one option per notification type
        val but = RadioButton(activity!!)
        but.text = but.resources.getString(R.string.none)
        // The empty tag marks the "none" choice and is what tagChosen receives for it.
        but.tag = ""
        but.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        but.setTextColor(getColor(activity!!, R.color.text_default))
        but.setPadding(dpToPx(0f), dpToPx(12f), dpToPx(0f), dpToPx(12f))
        radioGroup.addView(but)

        for (t in NotificationType.values())
            // SPEED_GIS and DOWNTIME are never offered as tags.
            if (t != NotificationType.SPEED_GIS && t != NotificationType.DOWNTIME) {
                val b = RadioButton(activity!!)
                b.text = getNameForNotificationType(activity!!, t)
                b.tag = t.type
                b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                b.setTextColor(getColor(activity!!, R.color.text_default))
                b.setPadding(dpToPx(0f), dpToPx(12f), dpToPx(0f), dpToPx(12f))
                radioGroup.addView(b)
            }

        if (selectedTag != null) {

            // check the radio button whose tag matches the selected tag
            for (i in 0 until radioGroup.childCount) {
                // Tags are compared with equals. The loop does not stop, so if several children
                // match, the last one stays checked; if none match, nothing is checked.
                if (radioGroup.getChildAt(i).tag == selectedTag)
                    radioGroup.check(radioGroup.getChildAt(i).id)
            }
        } else
            radioGroup.check(radioGroup.getChildAt(selectedIndex).id)

        var childrenheight = 0
        for (i in 0 until radioGroup.childCount) {
            val btn = radioGroup.getChildAt(i) as RadioButton
            // measure(0, 0) passes UNSPECIFIED specs, so each button reports its natural height.
            btn.measure(0, 0)
            childrenheight += btn.measuredHeight
        }

        val lp = binding.scrollView.layoutParams

        // limit the list height so the dialog fits on the screen
        val display = activity!!.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        // The cap is the display height minus 220dp. For example, on a 1920-pixel display where
        // dpToPx(220f) gives 660, the cap is 1260.
        val screenHeight = size.y - dpToPx(220f)

        // This takes the smaller value: children totalling 1500 with a 1260 cap give 1260, and the
        // scroll view scrolls the rest.
        lp.height = if (childrenheight >= screenHeight) screenHeight else childrenheight
        binding.scrollView.layoutParams = lp

        binding.scrollView.requestLayout()
        radioGroup.requestLayout()
    }


    override fun onAttach(view: View) {
        super.onAttach(view)
        // Rebuilding on each attach reapplies the selection from selectedTag or selectedIndex.
        loadTags()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
    }

    enum class Mode {
        MODE_PLAYBACK,
        MODE_FILES
    }

    // Receives the chosen tag: an empty string for "none", otherwise the type of a
    // NotificationType.
    interface TagChosenListener {
        fun tagChosen(tag: String)
    }
}
