/*
 * Plays one recorded video file full screen, keeps a timeline view moving in step with playback,
 * and shows a draggable mini map with the unit's position at the current playback time. The
 * constructors store the file and unit models, and onCreateView inflates the binding and wires the
 * controls. onNewViewStateInstance handles a fresh start and onRestoreViewState handles
 * recreation; both build the map and hand initVideoPlayer a callback that seeks and may start
 * playback. Timeline steps ask the presenter for a position, and onUpdateUnit draws it on the
 * child map. Playback state (isPaused, timeToStart, timelineProgress) is written to args in
 * onSaveViewState and read back on restore.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerFullscreenVideoFilesBinding
import com.jalberix.wialon.domain.entities.TimelineSegmentDomain
import com.jalberix.wialon.domain.entities.VideoTimelineDomain
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.VideoFilesModel
import com.jalberix.wialon.presentation.support.animateIn
import com.jalberix.wialon.presentation.support.animateOut
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.fitVideoCenterInside
import com.jalberix.wialon.presentation.support.getDimenPx
import com.jalberix.wialon.presentation.support.hideStatusBars
import com.jalberix.wialon.presentation.support.hideSystemBars
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.showSystemUI
import com.jalberix.wialon.presentation.support.visible
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Also acts as the child map's OnMapReadyListener, so it can configure that map once it is ready.
 */
class VideoFilesFullScreenController : BaseViewStateController<VideoFilesFullScreenContract.ContractView, VideoFilesFullScreenContract.Presenter, VideoFilesFullScreenState>, VideoFilesFullScreenContract.ContractView, OnMapReadyListener {

    /**
     * Nullable because the Bundle constructor reads it back from args; later code dereferences it
     * with !!.
     */
    private var videoFilesModel: VideoFilesModel? = null
    private var unitModel: UnitModel? = null

    var eventTime: Long? = null

    /**
     * Absolute timeline time in seconds, the same unit as eventTime. It is set by timeline drags
     * and playback steps, reset to eventTime when the timeline finishes, and saved into args.
     */
    private var timeToStart: Long = 0
    /**
     * Offset between the touched view's position and the raw touch point, recorded on ACTION_DOWN
     * so the map does not jump under the finger while it is dragged.
     */
    private var dX = 0f
    private var dY = 0f
    private var lastAction = 0
    private var isDragging = false

    /**
     * Progress value passed in from the preview. seekToProgress turns it into a time with
     * timelineView.jumpToAndGetTime.
     */
    private var timelineProgress = 0

    /**
     * Decides whether the mini map's vertical range keeps clear of the footer and the timeline.
     */
    private var isControlsVisible = true
    /**
     * Combined with timelineProgress, picks one of three start modes in onNewViewStateInstance.
     */
    private var previewVideoIsStopped = true

    /**
     * Mirrors which of the play and pause icons is showing; only togglePlayButton changes it.
     */
    private var isPaused = false

    private var showMap = true

    private lateinit var binding: ControllerFullscreenVideoFilesBinding

    private var unitMapController: BaseMapController? = null

    /**
     * The first UnitModel received is kept here; later updates only copy their position into it.
     */
    private var unit: UnitModel? = null

    private var isAnimating = false

    constructor(
        videoFilesModel: VideoFilesModel,
        unitModel: UnitModel,
        showMap: Boolean,
        progress: Int,
        previewVideoIsStopped: Boolean
    ) : super() {
        this.videoFilesModel = videoFilesModel
        this.unitModel = unitModel
        this.showMap = showMap
        this.timelineProgress = progress
        this.previewVideoIsStopped = previewVideoIsStopped
        // showMap and the two models go into args so that the Bundle constructor can read them
        // back when Conductor recreates the controller.
        args.putBoolean(KEY_SHOW_MAP, showMap)
        args.putParcelable(KEY_VIDEO_FILE, videoFilesModel)
        args.putParcelable(KEY_UNIT, unitModel)
    }

    /**
     * Conductor calls this constructor when rebuilding the controller after process death. The
     * !! uses of videoFilesModel and unitModel in initToolbar and setVideoControlsListener depend
     * on reading them back here.
     */
    constructor(args: Bundle) : super(args) {
        this.showMap = args.getBoolean(KEY_SHOW_MAP)
        this.videoFilesModel = args.getParcelable(KEY_VIDEO_FILE)
        this.unitModel = args.getParcelable(KEY_UNIT)
    }

