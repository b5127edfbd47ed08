/*
 * Shows a date picker dialog that edits a Calendar and returns its time in millis to the
 * controller that opened it. The date and the optional max time are written into the args Bundle,
 * so the Bundle constructor can rebuild the dialog. Picking a date writes the year, month and day
 * into the held Calendar. OK sends its timeInMillis through OnDateChanged and closes the dialog,
 * while dismiss or a tap on the dialog window closes it without sending. A time picker is filled
 * from the same Calendar but is shown only when isDateMode is false.
 */
package com.jalberix.wialon.presentation.video.unitvideo.playback

import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.TimePicker
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerDateTimePickerBinding
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.setVisible
import java.util.Calendar

class DatePickerDialog<T> : Controller
        where T : Controller,
              T : DatePickerDialog.OnDateChanged {

    companion object {
        private const val ARG_DATE_TIME = ".date_time"
        private const val ARG_MAX_TIME = ".max_time"
    }

    private lateinit var binding: ControllerDateTimePickerBinding
    // In the first constructor this is the caller's own Calendar object, so date picks change that
    // object as well.
    private lateinit var dateTime: Calendar
    private var isDateMode: Boolean = true
    private var maxTime: Long? = null

    // maxTime, in millis, becomes the picker's maxDate, and null leaves maxDate unset.
    constructor(dateTime: Calendar, maxTime: Long?, listener: T) : super() {
        this.dateTime = dateTime
        args.putSerializable(ARG_DATE_TIME, dateTime)
        targetController = listener
        this.maxTime = maxTime
        // The value is stored only when present, so on restore a missing key means a null maxTime.
        maxTime?.let { time ->
            args.putLong(ARG_MAX_TIME, time)
        }
    }

    constructor(args: Bundle) : super(args) {
        dateTime = args.getSerializable(ARG_DATE_TIME) as Calendar
        // containsKey tells a missing max time apart from one stored as 0, since getLong would
        // return 0 for both.
        if (args.containsKey(ARG_MAX_TIME)) {
            maxTime = args.getLong(ARG_MAX_TIME)
        }
    }

    override fun onDetach(view: View) {
        // nothing to save
        super.onDetach(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerDateTimePickerBinding.inflate(inflater, container, false)

        binding.switchButton.gone()

        val dialog = this
        binding.btnOk.setOnClickListener {
            (dialog.targetController as? OnDateChanged)
                ?.dateChanged(dialog.dateTime.timeInMillis)
            dialog.router.popController(dialog)
        }

        binding.btnDismiss.setOnClickListener {
            dialog.router.popController(dialog)
        }

        binding.dialogWindow.setOnClickListener {
            dialog.router.popController(dialog)
        }

        maxTime?.let { binding.datePicker.maxDate = it }

        binding.tvTitle.text =  resources!!.getString(R.string.date)

        // The hour and minute setters exist from API 23 (M), and older versions use currentHour
        // and currentMinute instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.timePicker.hour = dateTime.get(Calendar.HOUR_OF_DAY)
            binding.timePicker.minute = dateTime.get(Calendar.MINUTE)
        } else {
            binding.timePicker.currentHour = dateTime.get(Calendar.HOUR_OF_DAY)
            binding.timePicker.currentMinute = dateTime.get(Calendar.MINUTE)
        }

        binding.timePicker.setIs24HourView(DateFormat.is24HourFormat(binding.root.context))
        binding.timePicker.setOnTimeChangedListener {
            timePicker: TimePicker?, hour: Int, minute: Int ->
        }

        // The calendar view reads millis in the device zone, so the raw-offset gap is subtracted
        // to show the Calendar's own wall-clock day. For example, with the device at +3 h and the
        // Calendar at +0 h, offset is 3 h, and 22:00 in the Calendar's zone becomes 19:00 UTC,
        // which shows as 22:00 on the same day. rawOffset leaves daylight saving out of this.
        val deviceOffset = Calendar.getInstance().timeZone.rawOffset
        val offset = deviceOffset - dateTime.timeZone.rawOffset

        binding.datePicker.date = dateTime.timeInMillis - offset
        // Only the date fields change, so the returned millis keep the original time of day.
        binding.datePicker.setOnDateChangeListener { calendarView: CalendarView,
                                                     year: Int, month: Int, dayOfMonth: Int ->
            dialog.dateTime.set(Calendar.YEAR, year)
            dialog.dateTime.set(Calendar.MONTH, month)
            dialog.dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        }

        // Exactly one picker is visible: the date picker when isDateMode is true, and the time
        // picker when it is false.
        setVisible(!isDateMode, binding.timePicker)
        setVisible(isDateMode, binding.datePicker)

        return binding.root
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
    }

    interface OnDateChanged {
        fun dateChanged(dateTime: Long)
    }
}
