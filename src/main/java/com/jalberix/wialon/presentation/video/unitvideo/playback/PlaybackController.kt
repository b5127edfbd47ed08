/*
 * Lets the user choose a day, a start and end time and a camera for a unit, then asks the
 * presenter to load that recorded video interval and opens it fullscreen on success. Server time
 * arrives through setServerTime, which fills any missing bound with the whole current day in the
 * server's time zone. The date and time pickers then move intervalFrom and intervalTo, and the
 * camera is either picked in the selector dialog or defaulted to the first available camera. The
 * request button sends the interval, and the result callbacks restore the button and loader. Most
 * methods dereference serverTime with !!, so they rely on setServerTime having run first.
 */
package com.jalberix.wialon.presentation.video.unitvideo.playback

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerPlaybackBinding
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.VideoTimelineDomain
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.TimeUtils
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackContract.ContractView
import com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackContract.Presenter
import java.util.Calendar

/**
 * Implements the picker and camera selector callbacks so that dialogs opened through the presenter
 * report their choices back to this controller.
 */
class PlaybackController : BaseViewStateController<ContractView, Presenter, PlaybackState>,
        ContractView,
        TimePickerDialog.OnTimeChanged,
        DatePickerDialog.OnDateChanged,
        CameraSelectorController.CameraSelectorUpdateListener {

    companion object {
        /**
         * Put in front of the formatted start and end times in their text views.
         */
        const val TIME_SEPARATOR = "  |  "
    }

    private lateinit var binding: ControllerPlaybackBinding
    private var unit: UnitModel? = null
    /**
     * Both bounds are epoch milliseconds and stay null until server time is known; the request
     * button and the pickers need them to be set.
     */
    private var intervalFrom: Long? = null
    private var intervalTo: Long? = null
    var clickProcessing = false
    var showProgress = true
    /**
     * Reused Calendar that is loaded with the bound being edited before a picker opens, and handed
     * to the presenter; setServerTime switches its zone to the server's.
     */
    private var dateAndTime: Calendar = Calendar.getInstance()
    private var serverTime: ServerTime? = null
    /**
     * Id of the chosen camera, or null when the unit has no available camera; the request and the
     * selector dialog dereference it with !!.
     */
    private var selectedId: Int? = null
    var cameraName: String? = null
    /**
     * Date text built by setDate, used after the camera name in the fullscreen title.
     */
    private var simpleDateString: String = ""

    /**
     * Stores the unit in args under "unit" so that the Bundle constructor can rebuild the
     * controller from it.
     */
    constructor(unit: UnitModel?) : super() {
        this.unit = unit
        args.putParcelable("unit", unit)
    }

    constructor(args: Bundle) : this(args.getParcelable<Parcelable>("unit") as? UnitModel)

    override fun createPresenter(): Presenter {
        return component.getPlaybackPresenter()
    }

    /**
     * Only null bounds are filled: start becomes 00:00:00.000 and end 23:59:59.999 of the server's
     * current day, e.g. server 14:30 gives 00:00 to 23:59:59.999. setDate runs between them while
     * intervalTo is still null, so it only moves the start.
     */
    override fun setServerTime(time: ServerTime) {
        serverTime = time
        dateAndTime.timeZone = serverTime!!.timeZone
        if (intervalFrom == null) {
            setFromTime(serverTime!!.timeInMs, false)
            setDate(serverTime!!.timeInMs)
        }
        if (intervalTo == null) {
            setToTime(serverTime!!.timeInMs, false)
        }
    }

    override fun createViewState(): PlaybackState {
        return PlaybackState()
    }

    override fun onNewViewStateInstance() {
        presenter.getServerTime()
    }

    /**
     * Clearing both bounds makes setServerTime recompute them for the current day and write them
     * into the newly created views.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        intervalFrom = null
        intervalTo = null
        presenter.getServerTime()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerPlaybackBinding.inflate(inflater, container, false)

        binding.dateTextView.setOnClickListener { selectDate() }
        binding.fromTextView.setOnClickListener { selectIntervalFrom() }
        binding.fromTimeTextView.setOnClickListener { selectIntervalFrom() }
        binding.toTimeTextView.setOnClickListener { selectIntervalTo() }
        binding.toTextView.setOnClickListener { selectIntervalTo() }

        binding.requestButton.setOnClickListener {
            enableExecuteButton(false)
            showLoader(true)
            // The end sent is the smaller of intervalTo and server now, e.g. an end of
            // 23:59:59.999 with server time 14:30 sends 14:30. The button stays disabled and the
            // loader stays visible until playBackOk or playBackError.
            presenter.loadPlayback(unit!!, intervalFrom!!, if (intervalTo!! <= serverTime!!.timeInMs) intervalTo!! else serverTime!!.timeInMs,
                    selectedId!!)
        }

        binding.cameraView.setOnClickListener {
            presenter.showCameraSelectorDialog(unit!!.videoSettings!!, selectedId!!, this)
        }
        enableExecuteButton(true)
        // Picks a default camera when the view is first built.
        updateSelectCameraButton(false, binding.root)
        return binding.root
    }

    /**
     * The button is enabled only if at least one camera isAvailable. With none, progressFrame is
     * shown and the inner progress is hidden.
     */
    override fun update(active: Boolean) {
        if (activity != null && active) {
            val empty = unit?.videoSettings?.cameras?.filter {
                it.isAvailable
            }.isNullOrEmpty()
            enableExecuteButton(!empty)
            if (view == null) {
                return
            }
            binding.progressFrame.visibility = if (empty) View.VISIBLE else View.GONE
            binding.progress.visibility = if (empty) View.GONE else View.VISIBLE
            updateSelectCameraButton(false, binding.root)
        }
    }

    override fun onCameraSelectorUpdate(selectedId: Int, name: String) {
        this.selectedId = selectedId
        this.cameraName = name
        view?.apply { updateSelectCameraButton(true, this) }
    }

    /**
     * A blank name falls back to the R.string.cam text followed by selectedId.
     */
    private fun getCamName(name: String?): String {
        return if (name.isNullOrBlank()) {
            "${activity?.getString(R.string.cam)} " + "$selectedId"
        } else {
            name
        }
    }

    /**
     * When true, it just shows the name chosen in the dialog. Otherwise it reconciles the
     * selection with the available cameras: none clears it, an id that is no longer available is
     * replaced by the first available camera, and a still valid one only refreshes its name.
     */
    private fun updateSelectCameraButton(runAfterSelectDialog: Boolean, view: View) {
        if (runAfterSelectDialog) {
            binding.cameraView.setSubtitle(getCamName(cameraName))
            return
        }
        val availableCameras = unit?.videoSettings?.cameras?.filter {
            it.isAvailable
        }
        if (availableCameras.isNullOrEmpty()) {
            selectedId = null
            cameraName = null
            binding.cameraView.setSubtitle("")
            return
        }
        val firstOrNull = availableCameras.firstOrNull { it.id == selectedId }
        if (firstOrNull == null) {
            selectedId = availableCameras.first().id
            cameraName = availableCameras.first().name
            binding.cameraView.setSubtitle(getCamName(cameraName))
        } else {
            val updatedName = getCamName(firstOrNull.name)
            if (cameraName != updatedName) {
                cameraName = updatedName
                binding.cameraView.setSubtitle(updatedName)
            }
        }
    }

    override fun dateChanged(selectedTimeInMillis: Long) {
        setDate(selectedTimeInMillis)
    }

    /**
     * Moving the start past the end pushes the end forward to match, e.g. end 10:00 and new start
     * 11:00 gives end 11:00. A new end is not checked here, but showTimePicker passes intervalFrom
     * as its lower bound.
     */
    override fun timeChanged(isFrom: Boolean, selectedTimeInMillis: Long) {
        if (isFrom) {
            setFromTime(selectedTimeInMillis, true)
            if (intervalTo != null && intervalTo!! < selectedTimeInMillis) {
                setToTime(selectedTimeInMillis, true)
            }
        } else {
            setToTime(selectedTimeInMillis, true)
        }
    }

    /**
     * Pickers open only once the bounds exist, which is after server time has arrived.
     */
    private fun selectDate() {
        if (intervalFrom != null) {
            dateAndTime.timeInMillis = intervalFrom!!
            showDatePicker()
        }
    }

    private fun selectIntervalFrom() {
        if (intervalFrom != null) {
            dateAndTime.timeInMillis = intervalFrom!!
            showTimePicker(true)
        }
    }

    private fun selectIntervalTo() {
        if (intervalTo != null) {
            dateAndTime.timeInMillis = intervalTo!!
            showTimePicker(false)
        }
    }

    /**
     * Without isFromPicker the time is cut back to the start of the day in the server zone; a
     * picker value is kept exactly.
     */
    fun setFromTime(timeInMillis: Long, isFromPicker: Boolean) {
        intervalFrom = Calendar.getInstance(serverTime!!.timeZone).apply {
            this.timeInMillis = timeInMillis
            if (!isFromPicker) {
                this[Calendar.HOUR_OF_DAY] = 0
                this[Calendar.MINUTE] = 0
                this[Calendar.SECOND] = 0
                this[Calendar.MILLISECOND] = 0
            }
        }.timeInMillis
        if (view == null) {
            return
        }
        binding.fromTimeTextView.text = TIME_SEPARATOR + TimeUtils.timeFormat(view!!.context, intervalFrom!!, serverTime!!.timeZone)
    }

    /**
     * Without isFromPicker the time is pushed to the last millisecond of the day.
     */
    fun setToTime(timeInMillis: Long, isFromPicker: Boolean) {
        intervalTo = Calendar.getInstance(serverTime!!.timeZone).apply {
            this.timeInMillis = timeInMillis
            if (!isFromPicker) {
                this[Calendar.HOUR_OF_DAY] = 23
                this[Calendar.MINUTE] = 59
                this[Calendar.SECOND] = 59
                this[Calendar.MILLISECOND] = 999
            }
        }.timeInMillis
        if (view == null) {
            return
        }
        binding.toTimeTextView.text = TIME_SEPARATOR + TimeUtils.timeFormat(view!!.context, intervalTo!!, serverTime!!.timeZone)
    }

    fun setDate(timeInMillis: Long) {
        val calendar = Calendar.getInstance(serverTime!!.timeZone).apply {
            this.timeInMillis = timeInMillis
        }
        // This variant, with false, feeds the fullscreen title, while dateTextView gets the
        // default form.
        simpleDateString = TimeUtils.dayOfWeekDateFormat(view?.context!!, calendar.timeInMillis, serverTime!!.timeZone, false)
        if (view == null) {
            return
        }
        binding.dateTextView.text = TimeUtils.dayOfWeekDateFormat(view?.context!!, calendar.timeInMillis,
                serverTime!!.timeZone)
        if (intervalFrom != null) {
            // Moves the start of the interval onto the picked day while keeping its time of day.
            // Year, month and day of month are all copied from the picked date.
            intervalFrom = Calendar.getInstance(serverTime!!.timeZone).apply {
                this.timeInMillis = intervalFrom!!
                set(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
            }.timeInMillis
        }
        // The end is moved to the picked day in the same way, keeping its time of day.
        if (intervalTo != null) {
            intervalTo = Calendar.getInstance(serverTime!!.timeZone).apply {
                this.timeInMillis = intervalTo!!
                set(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
            }.timeInMillis
        }
    }

    override fun enableExecuteButton(enableExecuteButton: Boolean) {
        if (view == null) {
            return
        }
        binding.requestButton.isEnabled = enableExecuteButton
        // A disabled button is drawn at half opacity.
        binding.requestButton.alpha = if (enableExecuteButton) 1f else 0.5f
    }

    override fun showLoader(needToShowLoader: Boolean) {
        if (view == null) {
            return
        }
        if (needToShowLoader) {
            binding.progressFrame.visible()
        } else {
            binding.progressFrame.gone()
        }
    }

    override fun playBackError() {
        showLoader(false)
        enableExecuteButton(true)
        // Falls back to an empty message when resources are unavailable.
        val error = resources?.getString(R.string.error_playback_load_interval) ?: ""
        showErrorAlert(error)
    }

    override fun playBackOk(videoTimeline: VideoTimelineDomain) {
        showLoader(false)
        enableExecuteButton(true)
        // The title joins the camera name and the date, e.g. "Front, " followed by
        // simpleDateString.
        presenter.showFullscreen(videoTimeline, unit!!.id, selectedId!!, cameraName + ", " + simpleDateString)
    }

    private fun showDatePicker() {
        // Difference between the device and server time zone offsets
        val correction = Calendar.getInstance().timeZone.rawOffset - serverTime!!.timeZone.rawOffset
        // The picker's upper limit is server now minus the offset difference. For example, with
        // the device at UTC+3 and the server at UTC+0, correction is 10,800,000 ms. rawOffset
        // ignores daylight saving.
        presenter.showDatePicker(dateAndTime, serverTime!!.timeInMs - correction, this)
    }

    /**
     * For the start only an upper limit (server now) is given, and only if an end exists. For the
     * end, the start is the lower limit and server now the upper one, both shifted by correction.
     */
    private fun showTimePicker(isFrom: Boolean) {
        val correction = Calendar.getInstance().timeZone.rawOffset - serverTime!!.timeZone.rawOffset
        var fromTime: Long? = null
        var toTime: Long? = null
        if (isFrom) {
            if (intervalTo != null) {
                toTime = serverTime!!.timeInMs - correction
            }
        } else {
            if (intervalFrom != null) {
                fromTime = intervalFrom!! - correction
                toTime = serverTime!!.timeInMs - correction
            }
        }
        presenter.showTimePicker(dateAndTime, isFrom, fromTime, toTime, this)
    }

    /**
     * Delegates cancelling the pending playback load to the presenter.
     */
    fun stopRequest() {
        presenter.abortRequest()
    }
}