    override fun createViewState() = VideoFilesFullScreenState()

    override fun createPresenter() = component.getVideoFilesFullScreenPresenter()

    /**
     * Builds the title "<camera>, <date>". The camera name comes from the camera whose id matches
     * the file's channel; otherwise it falls back to the "cam" string plus the channel number.
     */
    private fun initToolbar() {
        val cameraName =
            unitModel?.videoSettings?.cameras?.firstOrNull { it.id == videoFilesModel!!.channel }
                ?.getValidName(activity!!)
                ?: binding.root.context.getString(R.string.cam) + " " + videoFilesModel!!.channel

        // The date is formatted in the server's time zone when the unit has one, otherwise in the
        // device's default zone.
        val dateFormat: SimpleDateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
        unitModel!!.serverTimeZone?.let {
            dateFormat.timeZone = it
        }

        // eventTime is in seconds, so it is multiplied by 1000 for Date; 1700000000 becomes
        // 1700000000000 ms.
        val date = Date(videoFilesModel!!.eventTime * 1000L)
        val period = "$cameraName, ${dateFormat.format(date)}"

        binding.toolbar.title = period
        // Raises the app bar above its siblings so it draws over the video.
        binding.appBar.bringToFront()

        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
    }

    /**
     * Video and timeline are paused together so the timeline does not move past a frozen video.
     * The view check makes late callbacks do nothing.
     */
    private fun pauseVideo() {
        if (view == null) return
        binding.videoView.pause()
        binding.timelineView.stopMoving()
    }

    private fun resumeVideo() {
        if (view == null) return
        binding.videoView.start()
        binding.timelineView.startMoving()
    }

    private fun setVideoControlsListener() {
        binding.pauseIcon.setOnClickListener {
            // togglePlayButton(true) shows the play icon and sets isPaused before playback stops.
            togglePlayButton(true)
            pauseVideo()
        }
        binding.playIcon.setOnClickListener {
            togglePlayButton(false)
            resumeVideo()
        }

        // When a drag ends, the offset from the start of the file becomes milliseconds: eventTime
        // 1000 and a drop at 1045 give seekTo(45000). The timeline restarts only if the user had
        // not paused.
        binding.timelineView.onStopDragListener = { timeToStart ->
            this.timeToStart = timeToStart
            binding.videoView.seekTo((this.timeToStart - videoFilesModel!!.eventTime).toInt() * 1000)
            if (!isPaused) binding.timelineView.startMoving()
        }

        // Each playback step asks the presenter for the unit position at that time, which moves
        // the map marker as the video plays.
        binding.timelineView.onPlaybackStepListener = { time ->
            presenter?.getPositionForVideo(time)
            timeToStart = time
        }

        // At the end of the timeline the position resets to the start of the file, and the video
        // is paused at 1 ms with the play icon shown.
        binding.timelineView.onTimelineFinishListener = {
            timeToStart = videoFilesModel!!.eventTime
            pauseVideo()
            binding.videoView.seekTo(1)
            togglePlayButton(true)
        }
        binding.timelineView.debounceFactor = 100L
        // The timeline covers eventTime to eventTime + duration as one segment. eventTime 1000
        // with duration 60 gives a single segment from 1000 to 1060.
        binding.timelineView.setData(
            VideoTimelineDomain(
                videoFilesModel!!.eventTime,
                videoFilesModel!!.eventTime,
                videoFilesModel!!.eventTime + videoFilesModel!!.duration,
                listOf(
                    TimelineSegmentDomain(
                        videoFilesModel!!.eventTime,
                        videoFilesModel!!.eventTime + videoFilesModel!!.duration
                    )
                )
            ).apply {
                // Uses the same server time zone as the toolbar date, so both show the same clock.
                timeZone = unitModel!!.serverTimeZone
            }
        )
    }

    /**
     * Removes the error listener, clears the URI, then stops playback. The play icon is shown and
     * the spinner hidden, so the view is left idle.
     */
    private fun stopVideo() {
        if (view == null) return
        togglePlayButton(true)
        binding.videoView.setOnErrorListener(null)
        binding.videoView.setVideoURI(null)
        binding.videoView.stopPlayback()
        binding.progress.visibility = View.GONE
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        stopVideo()
    }

