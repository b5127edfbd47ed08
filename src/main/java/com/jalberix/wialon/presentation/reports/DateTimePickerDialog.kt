/*
 * Shows a Conductor dialog for picking the date and time of one end of a report interval, editing
 * a Calendar in place and sending its millisecond value to the target controller when OK is
 * pressed. Both constructors fill the same fields. The listener constructor also writes them into
 * args, so the Bundle constructor can rebuild the dialog after recreation. In onCreateView, the
 * date picker sets the day, the time picker sets the hour and minute within the minimum, and the
 * switch button toggles which picker is visible.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerDateTimePickerBinding
import com.jalberix.wialon.presentation.support.TimeUtils
import com.jalberix.wialon.presentation.support.setVisible
import java.util.Calendar

/**
 * The two bounds on T let the listener be stored as targetController and still receive the
 * dateTimeChanged callback.
 */
class DateTimePickerDialog<T> : Controller where T : Controller, T : DateTimePickerDialog.OnDateTimeChanged {

    companion object {
        private const val ARG_DATE_TIME = ".date_time"
        private const val ARG_IS_FROM = ".is_from"
        private const val ARG_MIN_TIME = ".min_time"
        private const val ARG_MAX_TIME = ".max_time"
    }

    interface OnDateTimeChanged {
        fun dateTimeChanged(isFrom: Boolean, dateTime: Long)
    }

    private lateinit var binding: ControllerDateTimePickerBinding
    /**
     * Both pickers change this Calendar in place, and its timeInMillis is the value that OK
     * reports.
     */
    private var dateTime: Calendar
    private var isFrom = true
    /**
     * Null means there is no bound on that side.
     */
    private var minTime: Long?
    private var maxTime: Long?
    private var isDateMode = true

