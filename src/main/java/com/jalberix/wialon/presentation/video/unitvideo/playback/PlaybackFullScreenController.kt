/*
 * Runs full-screen playback of a recorded camera timeline for one unit channel, with a draggable
 * minimap of the unit beside the video. Icon clicks and timeline callbacks drive playback:
 * startVideoWithTime passes timeToStart to getLinkAndStart, which fetches a stream link and loads
 * it into the video view, and the timeline starts moving once the player is prepared; stopStream
 * clears the player and sets state back to STOPPED. The minimap is a BaseMapController in a child
 * router; once it reports ready, the presenter is asked for the unit position at the current
 * timeline time and subscribed to unit events, which come back through onUpdateUnit. Cut mode
 * stops playback, hides the map and swaps the icons, and a tag returned from the tag picker saves
 * the selected interval. Playback and cut-mode flags go into args and map and app bar visibility
 * into the saved view state, so onRestoreViewState can rebuild the icons and resume the stream.
 */
package com.jalberix.wialon.presentation.video.unitvideo.playback

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerFullscreenPlaybackBinding
import com.jalberix.wialon.domain.entities.VideoTimelineDomain
import com.jalberix.wialon.domain.interactor.video.GetStreamLinkFromDevice
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.absY
import com.jalberix.wialon.presentation.support.animateIn
import com.jalberix.wialon.presentation.support.animateOut
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.getDimenPx
import com.jalberix.wialon.presentation.support.hideStatusBars
import com.jalberix.wialon.presentation.support.hideSystemBars
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.screenWidth
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.video.unitvideo.playback.save.PlaybackTagChooseController
import javax.inject.Inject

/**
 * Acts as the map's ready listener so the child BaseMapController can call onMapReady, and as the
 * tag listener so the picker pushed from saveIcon hands its result to tagChosen.
 */