    /**
     * Hides the bars with the timeline and moves the map to the edge of the same half of the
     * border it is in. The test compares the map's center with half the border height minus its
     * bottom margin.
     */
    private fun hideControls() {
        if (view == null) return
        isControlsVisible = false

        binding.appBar.animateOut(ANIMATION_DURATION_MILLIS)
        binding.footer.animateOut(ANIMATION_DURATION_MILLIS)
        binding.timelineView.animateOut(ANIMATION_DURATION_MILLIS)
        // Example: border height 1000 with no margin gives a threshold of 500; a map at y 600 with
        // height 200 has center 700, so it goes to the bottom.
        if (
            binding.mapContainer.y + binding.mapContainer.height / 2 >=
            (binding.mapBorder.measuredHeight - (binding.mapBorder.layoutParams as MarginLayoutParams).bottomMargin) / 2
        ) {
            animateMapContainerY(binding.root.height.toFloat() - binding.mapContainer.height)
        } else {
            animateMapContainerY(0f)
        }
    }

    /**
     * Map and clicker overlay always move to the same y, so the touch target stays over the map.
     */
    private fun animateMapContainerY(y: Float) {
        if (view == null) return
        binding.mapContainer.animate()
            .y(y)
            .setDuration(ANIMATION_DURATION_MILLIS)
            .start()

        binding.mapContainerClicker.animate()
            .y(y)
            .setDuration(ANIMATION_DURATION_MILLIS)
            .start()
    }

    /**
     * Uses the same half-of-border test as hideControls, but places the map so it clears the
     * header and footer once they reappear.
     */
    private fun showControls() {
        if (view == null) return
        isControlsVisible = true

        binding.appBar.animateIn(ANIMATION_DURATION_MILLIS)
        binding.footer.animateIn(ANIMATION_DURATION_MILLIS)
        binding.timelineView.animateIn(ANIMATION_DURATION_MILLIS)
        if (
            binding.mapContainer.y + binding.mapContainer.height / 2 >=
                    (binding.mapBorder.measuredHeight - (binding.mapBorder.layoutParams as MarginLayoutParams).bottomMargin) / 2
        ) {
            // Bottom half: the map sits above the footer and the timeline, with an 8 dp gap.
            animateMapContainerY(
                (binding.root.height - binding.footer.height).toFloat()
                    - binding.mapContainer.height - binding.timelineView.height
                    - dpToPx(8f)
            )
        } else {
            // Top half: the map sits below the footer height plus 8 dp; the footer height also
            // stands for the header's height.
            animateMapContainerY(
                binding.footer.height.toFloat()
                    + dpToPx(8f)
            )
        }
    }

    /**
     * Moves map and clicker to a corner in one linear animation. finalY adds footerHeaderHeight
     * only while controls are visible; callers pass a negative value for bottom corners so the map
     * ends up above the footer.
     */
    private fun animateMapTo(view: View, x: Float, y: Float, footerHeaderHeight: Int) {
        val finalY =
            y + if (isControlsVisible) footerHeaderHeight else 0
        val animatorSet = AnimatorSet()

        val moveY =
            ObjectAnimator.ofFloat(binding.mapContainer, "translationY", binding.mapContainer.y, finalY)

        val moveX =
            ObjectAnimator.ofFloat(binding.mapContainer, "translationX", binding.mapContainer.x, x)

        val moveYClicker =
            ObjectAnimator.ofFloat(binding.mapContainerClicker, "translationY", binding.mapContainerClicker.y, finalY)

        val moveXClicker =
            ObjectAnimator.ofFloat(binding.mapContainerClicker, "translationX", binding.mapContainerClicker.x, x)

        animatorSet.playTogether(moveX, moveY, moveXClicker, moveYClicker)
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.duration = ANIMATION_DURATION_MILLIS
        animatorSet.start()
    }

    private fun setHideControlsListener() {
        // A tap on the video toggles the controls, using the app bar's visibility as the current
        // state. Taps are ignored while isAnimating is set.
        binding.videoView.setOnClickListener {
            if (isAnimating) return@setOnClickListener

            if (binding.appBar.visibility == View.VISIBLE) {
                hideControls()
            } else {
                showControls()
            }
        }
    }

