package com.jalberix.wialon.presentation.video.unitvideo.playback

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.AttributeSet
import android.view.AbsSavedState
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.VideoTimelineDomain
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.absX
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.visible
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

const val TIMELINE_STEP = 42L

class TimelineView : ConstraintLayout {

    private var domainData: VideoTimelineDomain? = null
    private var startTimeSeconds = 0L
    private var endTimeSeconds = 0L
    private val mainHandler = Handler(Looper.getMainLooper())
    private var currTimeDelta = 0f
    private var floatProgress = 0f

    private var fullDurationSec = 0L

    var debounceFactor = 1500L

    private var startTimeToSave: Long? = null
    private var durationToSave: Long? = null

    private var translation = 0f
    private var isCutMode = false

    var onStartDragListener: (() -> Unit)? = null
    var onStopDragListener: ((time: Long) -> Unit)? = null
    var onPlaybackStepListener: ((time: Long) -> Unit)? = null
    var onTimelineFinishListener: (() -> Unit)? = null

    private lateinit var segmentsView: SegmentsView
    private lateinit var seekBarBack: AppCompatSeekBar
    private lateinit var seekBar: AppCompatSeekBar
    lateinit var currentTimeView: TextView
    private lateinit var startTime: TextView
    private lateinit var endTime: TextView
    private lateinit var slidingView: SlidingWindowView
    private lateinit var barTimeView: TextView
    private lateinit var segmentsFrame: ConstraintLayout
    private lateinit var selectedDurationTextView: AppCompatTextView

    private var seekbarChangeListener: SeekBar.OnSeekBarChangeListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        _inflate(R.layout.view_timeline, true)
        segmentsView = requireViewById(R.id.segmentsView)
        seekBarBack = requireViewById(R.id.seekBarBack)
        seekBar = requireViewById(R.id.seekBar)
        currentTimeView = requireViewById(R.id.currentTimeView)
        startTime = requireViewById(R.id.startTime)
        endTime = requireViewById(R.id.endTime)
        slidingView = requireViewById(R.id.slidingView)
        barTimeView = requireViewById(R.id.barTimeView)
        segmentsFrame = requireViewById(R.id.segmentsFrame)
        selectedDurationTextView = requireViewById(R.id.selectedDurationTextView)
        // The back seekbar only mirrors the front one, so its touches are swallowed.
        seekBarBack.setOnTouchListener { _, _ -> true }
        setSlidingListener()

        seekbarChangeListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, progressValue: Int, p2: Boolean) {
                // The two-argument setProgress without animation exists only from API 24.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    seekBarBack.setProgress(progressValue, false)
                } else {
                    seekBarBack.progress = progressValue
                }
                moveCurrentTimeChip(progressValue)
                currentTimeSec = calcTime(progressValue.toLong())
                currentTimeView.text = formatTime(currentTimeSec)
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
                onStartDragListener?.invoke()
                stopMoving()
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                // Progress maps linearly onto the range; e.g. progress 50000 on a 600 s timeline
                // is startTimeSeconds + 300.
                val seconds = (p0!!.progress.toFloat() / SEEKBAR_MAX_VALUE * fullDurationSec).toLong() + startTimeSeconds
                floatProgress = p0.progress.toFloat()

                // The stop callback is delayed by debounceFactor ms so rapid drags report only the
                // last position; stopMoving cancels a pending report when a new drag starts.
                debounceHandler = Handler(Looper.getMainLooper())
                debounceHandler?.postDelayed({ onStopDragListener?.invoke(seconds) }, debounceFactor)
            }
        }

        seekBar.setOnSeekBarChangeListener(seekbarChangeListener)
    }

    fun jumpToAndGetTime(progressValue: Int): Long {
        stopMoving()
        seekBar.progress = progressValue
        floatProgress = seekBar.progress.toFloat()
        moveCurrentTimeChip(progressValue)
        currentTimeSec = calcTime(progressValue.toLong())
        currentTimeView.text = formatTime(currentTimeSec)

        return (seekBar.progress.toFloat() / SEEKBAR_MAX_VALUE * fullDurationSec).toLong() + startTimeSeconds
    }

    override fun onSaveInstanceState(): Parcelable {
        stopMoving()

        return Bundle().apply {
            putParcelable("timelineState", super.onSaveInstanceState())
            // Null values are stored as 0 and come back as 0, not null.
            putLong("startTimeToSave", startTimeToSave ?: 0L)
            putLong("currentTimeSec", currentTimeSec)
            putLong("durationToSave", durationToSave ?: 0L)
            putLong("startTimeSeconds", startTimeSeconds)
            putLong("endTimeSeconds", endTimeSeconds)
            putLong("cutModeStartTime", cutModeStartTime)
            putLong("cutModeEndTime", cutModeEndTime)
            putFloat("currTimeDelta", currTimeDelta)
            putFloat("translation", translation)
            putFloat("floatProgress", floatProgress)
            putBoolean("isCutMode", isCutMode)
            putLong("fullDurationSec", fullDurationSec)
            putFloat("leftBarValue", leftBarValue)
            putFloat("rightBarValue", rightBarValue)
            putFloat("dX", dX)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            startTimeToSave = state.getLong("startTimeToSave")
            durationToSave = state.getLong("durationToSave")
            currentTimeSec = state.getLong("currentTimeSec")
            startTimeSeconds = state.getLong("startTimeSeconds")
            endTimeSeconds = state.getLong("endTimeSeconds")
            cutModeStartTime = state.getLong("cutModeStartTime")
            cutModeEndTime = state.getLong("cutModeEndTime")
            currTimeDelta = state.getFloat("currTimeDelta")
            translation = state.getFloat("translation")
            floatProgress = state.getFloat("floatProgress")
            fullDurationSec = state.getLong("fullDurationSec")
            leftBarValue = state.getFloat("leftBarValue")
            rightBarValue = state.getFloat("rightBarValue")
            dX = state.getFloat("dX")
            isCutMode = state.getBoolean("isCutMode")

            // Restoration is deferred by 100 ms so child views have been measured;
            // moveCurrentTimeChip and enableCutMode read view widths that are zero before layout.
            Handler(Looper.getMainLooper()).postDelayed({
                setProgressToSeekbarsQuietly(floatProgress.roundToInt())
                moveCurrentTimeChip(floatProgress.roundToInt())
                if (isCutMode) enableCutMode()
            }, 100L)

            super.onRestoreInstanceState(state.getParcelable<AbsSavedState>("timelineState"))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    var isLandscape = false
        set(value) {
            segmentsFrame.layoutParams.height = if (value && !isCutMode) dpToPx(24f) else dpToPx(60f)

            if (isCutMode) {
                seekBarBack.layoutParams.height = dpToPx(85f)
                seekBarBack.setThumb(seekBarBack.resources.getDrawable(R.drawable.vertical_line_85, null))
            } else {
                if (value) {
                    seekBarBack.layoutParams.height = dpToPx(24f)
                } else {
                    seekBarBack.layoutParams.height = dpToPx(60f)
                    seekBarBack.setThumb(seekBarBack.resources.getDrawable(R.drawable.vertical_line_60, null))
                }
            }
            requestLayout()
            field = value
        }

    var currentTimeSec: Long = 0L
        set(value) {
            onPlaybackStepListener?.invoke(value)
            field = value
        }

    private var debounceHandler: Handler? = null

    fun stopMoving() {
        mainHandler.removeCallbacksAndMessages(null)
        debounceHandler?.removeCallbacksAndMessages(null)
        debounceHandler = null
    }

    /**
     * Maps an absolute time to seekbar progress 0..100000, clamped at both ends; e.g. the midpoint
     * of the range gives 50000. Requires setData to have run.
     */
    private fun getProgressForTime(time: Long): Float = when {
        time <= domainData!!.startTime -> 0f
        time >= domainData!!.endTime -> 100000f
        else -> (100000f / (domainData!!.endTime - domainData!!.startTime)) * (time - domainData!!.startTime)
    }

    /**
     * Returns the earliest segment start after the given time, or the timeline end when the time
     * lies past every segment, otherwise null. maxBy throws if there are no segments.
     */
    private fun getNextStartTimeToJump(progress: Long): Long? {
        return domainData!!.timelineSegments
            .sortedBy { it.startTime }
            .firstOrNull { progress < it.startTime }?.startTime
            ?: domainData!!.timelineSegments.maxBy { it.endTime }.takeIf { progress > it.endTime }
            ?.run { domainData!!.endTime }
    }

    /**
     * Segment bounds are inclusive, so a time exactly on a start or end counts as covered. An
     * empty segment list makes every time empty.
     */
    private fun isOnEmpty(progress: Long): Boolean {
        var isOnEmptyTimeline = true
        domainData!!.timelineSegments.forEach {
            val start = it.startTime
            val end = it.endTime
            if (progress in start..end) {
                isOnEmptyTimeline = false
            }
        }
        return isOnEmptyTimeline
    }

    fun setData(domainData: VideoTimelineDomain) {
        this.domainData = domainData
        startTimeSeconds = domainData.startTime
        endTimeSeconds = domainData.endTime
        currentTimeSec = startTimeSeconds
        // All progress/time conversions divide by this; a zero-length range yields infinite or NaN
        // values.
        fullDurationSec = (endTimeSeconds - startTimeSeconds)

        startTime.text = formatTime(startTimeSeconds)
        endTime.text = formatTime(endTimeSeconds)
        currentTimeView.text = formatTime(startTimeSeconds)

        segmentsView.drawSegments(
            segments = domainData.timelineSegments.map { Pair(it.startTime, it.endTime) },
            startTime = domainData.startTime,
            endTime = domainData.endTime
        )
    }

    fun getCurrentProgress() = seekBar.progress

    /**
     * The listener is detached while setting progress so the change fires neither
     * onProgressChanged nor onPlaybackStepListener.
     */
    private fun setProgressToSeekbarsQuietly(progress: Int) {
        seekBarBack.progress = progress
        seekBar.setOnSeekBarChangeListener(null)
        seekBar.progress = progress
        seekBar.setOnSeekBarChangeListener(seekbarChangeListener)
    }

    fun startMoving() {
        // One playback step advances progress by SEEKBAR_MAX_VALUE * 0.042 / fullDurationSec; e.g.
        // a 600 s timeline gives 100000 * 0.042 / 600 = 7 progress units per 42 ms tick, so real
        // time and timeline stay in step because DEFAULT_DELAY equals TIMELINE_STEP.
        val deltaFull = fullDurationSec / (DEFAULT_DELAY.toFloat() / 1000)
        val progressPerDelay = SEEKBAR_MAX_VALUE / deltaFull

        if (!isCutMode) {
            mainHandler.post(object : Runnable {
                override fun run() {
                    // When playback sits in a gap between segments, progress jumps to the next
                    // segment start, or to the timeline end once past the last segment, before the
                    // normal step is added.
                    if (isOnEmpty(currentTimeSec)) {
                        getNextStartTimeToJump(currentTimeSec)?.let {
                            getProgressForTime(it).also { progress ->
                                floatProgress = progress
                            }
                        }
                    }

                    floatProgress += progressPerDelay
                    seekBar.progress = floatProgress.roundToInt()

                    // Reaching the end resets the timeline to its start through stopIfEnd instead
                    // of posting another tick.
                    if (floatProgress >= SEEKBAR_MAX_VALUE) {
                        stopIfEnd()
                    } else {
                        mainHandler.postDelayed(this, TIMELINE_STEP)
                    }
                }
            })
        } else {
            mainHandler.post(object : Runnable {
                override fun run() {
                    // In cut mode the seekbar is hidden, so time advances through currTimeDelta in
                    // seconds (0.042 per tick) and the segment strip scrolls under a fixed centre
                    // marker.
                    currTimeDelta += TIMELINE_STEP.toFloat() / 1000
                    setCurrentTimeAndStartEnd()
                    moveSegment()

                    // The effective time is currentTimeSec plus the rounded delta; currentTimeSec
                    // itself only changes when a gap is skipped.
                    val newProgress = currentTimeSec + currTimeDelta.roundToLong()

                    if (isOnEmpty(newProgress)) {
                        getNextStartTimeToJump(newProgress)?.let { startTime ->
                            val shift = -(segmentsView.width.toFloat() / fullDurationSec * (startTime - startTimeSeconds))
                            val newX = shift + ((segmentsView.parent as ConstraintLayout).width - dpToPx(32f)) / 2

                            translation = newX

                            segmentsView.animate()
                                .translationX(translation)
                                .setDuration(300L)
                                .start()


                            // Folding the jump into currentTimeSec and zeroing the delta keeps
                            // currentTimeSec + currTimeDelta equal to the new time.
                            currentTimeSec = startTime
                            currTimeDelta = 0f
                        }
                    }

                    // floatProgress does not change inside this loop, so this check only ends
                    // cut-mode playback if progress was already at the maximum.
                    if (floatProgress >= SEEKBAR_MAX_VALUE) {
                        stopIfEnd()
                    } else {
                        mainHandler.postDelayed(this, TIMELINE_STEP)
                    }
                }
            })
        }
    }

    fun stopIfEnd() {
        stopMoving()
        onTimelineFinishListener?.invoke()
        setProgressToSeekbarsQuietly(0)
        currentTimeSec = startTimeSeconds
        currTimeDelta = 0f
        currentTimeView.text = formatTime(startTimeSeconds)
        moveCurrentTimeChip(0)
        floatProgress = 0f
    }

    /**
     * Shifts the segments to the left by one playback step.
     */
    fun moveSegment() {
        // Pixels per 42 ms tick: strip width divided by the number of ticks in the whole range.
        val movingSpeed = segmentsView.width / (fullDurationSec / (DEFAULT_DELAY.toFloat() / 1000))
        translation = segmentsView.translationX - movingSpeed
        segmentsView.translationX = translation
    }

    private var cutModeStartTime = 0L
    private var cutModeEndTime = 0L

    /**
     * Cut mode shows a fixed window of 30 s before and 30 s after the current time.
     */
    private fun setCurrentTimeAndStartEnd() {
        val time = currentTimeSec + currTimeDelta.roundToLong()
        onPlaybackStepListener?.invoke(time)
        currentTimeView.text = formatTime(time)

        cutModeStartTime = time - CUTMODE_INTERVAL_FROM
        startTime.text = formatTime(cutModeStartTime)

        cutModeEndTime = time + CUTMODE_INTERVAL_TO
        endTime.text = formatTime(cutModeEndTime)
    }

    fun enableCutMode() {
        // Order matters: skipping a gap first makes the cut window centre on recorded video, and
        // stopMoving follows so no tick alters the time afterwards.
        jumpToNextIntervalIfNeeded()
        setCurrentTimeAndStartEnd()
        stopMoving()

        isCutMode = true
        startTimeToSave = cutModeStartTime
        selectedDurationTextView.visibility = VISIBLE
        updateDurationTextView()

        seekBar.invisible()
        slidingView.visible()

        seekBarBack.progress = SEEKBAR_MAX_VALUE / 2
        seekBarBack.layoutParams.height = dpToPx(85f)
        seekBarBack.setThumb(seekBarBack.resources.getDrawable(R.drawable.vertical_line_85, null))

        moveCurrentTimeChip(seekBarBack.progress)

        segmentsView.apply {
            // The strip is widened so that the 60 s cut window spans the original width; e.g. a
            // 600 s range makes it ten times wider.
            layoutParams.width = (segmentsView.width * (fullDurationSec.toFloat() / CUT_MODE_INTERVAL_SUMMARY)).toInt()
            drawSegments(domainData!!.timelineSegments.map { Pair(it.startTime, it.endTime) }, domainData!!.startTime, domainData!!.endTime)
            requestLayout()

            // Posted so the translation uses the new width after layout.
            this@TimelineView.post {
                val shift = segmentsView.width.toFloat() / fullDurationSec * (currentTimeSec - startTimeSeconds)
                val centerSlider = seekBarBack.width / 2
                val trans = -shift + centerSlider

                segmentsView.translationX = trans
            }
        }

        requestLayout()

        segmentsView.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        stopMoving()
                        // Stores the offset between the view's left edge and the finger so the
                        // strip moves with the finger rather than snapping to it.
                        dX = view.x - event.rawX
                    }

                    MotionEvent.ACTION_UP -> {
                        onStopDragListener?.invoke(currentTimeSec + currTimeDelta.roundToLong())
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val maxValue = segmentsFrame.width.toFloat() - dpToPx(32f)

                        // Lower bound keeps the strip's end from scrolling past the frame; it is
                        // never above zero.
                        val minValue: Float = (maxValue - view.width - (view.width.toFloat() / fullDurationSec * CUTMODE_INTERVAL_FROM))
                            .coerceAtMost(0f)

                        val finalX = (event.rawX + dX).coerceIn(minValue, maxValue / 2)

                        // Converts the pixel drag into seconds and adds it to the delta; dragging
                        // left (negative shift) moves time forward.
                        val deltaCurTimeSec = -(fullDurationSec.toFloat() / view.width * (finalX - (segmentsView.translationX)))
                        currTimeDelta += deltaCurTimeSec
                        setCurrentTimeAndStartEnd()

                        segmentsView.translationX = finalX
                    }
                }

                return true
            }
        })
    }

    private fun jumpToNextIntervalIfNeeded() {
        if (isOnEmpty(currentTimeSec)) {
            var nextTimeToJump: Long? = null

            for (segment in domainData!!.timelineSegments.sortedBy { it.startTime }) {
                if (currentTimeSec < segment.startTime) {
                    nextTimeToJump = segment.startTime
                    break
                }
            }

            if (currentTimeSec > domainData!!.timelineSegments.maxBy { it.endTime }.endTime) {
                domainData!!.timelineSegments.maxBy { it.endTime }.run {
                    nextTimeToJump = endTime
                }
            }

            nextTimeToJump?.let {
                val endProgress = getProgressForTime(it)
                floatProgress = endProgress

                seekBar.progress = endProgress.roundToInt()
            }
        }
    }

    fun disableCutMode() {
        stopMoving()

        isCutMode = false
        startTimeToSave = null
        durationToSave = null
        currTimeDelta = 0f
        leftBarValue = 0f
        rightBarValue = 1f

        startTime.text = formatTime(startTimeSeconds)
        endTime.text = formatTime(endTimeSeconds)

        // Returns both seekbars to the progress reached before cut mode without firing the change
        // listener.
        setProgressToSeekbarsQuietly(floatProgress.toInt())
        moveCurrentTimeChip(floatProgress.toInt())

        seekBar.visible()

        seekBarBack.apply {
            layoutParams.height = dpToPx(60f)
            setThumb(seekBarBack.resources.getDrawable(R.drawable.vertical_line_60, null))
        }

        slidingView.run {
            gone()
            reset()
        }

        segmentsView.apply {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            drawSegments(domainData!!.timelineSegments.map { Pair(it.startTime, it.endTime) }, domainData!!.startTime, domainData!!.endTime)
            requestLayout()
            translationX = 0f
            setOnTouchListener { _, _ -> true }
        }

        currentTimeView.run {
            visible()
            text = formatTime(currentTimeSec)
        }

        selectedDurationTextView.visibility = GONE
    }

    private fun calcTime(progress: Long): Long {
        // Inverse of getProgressForTime: e.g. progress 25000 on a 600 s range is startTimeSeconds
        // + 150.
        return startTimeSeconds + (fullDurationSec.toFloat() / SEEKBAR_MAX_VALUE * progress).roundToLong()
    }

    private fun formatTime(time: Long): String {
        // Times are epoch seconds shown in the data's time zone when one is given, otherwise the
        // device default.
        val simpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        domainData?.timeZone?.let {
            simpleDateFormat.timeZone = it
        }
        return simpleDateFormat.format(Date(time * 1000))
    }

    private fun moveCurrentTimeChip(progress: Int) {
        val length = seekBarBack.width
        val offset = paddingStart.toFloat()
        val addOffset = segmentsFrame.paddingStart * 2

        // X position on screen of the progress point; the chip is centred on it unless that would
        // push it past either edge, where it is pinned to the edge.
        val offsetTime = absX(seekBarBack) + (seekBarBack.width * progress) / SEEKBAR_MAX_VALUE

        val timeDelta = currentTimeView.width.toFloat() / 2

        val leftX = (offsetTime - timeDelta)
        val rightX = offsetTime + timeDelta

        val maxLeft = offset

        if (leftX >= maxLeft && rightX <= (offset + length + addOffset)) {
            currentTimeView.x = leftX.toFloat()
        } else if (leftX < maxLeft)
            currentTimeView.x = maxLeft
        else
            currentTimeView.x = length.toFloat() + offset + addOffset - currentTimeView.width
    }

    private var leftBarValue = 0f

    private var rightBarValue = 1f

    private var dX = 0f

    private fun setSlidingListener() {
        slidingView.run {
            reset()
            listener = object : SlidingWindowView.Listener {
                override fun onDragRangeBarStart(leftOrRightBar: Int, leftBarValue: Float, rightBarValue: Float) {
                    barTimeView.apply {
                        alpha = 0f
                        visibility = VISIBLE

                        if (leftOrRightBar == 0) {
                            startTimeToSave = calcSliderTime(leftBarValue)
                            text = formatTime(startTimeToSave!!)
                        } else {
                            text = formatTime(calcSliderTime(rightBarValue))
                        }

                        animate()
                            .alpha(1f)
                            .setDuration(DURATION_MS.toLong())
                            .start()
                    }
                }

                override fun onDragRangeBar(leftOrRightBar: Int, leftBarValue: Float, rightBarValue: Float): Boolean {
                    this@TimelineView.leftBarValue = leftBarValue
                    this@TimelineView.rightBarValue = rightBarValue

                    val sliderValue = if (leftOrRightBar == 0) leftBarValue else rightBarValue

                    val minValue = segmentsFrame.width
                    val minMarginStart = absX(segmentsFrame).toFloat()

                    // The SLIDER_MAX_VALUE factors cancel, so this is the slider fraction times
                    // the frame width plus the frame's screen offset.
                    val leftBarMoveX = sliderValue * SLIDER_MAX_VALUE * minValue / SLIDER_MAX_VALUE + minMarginStart
                    val timeDelta = barTimeView.width.toFloat() / 2

                    val leftX = (leftBarMoveX - timeDelta)
                    val rightX = leftBarMoveX + timeDelta

                    val maxLeft = minMarginStart

                    barTimeView.x = when {
                        leftX >= maxLeft && rightX <= (paddingStart + minValue) -> leftX
                        leftX < maxLeft -> minMarginStart
                        else -> minValue + paddingStart - barTimeView.width.toFloat()
                    }

                    barTimeView.text = formatTime(calcSliderTime(sliderValue))
                    updateDurationTextView()

                    return true
                }

                override fun onDragRangeBarEnd(leftOrRightBar: Int, leftBarValue: Float, rightBarValue: Float) {
                    barTimeView.apply {
                        alpha = 1f
                        animate()
                            .alpha(0f)
                            .setDuration(DURATION_MS.toLong())
                            .withEndAction { barTimeView.setVisibility(GONE) }
                            .start()
                    }
                }
            }
        }
    }

    /**
     * Slider value 0..1 maps onto the cut window; e.g. 0.5 is the window's centre time.
     */
    private fun calcSliderTime(sliderValue: Float): Long {
        return cutModeStartTime + ((cutModeEndTime - cutModeStartTime) * sliderValue).roundToLong()
    }

    private fun updateDurationTextView() {
        // Selected span from the two bar fractions over the 60 s window; e.g. bars at 0.25 and
        // 0.75 give 30 s.
        val from = cutModeStartTime.toDouble() + CUT_MODE_INTERVAL_SUMMARY * leftBarValue
        val to = cutModeStartTime + (CUT_MODE_INTERVAL_SUMMARY * rightBarValue).roundToLong()

        selectedDurationTextView.text = "${context.getString(R.string.duration)} ${context.getString(R.string.seconds, (to - from).roundToInt().toString())}"
    }

    fun saveInterval(callback: (timeMsec: Double, timeFromMsec: Double, duration: Int) -> Unit) {
        // Despite the names, these values are in seconds, not milliseconds.
        val timeMsec = currTimeDelta.toDouble() + currentTimeSec

        val from = cutModeStartTime.toDouble() + CUT_MODE_INTERVAL_SUMMARY * leftBarValue
        val to = cutModeStartTime + (CUT_MODE_INTERVAL_SUMMARY * rightBarValue).roundToLong()

        val timeToSaveSeconds = (to - from).toDouble()
        val startTimeToSaveSeconds = from.toDouble()

        callback(timeMsec, startTimeToSaveSeconds, timeToSaveSeconds.roundToInt())
    }
}

const val SEEKBAR_MAX_VALUE = 100000
private const val SLIDER_MAX_VALUE = 100000
private const val DURATION_MS = 500
private const val CUTMODE_INTERVAL_FROM = 30 // sec
private const val CUTMODE_INTERVAL_TO = 30 // sec
const val CUT_MODE_INTERVAL_SUMMARY = CUTMODE_INTERVAL_FROM + CUTMODE_INTERVAL_TO // sec
private const val DEFAULT_DELAY = 42 //ms