class PlaybackFullScreenController : BaseViewStateController<PlaybackFullScreenContract.ContractView,
    PlaybackFullScreenContract.Presenter, PlaybackFullScreenState>, PlaybackFullScreenContract.ContractView,
    OnMapReadyListener, PlaybackTagChooseController.TagChosenListener {

    /**
     * Filled by component.inject(this) in onAttach; getLinkAndStart reads it, so a stream request
     * must not be made before that injection has run.
     */
    @Inject
    lateinit var getStreamLinkFromDevice: GetStreamLinkFromDevice
    /**
     * Looked up by tag from the child router in initMap and configured again in onMapReady; stays
     * null until initMap has run.
     */
    private var unitMapController: BaseMapController? = null
    private var isMapReady: Boolean = false
    private lateinit var binding: ControllerFullscreenPlaybackBinding
    /**
     * Must be non-null by the time onCreateView runs, because the timeline view is fed with it
     * through a non-null assertion there.
     */
    private var videoTimelineDomain: VideoTimelineDomain? = null
    /**
     * Position the next stream request starts from, in the same units as the timeline segments;
     * playback steps and drag ends move it forward, and reaching the end of the timeline resets it
     * to the timeline start.
     */
    private var timeToStart: Long = 0
    private var isDragging = false
    /**
     * Offsets between the minimap's position and the raw touch point, recorded on ACTION_DOWN so
     * the minimap follows the finger without jumping to it.
     */
    var dX = 0f
    var dY = 0f
    var lastAction = 0

    private var unitId: Long? = 0L
    private var channelId: Int? = 0
    private var camName: String? = ""
    /**
     * Set when a link arrives, cleared by stopStream, written to args in onDetach and read back in
     * onRestoreViewState.
     */
    internal var streamLink: String? = ""
    /**
     * Channel of the latest stream request; a link callback whose channel no longer matches it is
     * dropped.
     */
    var chId: Int? = null
    private var unit: UnitModel? = null
    /**
     * mapIsShown is the minimap's current visibility, while shouldShowMap records the user's own
     * choice, so leaving cut mode brings the map back only if the user had not closed it.
     */
    private var mapIsShown: Boolean = true
    private var shouldShowMap = true
    /**
     * True while the play icon is visible; a drag on the timeline restarts the stream only when
     * this is false.
     */
    private var isStopped: Boolean = true
    private var isCutMode: Boolean = false

    constructor(videoTimelineDomain: VideoTimelineDomain,
                unitId: Long,
                channelId: Int,
                cameraName: String
    ) {
        this.videoTimelineDomain = videoTimelineDomain
        // first() throws if the timeline has no segments, so the caller must pass at least one.
        timeToStart = videoTimelineDomain.timelineSegments.first().startTime
        camName = cameraName
        // Each value is also written to args so the Bundle constructor can rebuild the controller
        // after it is recreated.
        args.putString(KEY_CAMERA_NAME, cameraName)
        this.unitId = unitId
        args.putLong(KEY_UNIT_ID, unitId)
        this.channelId = channelId
        args.putInt(KEY_CHANNEL_ID, channelId)
        args.putSerializable(KEY_TIMELINE, videoTimelineDomain)
    }

    /**
     * Rebuilds only what args carries, the timeline included.
     */
    constructor(args: Bundle) : super(args) {
        videoTimelineDomain = args.getSerializable(KEY_TIMELINE) as VideoTimelineDomain?
        camName = args.getString(KEY_CAMERA_NAME)
        streamLink = args.getString(KEY_STREAM_LINK)
        // getLong and getInt return 0 for a missing key, so a bundle without these entries yields
        // unit 0 and channel 0 instead of null.
        unitId = args.getLong(KEY_UNIT_ID)
        channelId = args.getInt(KEY_CHANNEL_ID)
        // Only onSaveViewState writes this key; when it is absent the flag reads false.
        isStopped = args.getBoolean(KEY_IS_STOPPED)
    }

    /**
     * Read by initMap, animateMapTo and the drag handler to decide whether the minimap keeps clear
     * of the header and footer.
     */
    private var isControlsVisible = true

    override fun createViewState(): PlaybackFullScreenState {
        return PlaybackFullScreenState()
    }

    override fun createPresenter(): PlaybackFullScreenPresenter {
        return component.getPlaybackFullScreenPresenter()
    }

    /**
     * Listeners and the map are set up before hideMapIfNeeded, which tints mapIcon and hides
     * mapBorder on the freshly inflated binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerFullscreenPlaybackBinding.inflate(inflater, container, false)
        setVideoControlsListener()
        initMap(binding.root)
        hideMapIfNeeded()
        initToolbar()
        binding.timelineView.setData(videoTimelineDomain!!)
        return binding.root
    }

    private fun initToolbar() {
        binding.toolbar.title = camName
        // Raised so the app bar is drawn above the video and the minimap.
        binding.appBar.bringToFront()
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
    }

    /**
     * LOADING while a link is being fetched, RUNNING once the player is prepared, STOPPED after
     * stopStream; onSaveViewState treats only STOPPED as stopped.
     */
    var state = StreamState.STOPPED

    private fun setVideoControlsListener() {
        binding.run {
            saveIcon.setOnClickListener {
                // The picker receives this controller as its listener, so the chosen tag comes
                // back through tagChosen.
                router.pushController(
                    RouterTransaction.with(
                        PlaybackTagChooseController(
                            this@PlaybackFullScreenController,
                            PlaybackTagChooseController.Mode.MODE_PLAYBACK
                        )
                    )
                        .pushChangeHandler(FadeChangeHandler(false))
                        .popChangeHandler(FadeChangeHandler())
                )
            }

            // Entering cut mode stops the stream and hides the map but leaves shouldShowMap
            // unchanged, so closing cut mode can restore the user's earlier choice.
            cutIcon.setOnClickListener {
                binding.timelineView.enableCutMode()
                stopStream()
                togglePlayButton(true)
                isCutMode = true
                // toggleMap also saves the map setting for this unit and channel through the
                // presenter.
                toggleMap(it.context, !isCutMode)
                toggleIcons(isCutMode)
                // The timeline stays in its non-landscape form while cutting, whatever the
                // orientation is.
                timelineView.isLandscape = false
            }

            closeIcon.setOnClickListener {
                timelineView.disableCutMode()
                timelineView.stopMoving()
                isCutMode = false
                if (shouldShowMap) {
                    toggleMap(it.context, !isCutMode)
                }

                toggleIcons(isCutMode)
                // Takes landscape mode back from the resource flag, defaulting to false when the
                // controller has no resources.
                timelineView.isLandscape = resources?.getBoolean(R.bool.is_landscape) ?: false
            }
            // Pausing does not touch timeToStart, so pressing play resumes from the last step the
            // timeline reported.
            pauseIcon.setOnClickListener {
                stopStream()
                togglePlayButton(true)
                timelineView.stopMoving()
            }

            playIcon.setOnClickListener {
                togglePlayButton(false)
                pauseIcon.visibility = View.VISIBLE
                startVideoWithTime()
            }

            // Each playback step moves the minimap marker through the presenter and advances
            // timeToStart, so a later restart continues from here.
            timelineView.onPlaybackStepListener = {
                presenter?.getPositionForPlayback(it)
                timeToStart = it
            }

            // The spinner appears only while a stream is running; dragging a stopped timeline
            // shows nothing.
            timelineView.onStartDragListener = { if (state == StreamState.RUNNING) binding.progress.visibility = View.VISIBLE }

            // A drag end always stores the new start time, but the stream is restarted only when
            // playback was not paused.
            timelineView.onStopDragListener = {
                timeToStart = it
                if (!isStopped) {
                    startVideoWithTime()
                }
            }

            // At the end of the timeline playback stops and the start time goes back to the
            // timeline's start, so pressing play replays from the beginning.
            timelineView.onTimelineFinishListener = {
                timeToStart = videoTimelineDomain!!.startTime
                stopStream()
                togglePlayButton(true)
                timelineView.stopMoving()
            }

            // Keep system gestures from intercepting drags on the timeline
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The listener removes itself on its first call, so the exclusion rect is set
                // once, after layout has given the timeline its screen position and height.
                binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this);
                        // Excludes a band as wide as the screen that covers the timeline's
                        // vertical span, from its top to its top plus its height.
                        activity?.findViewById<ViewGroup>(android.R.id.content)!!.systemGestureExclusionRects =
                            listOf(Rect(0, timelineView.absY(), screenWidth, timelineView.absY() + timelineView.height))
                    }
                })
            }
        }
    }

    /**
     * Cut mode shows close and save and hides map and cut; outside cut mode it is the other way
     * round.
     */
    private fun toggleIcons(isCutMode: Boolean) {
        if (view != null) {
            binding.run {
                closeIcon.visibility = if (isCutMode) View.VISIBLE else View.GONE
                saveIcon.visibility = if (isCutMode) View.VISIBLE else View.GONE
                mapIcon.visibility = if (isCutMode) View.GONE else View.VISIBLE
                cutIcon.visibility = if (isCutMode) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Does nothing once the view is gone, leaving state and streamLink as they were.
     */
    internal fun stopStream() {
        if (view == null) return
        binding.run {
            videoView.setOnErrorListener(null)
            videoView.setVideoURI(null)
            videoView.stopPlayback()
            progress.visibility = View.GONE
        }
        // Clearing the link and state means onDetach stores no link and the next onSaveViewState
        // records the stream as stopped.
        streamLink = null
        state = StreamState.STOPPED
    }

    /**
     * Fetches a link asynchronously and starts the video view on success; onStart runs only once
     * the player is prepared, and onError receives a localized message.
     */
    internal fun getLinkAndStart(
        startTime: Long,
        unitId: Long,
        channelId: Int,
        onError: (String) -> Unit,
        onStart: () -> Unit
    ) {
        if (view == null) return
        chId = channelId
        // The state is set to LOADING before the request, so a save made while waiting records the
        // stream as not stopped and a restore starts it again.
        state = StreamState.LOADING
        binding.progress.visibility = View.VISIBLE
        getStreamLinkFromDevice.params(startTime, unitId, channelId)
            .execute {
                // The first branch handles failure: the message is delivered only while an
                // activity is attached, and the stream is stopped either way.
                it.either({
                    activity?.let { onError(it.getString(R.string.live_stream_is_not_available)) }
                    stopStream()
                }, { link ->
                    if (view != null && chId == channelId) {
                        streamLink = link
                        binding.videoView.setOnPreparedListener {
                            state = StreamState.RUNNING
                            binding.progress.visibility = View.GONE
                            onStart()
                        }
                        // Returning true tells the media player the error is handled, so its
                        // completion callback does not run as well.
                        binding.videoView.setOnErrorListener { _, _, _ ->
                            activity?.let { onError(it.getString(R.string.live_stream_is_not_available)) }
                            true
                        }
                        binding.videoView.setVideoURI(Uri.parse(link))
                        binding.videoView.start()
                    }
                })
            }
    }

    /**
     * Requires unitId and channelId to be non-null; a failure resets the controls to the stopped
     * state and shows an alert.
     */
    private fun startVideoWithTime() {
        getLinkAndStart(
            startTime = timeToStart,
            unitId = unitId!!,
            channelId = channelId!!,
            onError = {
                stopStream()
                binding.timelineView.stopMoving()
                togglePlayButton(true)
                showErrorAlert(it)
            },
            onStart = {
                binding.timelineView.startMoving()
            }
        )
    }

    /**
     * Moves the minimap and its touch overlay together in 300 ms with linear timing, adding
     * footerHeaderHeight to the target Y only while controls are visible.
     */
    private fun animateMapTo(view: View, x: Float, y: Float, footerHeaderHeight: Int) {
        val footerHeaderHeightIfVisible = if (isControlsVisible) footerHeaderHeight.toFloat() else 0.0f

        val mapContainerAnimationY = ObjectAnimator.ofFloat(binding.mapContainer, "translationY",
            binding.mapContainer.y, y + footerHeaderHeightIfVisible)
        val mapContainerAnimationX = ObjectAnimator.ofFloat(binding.mapContainer, "translationX",
            binding.mapContainer.x, x)
        val clickerAnimationY = ObjectAnimator.ofFloat(binding.mapContainerClicker, "translationY",
            binding.mapContainerClicker.y, y + footerHeaderHeightIfVisible)
        val clickerAnimationX = ObjectAnimator.ofFloat(binding.mapContainerClicker, "translationX",
            binding.mapContainerClicker.x, x)
        AnimatorSet().apply {
            playTogether(mapContainerAnimationX, mapContainerAnimationY, clickerAnimationX, clickerAnimationY)
            interpolator = LinearInterpolator()
            duration = ANIMATION_DURATION_MILLIS
            start()
        }
    }

    private fun handleError(view: View, errorMessage: String) {
        stopStream()
        togglePlayButton(true)
        showErrorAlert(errorMessage)
    }

    /**
     * Returns early without a view, so nothing is saved then; otherwise the icon is dimmed while
     * the map shows and turned white while it is hidden, and the choice is stored per unit and
     * channel.
     */
    private fun toggleMap(context: Context, show: Boolean) {
        if (view == null) return
        if (show) {
            binding.mapIcon.imageTintList =
                ContextCompat.getColorStateList(context, R.color.alpha_white_54)
            binding.mapBorder?.animateIn(TOGGLE_MAP_ANIMATION_DURATION_MILLIS)
        } else {
            binding.mapIcon.imageTintList = ContextCompat.getColorStateList(context, R.color.white)
            binding.mapBorder.animateOut(TOGGLE_MAP_ANIMATION_DURATION_MILLIS)
        }
        presenter.saveMapSettingForCamera(show, unitId!!, channelId!!)
        mapIsShown = show
    }

    /**
     * Keeps isStopped and the play and pause icons in step, so exactly one of the two icons is
     * visible.
     */
    private fun togglePlayButton(isStopped: Boolean) {
        this.isStopped = isStopped
        binding.playIcon.visibility = if (isStopped) View.VISIBLE else View.GONE
        binding.pauseIcon.visibility = if (isStopped) View.GONE else View.VISIBLE
    }

    private fun initMap(view: View) {
        val dimension: Int

        // Uses the whole display's metrics for size and the controller's resources for
        // orientation.
        with(Resources.getSystem().displayMetrics) {
            // minimap width will take 1/3 of screen in landscape and portrait mode
            dimension = if (resources!!.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                heightPixels / 3
            } else {
                widthPixels / 3
            }
            arrayOf(binding.mapContainer, binding.mapContainerClicker).forEach {
                // Puts the minimap near the right edge: if dpToPx(8f) returned 24, a 1080 px wide
                // screen with a 780 px map would give x = 1080 − 48 − 780 = 252.
                it.x = (widthPixels - dpToPx(8f) - dpToPx(8f)).toFloat() - dimension
            }
            arrayOf(binding.mapContainer, binding.mapContainerClicker).forEach {
                it.y = if (isControlsVisible) activity!!.getDimenPx(R.dimen.footer_size).toFloat() else 0.0f
                // The overlay's layout params object is given to both views, so both get the
                // computed width.
                val clicker = binding.mapContainerClicker
                val p = clicker.layoutParams
                p.width = dimension
                it.layoutParams = p
                it.clipToOutline = true
            }
        }
        // Dragging is bounded by mapBorder: minY and maxY keep the minimap inside its vertical
        // span after margins, and maxX keeps it inside its width.
        binding.mapContainerClicker.setOnTouchListener { v, event ->
            val mapBorderParams = binding.mapBorder.layoutParams as ViewGroup.MarginLayoutParams
            val minY = (binding.mapBorder.y - mapBorderParams.topMargin)
            val maxY = (binding.mapBorder.y + binding.mapBorder.measuredHeight - mapBorderParams.bottomMargin - v.measuredHeight)
            val maxX = (binding.mapBorder.width - v.width).toFloat()

            val footerHeaderHeight = binding.appBar.height

            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    dX = v.x - event.rawX
                    dY = v.y - event.rawY
                    lastAction = MotionEvent.ACTION_DOWN
                    isDragging = true
                }

                MotionEvent.ACTION_MOVE -> {
                    var newY = event.rawY + dY
                    var newX = event.rawX + dX

                    // While controls are visible the minimap stays clear of the app bar at the top
                    // and keeps an 8 dp gap from the bottom bound.
                    val f = if (isControlsVisible) dpToPx(8f) else 0
                    if (newY < minY + footerHeaderHeight) {
                        newY = minY + footerHeaderHeight
                    } else if (newY > maxY - f) {
                        newY = maxY - f
                    }
                    if (newX < 0) {
                        newX = 0f
                    } else if (newX > (binding.mapBorder.width - v.width)) {
                        newX = maxX
                    }
                    // The map and its overlay move together so the touch target always covers the
                    // map.
                    arrayOf(binding.mapContainer, v).forEach {
                        it.translationY = newY
                        it.translationX = newX
                    }
                }

                // On release the minimap snaps to the nearest corner
                MotionEvent.ACTION_UP -> {
                    // Compares the minimap's centre to the middle of the border; for example, with
                    // an 1080 px border and no end margin, a centre at x 600 counts as the right
                    // half.
                    val midX = v.x + v.width / 2
                    val midY = v.y + v.height / 2
                    val isRightHalf = midX >= (binding.mapBorder.width - mapBorderParams.marginEnd) / 2
                    val isBottomHalf = midY >= (binding.mapBorder.measuredHeight - mapBorderParams.bottomMargin + binding.appBar.measuredHeight) / 2
                    if (isRightHalf && isBottomHalf) {
                        // Bottom corners pass a negative 8 dp offset so the map sits above the
                        // bottom bound, and top corners pass the app bar height so it sits below
                        // the header.
                        animateMapTo(view, maxX, maxY, -dpToPx(8f))
                    } else if (isRightHalf && !isBottomHalf) {
                        animateMapTo(view, maxX, minY, footerHeaderHeight)
                    } else if (!isRightHalf && isBottomHalf) {
                        animateMapTo(view, 0.0f, maxY, -dpToPx(8f))
                    } else if (!isRightHalf && !isBottomHalf) {
                        animateMapTo(view, 0.0f, minY, footerHeaderHeight)
                    }
                    isDragging = false
                }

                else -> false
            }
            // Every event is consumed here, so the overlay keeps receiving the rest of the gesture
            // after ACTION_DOWN.
            true
        }

        binding.mapContainer.visible()
        // The root map is created only when the child router has none, so a recreated view reuses
        // the existing map controller and finds it again by tag.
        val childRouter = getChildRouter(binding.mapContainer).setPopsLastView(false)
        if (!childRouter.hasRootController()) {
            childRouter.setRoot(RouterTransaction.with(BaseMapController(false))
                .tag("UnitMapController"))
        }

        childRouter.rebindIfNeeded()

        unitMapController = childRouter
            .getControllerWithTag("UnitMapController") as BaseMapController

        // Zoom and click handling on the minimap are turned off, and this controller is registered
        // for the ready callback.
        with(unitMapController) {
            this?.disableZoomButton = true
            this?.onMapLongClickListener = null
            this?.onMapClickListener = null
            this?.onMapReadyListener = this@PlaybackFullScreenController
        }
        binding.mapClose.setOnClickListener {
            shouldShowMap = false
            toggleMap(it.context, false)
        }
        binding.mapIcon.setOnClickListener {
            // The icon toggles according to the border's current visibility and records the result
            // in shouldShowMap.
            if (binding.mapBorder?.visibility == View.VISIBLE) {
                shouldShowMap = false
                toggleMap(it.context, false)
            } else {
                shouldShowMap = true
                toggleMap(it.context, true)
            }
        }
    }

    /**
     * Configures the minimap as read-only first, then requests the position for the current
     * timeline time only while the map is shown, and subscribes to unit events.
     */
    override fun onMapReady() {
        unitMapController?.run {
            mapEnable = false
            showNavButton = false
            setMapPadding(0, 0, 0, 0)
            isShowCurrentUnitAddress = true
        }
        isMapReady = true
        if (view == null) {
            return
        }
        if (mapIsShown) {
            val post = binding.timelineView.currentTimeSec
            presenter?.getPositionForPlayback(post)
        }
        presenter.subscribeToEvents(unitId!!)
    }

    /**
     * Injection happens here, on every attach; landscape hides all system bars, portrait only the
     * status bar, and the sensor orientation lets the screen rotate until handleBack locks it.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        component.inject(this)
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
     * Updates without a position are ignored; the first model is kept and later ones only replace
     * its position, then an active marker is added and centred on.
     */
    override fun onUpdateUnit(unitModel: UnitModel) {
        if (unitModel.position == null) return
        if (unit == null) unit = unitModel else unit?.let { unit -> unit.position = unitModel.position }
        unitMapController?.run {
            createUnitMarker(unit!!, true)?.let {
                it.isActive = true
                addUnitMarker(it)
                centerOnUnitMarker(it, true)
            }
        }
    }

    /**
     * Asks the map on top of the child router's backstack to refresh, if it implements
     * BaseMvpView.
     */
    private fun updateMap() {
        with(getChildRouter(binding.mapContainer)) {
            if (backstack.isNotEmpty() && backstack.last().controller is BaseMvpView) {
                (backstack.last().controller as BaseMvpView).update(true)
            }
        }
    }

    /**
     * Undoes onAttach's window changes before going back: orientation is locked, decor fitting
     * restored and system bars shown again.
     */
    override fun handleBack(): Boolean {
        activity?.apply {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
            window?.run {
                WindowCompat.setDecorFitsSystemWindows(this, true)
                WindowInsetsControllerCompat(this, view!!).show(WindowInsetsCompat.Type.systemBars())
            }
        }
        return super.handleBack()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        args.putString(KEY_STREAM_LINK, streamLink)
    }

    /**
     * Refreshes the minimap when a new view state is created and a view already exists.
     */
    override fun onNewViewStateInstance() {
        if (view != null) {
            updateMap()
        }
    }

    /**
     * Visibility of the map and app bar goes into the saved view state, while playback flags go
     * into args so they also reach the Bundle constructor.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)
        outState.putBoolean(KEY_MAP_IS_SHOWN, mapIsShown)
        outState.putBoolean(KEY_SHOULD_SHOW_MAP, shouldShowMap)
        outState.putBoolean(KEY_APP_BAR_VISIBLE, binding.appBar.visibility == View.VISIBLE)
        // Only STOPPED counts as stopped, so a stream still LOADING is restarted on restore.
        args.putBoolean(KEY_IS_STOPPED, state == StreamState.STOPPED)
        args.putBoolean(KEY_IS_CUT_MODE, isCutMode)
        args.putLong(KEY_TIME_TO_START, timeToStart)
        args.putLong(KEY_TIME_TO_START, binding.timelineView.currentTimeSec)

    }

    /**
     * Icons come back first, then map visibility defaults to shown when missing, and the stream
     * restarts last if playback had not been stopped.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        updateMap()
        isStopped = args.getBoolean(KEY_IS_STOPPED)
        isCutMode = args.getBoolean(KEY_IS_CUT_MODE)
        toggleIcons(isCutMode)
        togglePlayButton(isStopped)
        restoreFooterHeaderState(savedViewState, view)
        mapIsShown = savedViewState.getBoolean(KEY_MAP_IS_SHOWN, true)
        shouldShowMap = savedViewState.getBoolean(KEY_SHOULD_SHOW_MAP, true)
        hideMapIfNeeded()
        if (mapIsShown) {
            val post = binding.timelineView.currentTimeSec
            presenter?.getPositionForPlayback(post)
        }
        streamLink = args.getString(KEY_STREAM_LINK)
        if (!isStopped) {
            startVideoWithTime()
        }
    }

    /**
     * The footer follows the saved app bar visibility, and both default to visible.
     */
    private fun restoreFooterHeaderState(
        savedViewState: Bundle,
        view: View
    ) {
        if (savedViewState.getBoolean(KEY_APP_BAR_VISIBLE, true)) {
            binding.appBar.visible()
            binding.footer.visible()
        } else {
            binding.appBar.invisible()
            binding.footer.invisible()
        }
    }

    /**
     * Only hides the map; when mapIsShown is true the layout's own visibility is kept.
     */
    private fun hideMapIfNeeded() {
        if (!mapIsShown) {
            binding.mapIcon.imageTintList =
                ContextCompat.getColorStateList(activity!!, R.color.white)
            binding.mapBorder.invisible()
        }
    }

    /**
     * Expects the host activity to be MainActivity; without resources an empty message is shown.
     */
    override fun showSavePlaybackError() {
        (activity as MainActivity).showError(resources?.getString(R.string.could_not_save_playback).orEmpty())
    }

    override fun showIntervalSavedMessage() {
        (activity as MainActivity).showMessage(resources?.getString(R.string.the_files_are_being_saved).orEmpty())
    }

    /**
     * The timeline hands its selected range and type to the presenter together with the tag, then
     * cut mode ends and the normal icons return.
     */
    override fun tagChosen(tag: String) {

       if (view == null) return

        with(binding.timelineView) {
            saveInterval { from, to, type ->
                presenter.saveInterval(unitId!!, channelId!!, tag, from, to, type)
            }
            disableCutMode()
        }
        isCutMode = false
        toggleIcons(isCutMode)
    }


    enum class StreamState {
        RUNNING,
        STOPPED,
        LOADING
    }

    companion object {
        const val ANIMATION_DURATION_MILLIS = 300L
        const val HIDE_CONTROLS_DELAY_MILLIS = 3500L
        const val TOGGLE_MAP_ANIMATION_DURATION_MILLIS = 150L

        /**
         * Keys are shared between args and the saved view state; the timeline is stored serialized
         * under KEY_TIMELINE.
         */
        const val KEY_UNIT_ID = "KEY_UNIT_ID"
        const val KEY_CHANNEL_ID = "KEY_CHANNEL_ID"
        const val KEY_CAMERA_NAME = "KEY_CAMERA_NAME"
        const val KEY_MAP_IS_SHOWN = "KEY_MAP_IS_SHOWN"
        const val KEY_FROM_INTERVAL = "KEY_FROM_INTERVAL"
        const val KEY_TO_INTERVAL = "KEY_TO_INTERVAL"
        const val KEY_STREAM_LINK = "KEY_STREAM_LINK"
        const val KEY_IS_STOPPED = "KEY_IS_STOPPED"
        const val KEY_TIME_TO_START = "KEY_TIME_TO_START"
        const val KEY_IS_CUT_MODE = "KEY_IS_CUT_MODE"
        const val KEY_APP_BAR_VISIBLE = "KEY_APP_BAR_VISIBLE"
        const val KEY_SHOULD_SHOW_MAP = "KEY_SHOULD_SHOW_MAP"
        const val KEY_TIMELINE = "KEY_TIMELINE"
    }
}