    constructor(args: Bundle) : super(args) {
        dateTime = args.getSerializable(ARG_DATE_TIME) as Calendar
        isFrom = args.getBoolean(ARG_IS_FROM)
        // With -1 as the default, an absent key reads back as null, and a stored bound of exactly
        // -1 is also read as null.
        minTime = args.getLong(ARG_MIN_TIME, -1)
        if (minTime == -1L) {
            minTime = null
        }
        maxTime = args.getLong(ARG_MAX_TIME, -1)
        if (maxTime == -1L) {
            maxTime = null
        }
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
        this.args.putSerializable(ARG_DATE_TIME, dateTime)
        this.args.putBoolean(ARG_IS_FROM, isFrom)
        // Only non-null bounds are written, which matches the -1 default read in the Bundle
        // constructor.
        if (minTime != null) {
            this.args.putLong(ARG_MIN_TIME, minTime)
        }
        if (maxTime != null) {
            this.args.putLong(ARG_MAX_TIME, maxTime)
        }
        // The OK handler finds its listener through targetController, not through a field.
        this.targetController = listener
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerDateTimePickerBinding.inflate(inflater, container, false)
        // The dialog starts in date mode, and the button shows the value of the hidden picker, so
        // it first shows the time.
        binding.switchButton.text = TimeUtils.timeFormat(binding.root.context, dateTime.timeInMillis, dateTime.timeZone)
        // The cast is safe: if the target does not implement the interface, nothing is reported,
        // but the dialog still closes.
        binding.btnOk.setOnClickListener {
            (this@DateTimePickerDialog.targetController as? OnDateTimeChanged)
                ?.dateTimeChanged(isFrom, dateTime.timeInMillis)
            router.popController(this)
        }
        binding.btnDismiss.setOnClickListener { router.popController(this) }
        // Tapping the surrounding window dismisses the dialog the same way as the dismiss button,
        // without reporting.
        binding.dialogWindow.setOnClickListener { router.popController(this) }
        if (maxTime != null) {
            // These bounds limit only the calendar days; the hour and minute of the minimum are
            // enforced in the time listener.
            binding.datePicker.maxDate = maxTime!!
        }
        if (minTime != null) {
            binding.datePicker.minDate = minTime!!
        }

        binding.tvTitle.text =
            resources!!.getString(if (isFrom) R.string.start_of_interval else R.string.end_of_interval)
        // From API 23 the hour and minute properties are used; older versions only have
        // currentHour and currentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.timePicker.hour = dateTime.get(Calendar.HOUR_OF_DAY)
            binding.timePicker.minute = dateTime.get(Calendar.MINUTE)
        } else {
            binding.timePicker.currentHour = dateTime.get(Calendar.HOUR_OF_DAY)
            binding.timePicker.currentMinute = dateTime.get(Calendar.MINUTE)
        }
        binding.timePicker.setIs24HourView(DateFormat.is24HourFormat(binding.root.context))
        binding.timePicker.setOnTimeChangedListener { _, hourOfDay, minute ->
            // On the day of the minimum time, a time before it is reset to the minimum and not applied
            val valid = if (minTime != null) {
                val minCalendar = Calendar.getInstance()
                minCalendar.timeInMillis = minTime!!
                val minHour = minCalendar.get(Calendar.HOUR_OF_DAY)
                val minMinute = minCalendar.get(Calendar.MINUTE)

                // The year and day of the year are compared, so only the day of the minimum is
                // checked against the minimum hour and minute.
                if (minCalendar.get(Calendar.YEAR) == dateTime.get(Calendar.YEAR)
                    && minCalendar.get(Calendar.DAY_OF_YEAR)
                    == dateTime.get(Calendar.DAY_OF_YEAR)
                ) {
                    // For example, with a minimum of 09:30 on the same day, choosing 09:15 moves
                    // the picker to 09:30 and leaves dateTime unchanged.
                    if (hourOfDay < minHour || (hourOfDay == minHour && minute < minMinute)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            binding.timePicker.hour = minHour
                            binding.timePicker.minute = minMinute

                        } else {
                            binding.timePicker.currentHour = minHour
                            binding.timePicker.currentMinute = minMinute
                        }
                        false
                    } else {
                        true
                    }
                } else {
                    true
                }
            } else {
                true
            }
            if (valid) {
                dateTime.set(Calendar.HOUR_OF_DAY, hourOfDay)
                dateTime.set(Calendar.MINUTE, minute)
                // The start of an interval gets second 0 and the end gets second 59, so the end
                // covers the whole chosen minute; seconds change only when the time is edited.
                dateTime.set(Calendar.SECOND, if (isFrom) 0 else 59)
            }
        }
        // The calendar view works in the device time zone, so shift by the offset difference
        val timeZoneDifference =
            Calendar.getInstance().timeZone.rawOffset - dateTime.timeZone.rawOffset
        // For example, with the device at UTC+3 and dateTime in UTC, the difference is 3 hours, so
        // 22:00 UTC on the 5th is shown as the 5th rather than the 6th. rawOffset ignores daylight
        // saving.
        binding.datePicker.date = dateTime.timeInMillis - timeZoneDifference
        binding.datePicker.setOnDateChangeListener { _, year, month, dayOfMonth ->
            dateTime.set(Calendar.YEAR, year)
            dateTime.set(Calendar.MONTH, month)
            dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        }

        binding.switchButton.setOnClickListener {
            isDateMode = !isDateMode
            val fadeTransition = Fade()
            fadeTransition.duration = 300
            fadeTransition.addTarget(R.id.timePicker)
            // Each picker gets its own 300 ms fade, so the outgoing and incoming views fade
            // together.
            TransitionManager.beginDelayedTransition(binding.dialogContainer as ViewGroup, fadeTransition)
            setVisible(!isDateMode, binding.timePicker)
            val fadeInTransition = Fade()
            fadeInTransition.duration = 300
            fadeInTransition.addTarget(R.id.datePicker)
            TransitionManager.beginDelayedTransition(binding.dialogContainer as ViewGroup, fadeInTransition)
            setVisible(isDateMode, binding.datePicker)
            // The button shows the value of the picker that is currently hidden
            if (isDateMode) {
                binding.switchButton.text = TimeUtils.timeFormat(binding.root.context, dateTime.timeInMillis, dateTime.timeZone)
            } else {
                binding.switchButton.text = TimeUtils.dateFormat(binding.root.context, dateTime.timeInMillis, dateTime.timeZone)
            }
        }
        return binding.root
    }
}
