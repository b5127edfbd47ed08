/*
 * Shows a dialog-style Conductor controller for editing one Calendar value with a time picker or a
 * date view, then reports the result to the controller that opened it. Both constructors fill the
 * same fields: one reads them back from the args bundle and the other writes them there, so a
 * rebuilt controller gets the same calendar, start-or-end flag and optional bounds. In
 * onCreateView the picker listeners change the shared dateTime in place. OK sends its epoch
 * milliseconds through timeChanged and then pops the dialog.
 */
package com.jalberix.wialon.presentation.video.unitvideo.playback

import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerDateTimePickerBinding
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.setVisible
import java.util.Calendar

/**
 * T must be a Controller that also implements OnTimeChanged, so one object can be stored as
 * targetController and later receive the callback.
 */
class TimePickerDialog<T> : Controller where T : Controller, T : TimePickerDialog.OnTimeChanged {

    private lateinit var binding: ControllerDateTimePickerBinding

    interface OnTimeChanged {
        /**
         * isFrom repeats the flag given at creation, so one listener can tell the start bound from
         * the end bound.
         */
        fun timeChanged(isFrom: Boolean, dateTime: Long)
    }

    private var isDateMode = false
    private var isFrom = true
    private var maxTime: Long? = null
    private var minTime: Long? = null
    /**
     * Both picker listeners mutate this instance, and the second constructor keeps the caller's
     * Calendar itself, so the caller sees those edits too.
     */
    private lateinit var dateTime: Calendar

    companion object {
        private const val ARG_DATE_TIME = ".date_time"
        private const val ARG_IS_FROM = ".is_from"
        private const val ARG_MIN_TIME = ".min_time"
        private const val ARG_MAX_TIME = ".max_time"
    }

    constructor(args: Bundle) : super(args) {
        dateTime = args.getSerializable(ARG_DATE_TIME) as Calendar
        isFrom = args.getBoolean(ARG_IS_FROM)
        // A missing bound is written as an absent key, and -1 stands for that absence here, so a
        // real bound of -1 ms would come back as null.
        minTime = args.getLong(ARG_MIN_TIME, -1)
        if (minTime == -1L) minTime = null
        maxTime = args.getLong(ARG_MAX_TIME, -1)
        if (maxTime == -1L) maxTime = null
    }

    constructor(
        dateTime: Calendar,
        isFrom: Boolean,
        minTime: Long?,
        maxTime: Long?,
        listener: T
    ) {
        this.isFrom = isFrom
        this.dateTime = dateTime
        this.minTime = minTime
        this.maxTime = maxTime
        args.putSerializable(ARG_DATE_TIME, dateTime)
        args.putBoolean(ARG_IS_FROM, isFrom)
        if (minTime != null) {
            args.putLong(ARG_MIN_TIME, minTime)
        }
        if (maxTime != null) {
            args.putLong(ARG_MAX_TIME, maxTime)
        }
        // The listener is held as targetController, so the OK handler reaches it only through that
        // reference.
        this.targetController = listener
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container:  ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerDateTimePickerBinding.inflate(inflater, container, false)

        binding.switchButton.gone()
        binding.btnOk.setOnClickListener {
            (targetController as? OnTimeChanged)?.timeChanged(isFrom, dateTime.timeInMillis)
            router.popController(this)
        }
        binding.btnDismiss.setOnClickListener { router.popController(this) }
        binding.dialogWindow.setOnClickListener { router.popController(this) }

        with(binding) {
            maxTime?.let {
                datePicker.maxDate = it
            }
            minTime?.let {
                datePicker.minDate = it
            }

            tvTitle.text = resources!!.getString(if (isFrom) R.string.start_of_interval else R.string.end_of_interval)

            // hour and minute exist from API 23, and older devices use the deprecated currentHour
            // and currentMinute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePicker.hour = dateTime.get(Calendar.HOUR_OF_DAY)
                timePicker.minute = dateTime.get(Calendar.MINUTE)
            } else {
                timePicker.currentHour = dateTime.get(Calendar.HOUR_OF_DAY)
                timePicker.currentMinute = dateTime.get(Calendar.MINUTE)
            }
            timePicker.setIs24HourView(DateFormat.is24HourFormat(root.context))
            // Only minTime is checked, and only when dateTime falls on the same year and day as
            // it. With a minimum of 14:30, picking 14:10 on that day resets the picker to 14:30
            // and leaves dateTime unchanged.
            timePicker.setOnTimeChangedListener { _, hourOfDay, minute ->
                var updateTime = true
                minTime?.let {
                    val constraintCalendar = Calendar.getInstance()
                    constraintCalendar.timeInMillis = it
                    val minHour = constraintCalendar.get(Calendar.HOUR_OF_DAY)
                    val minMinute = constraintCalendar.get(Calendar.MINUTE)
                    val isCurrentDay = constraintCalendar.get(Calendar.YEAR) == dateTime.get(Calendar.YEAR) &&
                            constraintCalendar.get(Calendar.DAY_OF_YEAR) == dateTime.get(Calendar.DAY_OF_YEAR)
                    if (isCurrentDay && (hourOfDay < minHour || (hourOfDay == minHour && minute < minMinute))) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            timePicker.hour = minHour
                            timePicker.minute = minMinute
                        } else {
                            timePicker.currentHour = minHour
                            timePicker.currentMinute = minMinute
                        }
                        updateTime = false
                    }
                }

                if (updateTime) {
                    dateTime.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    dateTime.set(Calendar.MINUTE, minute)
                    // A start time gets second 0 and an end time gets second 59, so an end of
                    // 10:15 covers the whole minute up to 10:15:59.
                    dateTime.set(Calendar.SECOND, if (isFrom) 0 else 59)
                }
            }

            // The calendar view works in the device time zone, so shift by the offset difference
            val timeOffset: Int = Calendar.getInstance().timeZone.rawOffset - dateTime.timeZone.rawOffset
            // rawOffset ignores daylight saving. With the device at +3h and the calendar at +0h,
            // 10,800,000 ms are subtracted before display.
            datePicker.date = dateTime.timeInMillis - timeOffset
            // Only year, month and day change here, so the chosen time of day stays, and no bound
            // is checked for the new date.
            datePicker.setOnDateChangeListener { _, year, month, dayOfMonth ->
                dateTime.set(Calendar.YEAR, year)
                dateTime.set(Calendar.MONTH, month)
                dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            }

            // Exactly one picker is shown, chosen by isDateMode.
            setVisible(!isDateMode, timePicker)
            setVisible(isDateMode, datePicker)
        }
        return binding.root
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
    }
}