    /**
     * When the map is shown the icon is tinted semi-transparent white, and plain white when it is
     * hidden. showMap is updated so onSaveViewState stores the latest choice.
     */
    private fun toggleMap(context: Context, show: Boolean) {
        if (view == null) return
        if (show) {
            binding.mapIcon.imageTintList =
                ContextCompat.getColorStateList(context, R.color.alpha_white_54)
            binding.mapBorder.animateIn(TOGGLE_MAP_ANIMATION_DURATION_MILLIS)
        } else {
            binding.mapIcon.imageTintList = ContextCompat.getColorStateList(context, R.color.white)
            binding.mapBorder.animateOut(TOGGLE_MAP_ANIMATION_DURATION_MILLIS)
        }
        showMap = show
    }

    /**
     * true means the paused look: play icon visible, pause icon invisible, isPaused set to true.
     */
    private fun togglePlayButton(isPaused: Boolean) {
        if (isPaused) {
            binding.pauseIcon.invisible()
            binding.playIcon.visible()
            this.isPaused = true
        } else {
            binding.pauseIcon.visible()
            binding.playIcon.invisible()
            this.isPaused = false
        }
    }

    /**
     * Positions the map and attaches its touch and click handlers right away. The child map
     * controller is created 300 ms later on the main looper.
     */
    private fun initMap(view: View) {
        initialMapPosition(view)
        setMapTouchListener(view)
        Handler(Looper.getMainLooper()).postDelayed({
            initMapController(binding.mapContainer)
        }, 300)

        setMapClickListeners(view)
    }

    private fun setMapClickListeners(view: View) {
        binding.mapClose.setOnClickListener {
            toggleMap(it.context, false)
        }

        binding.mapIcon.setOnClickListener {
            if (binding.mapBorder != null && binding.mapBorder.visibility == View.VISIBLE) {
                toggleMap(it.context, false)
            } else {
                toggleMap(it.context, true)
            }
        }
    }

    /**
     * The bounds are recalculated on every event from the current size and margins of mapBorder.
     * minY and maxY bound the clicker's top edge, and maxX keeps its right edge inside the border.
     */
    private fun setMapTouchListener(view: View) {
        binding.mapContainerClicker.setOnTouchListener { it, event ->
            val mapBorderParams = binding.mapBorder.layoutParams as MarginLayoutParams

            val minY =
                binding.mapBorder.y - mapBorderParams.topMargin

            val maxY = binding.mapBorder.y + binding.mapBorder.measuredHeight -
                    mapBorderParams.bottomMargin - it.measuredHeight

            val maxX = binding.mapBorder.width - it.width.toFloat()

            val footerHeaderHeight = binding.footer.height
            val timelineHeight = binding.timelineView.height

            // ACTION_DOWN only records the grab offset; nothing moves until ACTION_MOVE.
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    dX = it.x - event.rawX
                    dY = it.y - event.rawY
                    lastAction = MotionEvent.ACTION_DOWN
                    isDragging = true
                }

                // While the controls are visible, the top keeps footer + 8 dp free and the bottom
                // keeps footer + timeline + 8 dp free. With minY 0, footer 100 px and 8 dp equal
                // to 24 px, newY cannot go below 124.
                MotionEvent.ACTION_MOVE -> {
                    var newY = event.rawY + dY
                    var newX = event.rawX + dX
                    val extraSpaceByTop = if (isControlsVisible) {
                        footerHeaderHeight + dpToPx(8f)
                    } else {
                        0
                    }
                    val extraSpaceBottom = if (isControlsVisible) {
                        footerHeaderHeight + timelineHeight + dpToPx(8f)
                    } else {
                        0
                    }
                    if (newY < minY + extraSpaceByTop) {
                        newY = minY + extraSpaceByTop
                    } else if (newY > maxY - extraSpaceBottom) {
                        newY = maxY - extraSpaceBottom
                    }

                    if (newX < 0) {
                        newX = 0f
                    } else if (newX > maxX) {
                        newX = maxX
                    }

                    // Both views move by translation, so the clicker stays over the map while
                    // dragging.
                    listOf(binding.mapContainer, it).forEach { view ->
                        view.translationY = newY
                        view.translationX = newX
                    }
                }

                // The corner is chosen by comparing the clicker's center with half the border's
                // width and height after margins; each combination of isRight and isBottom maps to
                // one corner.
                MotionEvent.ACTION_UP -> {
                    // Snap the map to the nearest corner
                    val mapCenterX = it.x + it.width / 2
                    val mapCenterY = it.y + it.height / 2

                    val isRight =
                        mapCenterX >= (binding.mapBorder.width - mapBorderParams.marginEnd) / 2

                    val isBottom =
                        mapCenterY >= (binding.mapBorder.measuredHeight - mapBorderParams.bottomMargin) / 2

                    // The offset for bottom corners is negative, so while controls are visible
                    // finalY becomes maxY minus footer, timeline and 8 dp.
                    if (isRight && isBottom) {
                        animateMapTo(
                            view,
                            maxX,
                            maxY,
                            -footerHeaderHeight - timelineHeight - dpToPx(8f)
                        )
                    } else if (isRight && !isBottom) {
                        animateMapTo(view, maxX, minY, footerHeaderHeight + dpToPx(8f))
                    } else if (!isRight && isBottom) {
                        animateMapTo(
                            view,
                            0f,
                            maxY,
                            -footerHeaderHeight - timelineHeight - dpToPx(8f)
                        )
                    } else if (!isRight && !isBottom) {
                        animateMapTo(
                            view,
                            0f,
                            minY,
                            footerHeaderHeight + dpToPx(8f)
                        )
                    }

                    isDragging = false

                }
                else -> return@setOnTouchListener true
            }
            // Returning true consumes ACTION_DOWN, which Android requires for this listener to
            // keep receiving the MOVE and UP events of the gesture.
            true
        }
    }

    /**
     * The map's width is a third of the screen width in landscape and a third of the height in
     * portrait. It is placed so its right edge is 16 dp in from the screen's right edge. On a
     * 1080x2340 portrait screen, mapWidth is 780 and x is 1080 - 16 dp - 780.
     */
    private fun initialMapPosition(view: View) {
        val metrics = Resources.getSystem().displayMetrics

        val mapWidth = if (resources!!.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            metrics.widthPixels / 3
        } else {
            metrics.heightPixels / 3
        }

        listOf(
            binding.mapContainer,
            binding.mapContainerClicker
        ).onEach { view ->
            view.x = (metrics.widthPixels - dpToPx(8f) - dpToPx(8f)).toFloat() - mapWidth
            view.y = if (isControlsVisible) activity!!.getDimenPx(R.dimen.footer_size).toFloat() else 0f
            // The clicker's LayoutParams object, with its width changed, is assigned to both
            // views, so they share one width.
            val params = binding.mapContainerClicker.layoutParams
            params.width = mapWidth
            view.layoutParams = params
            view.clipToOutline = true
        }
    }

    /**
     * Configures the child map when it reports ready: mapEnable and the nav button off, zero
     * padding, and the current unit's address shown.
     */
    override fun onMapReady() {
        unitMapController?.let {
            it.mapEnable = false
            it.showNavButton = false
            it.setMapPadding(0, 0, 0, 0)
            it.isShowCurrentUnitAddress = true
        }
    }

    /**
     * In landscape every system bar is hidden, otherwise only the status bar. Orientation follows
     * the sensor while this screen is shown; handleBack sets it back to NOSENSOR and shows the
     * system UI again.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        val isLandscape = resources?.getBoolean(R.bool.is_landscape) ?: false
        binding.timelineView.isLandscape = isLandscape
        if (isLandscape) {
            hideSystemBars(this)
        } else {
            hideStatusBars(this)
        }

        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    /**
     * Updates without a position are dropped. Until initMapController has run, unitMapController
     * is null and only the stored unit is updated.
     */
    override fun onUpdateUnit(unitModel: UnitModel) {
        unitModel.position ?: return
        if (this.unit == null) {
            this.unit = unitModel
        } else {
            this.unit?.position = unitModel.position
        }

        unitMapController?.let { mapController ->
            val unitMarker = mapController.createUnitMarker(this.unit!!, true)
            unitMarker?.let {
                it.isActive = true
                mapController.addUnitMarker(it)
                mapController.centerOnUnitMarker(unitMarker, true)
            }
        }
    }

    /**
     * The map is a BaseMapController set as root of a child router on mapContainer and then
     * fetched by its tag to configure it. setPopsLastView(false) keeps that root from being
     * popped.
     */
    private fun initMapController(mapContainer: ViewGroup) {
        mapContainer.visible()
        val mapChildRouter = getChildRouter(mapContainer)
            .setPopsLastView(false)

        mapChildRouter.setRoot(
            RouterTransaction.with(BaseMapController(false))
                .tag("UnitMapControllerFiles")
        )

        val controller = mapChildRouter.getControllerWithTag("UnitMapControllerFiles")
        unitMapController = (controller as BaseMapController).apply {
            disableZoomButton = true
            onMapLongClickListener = null
            onMapClickListener = null
            onMapReadyListener = this@VideoFilesFullScreenController
        }
        // The first update of the map runs 500 ms after the controller is set up.
        Handler(Looper.getMainLooper()).postDelayed({
            unitMapController?.update(true)
        }, 500)
    }

    override fun handleBack(): Boolean {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        showSystemUI(this)
        return super.handleBack()
    }

    /**
     * The binding must be inflated before any helper runs, since every helper reads it.
     * hideMapIfNeeded relies on showMap, which a constructor has already set.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerFullscreenVideoFilesBinding.inflate(inflater, container, false)

        setVideoControlsListener()
        hideMapIfNeeded()
        setHideControlsListener()
        initToolbar()

        return binding.root
    }

    /**
     * Three start modes. Preview stopped at progress 0: play from the start. Preview playing at
     * progress 40: seek to 40, then play. Preview stopped at 40: seek to 40 and stay paused with
     * the play icon.
     */
    override fun onNewViewStateInstance() {
        view?.let { initMap(it) }
        val playFromTimelineSmoothly = !previewVideoIsStopped && timelineProgress != 0
        val playFromBegin = previewVideoIsStopped && timelineProgress == 0
        val showPausedWithTextureView = previewVideoIsStopped && timelineProgress != 0

        showProgress(true)
        // The play button shows the paused look only in the paused-at-position mode.
        togglePlayButton(showPausedWithTextureView)

        if (playFromBegin) {
            initVideoPlayer {
                startVideoAndTimeline()
            }
        } else if (playFromTimelineSmoothly) {
            initVideoPlayer {
                seekToProgress(timelineProgress, videoFilesModel!!.eventTime)

                startVideoAndTimeline()
            }
        } else if (showPausedWithTextureView) {
            initVideoPlayer {
                seekToProgress(timelineProgress, videoFilesModel!!.eventTime)
            }
        }
    }

    /**
     * The timeline turns progress into an absolute time, and the offset from eventTime becomes
     * milliseconds: eventTime 1000 and time 1030 give seekTo(30000).
     */
    private fun seekToProgress(progress: Int, eventTime: Long) {
        if (view == null) return
        val time = binding.timelineView.jumpToAndGetTime(progress)
        binding.videoView.seekTo((time - eventTime).toInt() * 1000)
    }

    /**
     * Loads the file's URL. Once prepared, the video is fitted inside the view, the callback runs,
     * and the spinner hides while the timeline and footer show. The callback runs before the
     * spinner hides, so any seek is already issued by then.
     */
    private fun initVideoPlayer(onPrepared: MediaPlayer.OnPreparedListener) {
        if (view == null) return
        binding.videoView.apply {
            setVideoURI(Uri.parse(videoFilesModel!!.url))
            setOnPreparedListener {
                fitVideoCenterInside(this, it)
                onPrepared.onPrepared(it)
                showProgress(false)
            }
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own. The screen shows the paused state with the timeline stopped.
            setOnErrorListener { _, _, _ ->
                showProgress(false)
                togglePlayButton(true)
                binding.timelineView.stopMoving()
                true
            }
        }
    }

    /**
     * Only the map is rebuilt here; playback is restored in onRestoreViewState.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        view?.let { initMap(it) }
    }

    /**
     * The map flag comes from the saved view state, defaulting to true. Playback state comes from
     * args as onSaveViewState wrote it; a missing key reads as false or 0.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        Log.i("VideoFilesFullScreen", "VideoFilesFullScreenController.onRestoreViewState: ")
        super.onRestoreViewState(view, savedViewState)
        showMap = savedViewState.getBoolean(KEY_SHOW_MAP, true)
        hideMapIfNeeded()

        isPaused = args.getBoolean(KEY_IS_PAUSED)
        timeToStart = args.getLong(KEY_TIME_TO_START)
        eventTime = args.getLong(KEY_EVENT_TIME)
        timelineProgress = args.getInt(KEY_CURRENT_PROGRESS)

        restoreFooterHeaderState(savedViewState, view)

        showProgress(true)
        togglePlayButton(isPaused)

        // If not paused, the player seeks to the saved progress and resumes. If paused, it only
        // seeks, leaving the frame and the play icon.
        if (!isPaused) {

            initVideoPlayer {
                seekToProgress(timelineProgress, eventTime ?: 0)

                startVideoAndTimeline()
            }
        } else if (isPaused) {
            initVideoPlayer {
                seekToProgress(timelineProgress, eventTime ?: 0)
            }
        }
    }

    private fun startVideoAndTimeline() {
        if (view == null) return
        binding.videoView.start()
        binding.timelineView.startMoving()
    }

    /**
     * While loading, the spinner shows, the timeline is invisible but keeps its space, and the
     * footer is gone. Hiding the spinner reverses all three.
     */
    private fun showProgress(show: Boolean) {
        if (view == null) return
        binding.progress.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) binding.timelineView.visible() else binding.timelineView.invisible()
        binding.footer.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * The map and app bar flags go into the view state. Playback state goes into args, which the
     * controller keeps across recreation, and onRestoreViewState reads it back.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)

        outState.putBoolean(KEY_SHOW_MAP, showMap)
        val isAppBarVisible = binding.appBar.visibility == View.VISIBLE
        outState.putBoolean(KEY_APP_BAR_VISIBLE, isAppBarVisible)

        args.putBoolean(KEY_IS_PAUSED, isPaused)
        args.putLong(KEY_TIME_TO_START, timeToStart)
        // The file's own eventTime is saved, so on restore seekToProgress measures offsets from
        // the start of the file.
        args.putLong(KEY_EVENT_TIME, videoFilesModel!!.eventTime)
        args.putInt(KEY_CURRENT_PROGRESS, binding.timelineView?.getCurrentProgress() ?: 0)

    }

    /**
     * App bar, footer and timeline all take the saved app-bar visibility, which defaults to
     * visible.
     */
    private fun restoreFooterHeaderState(savedViewState: Bundle, view: View) {
        val isAppBarVisible = savedViewState.getBoolean(KEY_APP_BAR_VISIBLE, true)

        binding.appBar.visibility = if (isAppBarVisible) View.VISIBLE else View.GONE
        binding.footer.visibility = if (isAppBarVisible) View.VISIBLE else View.GONE
        binding.timelineView.visibility = if (!isAppBarVisible) View.GONE else View.VISIBLE
    }

    /**
     * Does nothing when showMap is true. Otherwise it hides the map border and tints the map icon
     * white, the same look as toggleMap(false).
     */
    private fun hideMapIfNeeded() {
        if (!showMap) {
            binding.mapIcon.imageTintList =
                ContextCompat.getColorStateList(activity!!, R.color.white)
            binding.mapBorder.invisible()
        }
    }

    /**
     * Controls fade in and out over 300 ms, map toggling over 150 ms. KEY_IS_PAUSED is used for
     * both saving and restoring, so its string value only needs to stay unique among these keys.
     */
    companion object {
        const val TOGGLE_MAP_ANIMATION_DURATION_MILLIS = 150L
        const val ANIMATION_DURATION_MILLIS = 300L
        const val KEY_SHOW_MAP = "KEY_SHOW_MAP"
        const val KEY_IS_PAUSED = "KEY_IS_STOPPED"
        const val KEY_TIME_TO_START = "KEY_TIME_TO_START"
        const val KEY_EVENT_TIME = "KEY_EVENT_TIME"
        const val KEY_APP_BAR_VISIBLE = "KEY_APP_BAR_VISIBLE"
        const val KEY_CURRENT_PROGRESS = "KEY_CURRENT_PROGRESS"
        const val KEY_VIDEO_FILE = "KEY_VIDEO_FILE"
        const val KEY_UNIT = "KEY_UNIT"
    }
}
