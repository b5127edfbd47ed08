/*
 * Shows a unit camera's live stream full screen, with a small draggable map of the unit, toolbar
 * and footer controls that hide on a timer, and play and pause buttons. Constructor values are
 * kept in args so a recreated controller reads them back, and isStopped and the current stream
 * link are also written there. The view state bundle holds map visibility and whether the controls
 * are shown. Playback starts from onCreateView for a fresh view or from onRestoreViewState after a
 * restore, and the map is built in onNewViewStateInstance or onRestoreViewState. On back, the
 * target controller learns the stopped state and the channel, and the orientation and system UI
 * are reset.
 */
package com.jalberix.wialon.presentation.video.unitvideo.livestream

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerFullscreenVideoBinding
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.animateIn
import com.jalberix.wialon.presentation.support.animateOut
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.getDimenPx
import com.jalberix.wialon.presentation.support.hideStatusBars
import com.jalberix.wialon.presentation.support.hideSystemBars
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.showSystemUI
import com.jalberix.wialon.presentation.support.visible

class StreamingFullScreenController :
    BaseViewStateController<StreamingFullScreenContract.ContractView, StreamingFullScreenContract.Presenter, StreamingFullScreenState>,
    StreamingFullScreenContract.ContractView, OnMapReadyListener {
    /**
     * Callback to the controller that opened this screen, called from handleBack with the final
     * stopped state and the channel id.
     */
    interface VideoListener {
        fun videoStopped(isStopped: Boolean, chId: Int)
    }

    companion object {
        /**
         * Keys for args and the saved view state bundle; KEY_IS_STOPPED and KEY_STREAM_LINK go
         * into args, KEY_SHOW_MAP and KEY_CONTROLS_VISIBLE into the view state.
         */
        const val KEY_STREAM_LINK = "KEY_STREAM_LINK"
        const val KEY_UNIT_ID = "KEY_UNIT_ID"
        const val KEY_CHANNEL_ID = "KEY_CHANNEL_ID"
        const val KEY_CAMERA_NAME = "KEY_CAMERA_NAME"
        const val KEY_SHOW_MAP = "KEY_SHOW_MAP"
        const val KEY_IS_STOPPED = "KEY_IS_STOPPED"
        const val KEY_CONTROLS_VISIBLE = "KEY_CONTROLS_VISIBLE"
        const val ANIMATION_DURATION_MILLIS = 300L
        const val TOGGLE_MAP_ANIMATION_DURATION_MILLIS = 150L
        /**
         * After 3500 ms the controls hide unless the user taps or drags first.
         */
        const val HIDE_CONTROLS_DELAY_MILLIS = 3500L
    }

    /**
     * Posts and cancels hideControlsRunnable on the main thread; every path that posts the
     * runnable uses this one handler, so removeCallbacks cancels any pending hide.
     */
    private val hideControlsHandler = Handler(Looper.getMainLooper())

    private lateinit var binding: ControllerFullscreenVideoBinding

    private var isMapReady = false

    //Touch listener data
    var lastAction = 0
    /**
     * Offset between the map's position and the finger's raw coordinates, taken on ACTION_DOWN so
     * the grab point stays under the finger while dragging.
     */
    var dX = 0f
    var dY = 0f

    private var camName: String? = ""
    private var channelId: Int? = 0
    private var unitId: Long? = 0
    var unit: UnitModel? = null
    private var streamLink : String? = ""

    /**
     * Current map visibility, written to the view state; toggleMap and the restore path update it.
     */
    private var mapIsShown = true
    /**
     * Mirrors whether the app bar and footer are shown; map positions add a footer-sized offset
     * only while this is true.
     */
    private var isControlsVisible = true

    private var isAnimating = false
    private var isDragging = false
    /**
     * True while the play icon is shown, meaning the stream is not playing; togglePlayButton keeps
     * it in step with the icons.
     */
    private var isStopped = false
    private var unitMapController: BaseMapController? = null

    constructor(
        streamLink: String?,
        unitId: Long,
        channelId: Int,
        cameraName: String,
        showMap: Boolean,
        listener: VideoListener
    ) : super() {
        // The listener must really be a LiveStreamController, or this cast throws; it becomes the
        // target controller that handleBack notifies.
        targetController = listener as LiveStreamController
        this.streamLink = streamLink
        this.args.putString(KEY_STREAM_LINK, streamLink)
        this.camName = cameraName
        this.args.putString(KEY_CAMERA_NAME, cameraName)
        this.unitId = unitId
        this.args.putLong(KEY_UNIT_ID, unitId)
        this.channelId = channelId
        this.args.putInt(KEY_CHANNEL_ID, channelId)
        this.mapIsShown = showMap
        this.args.putBoolean(KEY_SHOW_MAP, showMap)

    }

    /**
     * Used when the controller is recreated from its args. getLong and getInt give 0 for missing
     * keys, so unitId and channelId are never null here.
     */
    constructor(args: Bundle) : super(args) {
        this.camName = args.getString(KEY_CAMERA_NAME)
        this.streamLink = args.getString(KEY_STREAM_LINK)
        this.unitId = args.getLong(KEY_UNIT_ID)
        this.channelId = args.getInt(KEY_CHANNEL_ID)
        this.mapIsShown = args.getBoolean(KEY_SHOW_MAP)
        this.isStopped = args.getBoolean(KEY_IS_STOPPED)
    }

    override fun createViewState(): StreamingFullScreenState = StreamingFullScreenState()

    override fun createPresenter(): StreamingFullScreenPresenter = component.streamingFullScreenPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerFullscreenVideoBinding.inflate(inflater, container, false)

        // Playback starts here only for a fresh view that is not stopped; a restored view starts
        // it in onRestoreViewState after restoring isStopped.
        if (savedViewState == null && !isStopped) {
            startPlayback()
        }

        setPlayButtonListener()
        setPauseButtonListener()
        setHideControlsListener()

        initToolbar()

        return binding.root
    }

    private fun initToolbar() {
        binding.toolbar.title = camName
        binding.appBar.bringToFront()
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Slides the controls out and moves the map to the top or bottom edge, whichever half its
     * centre is in, since no footer space is needed now.
     */
    private fun hideControls() {
        if (view == null) return

        isControlsVisible = false

        binding.appBar.animateOut(ANIMATION_DURATION_MILLIS)
        binding.footer.animateOut(ANIMATION_DURATION_MILLIS)

        val params = binding.mapBorder.layoutParams as ViewGroup.MarginLayoutParams

        // Compares the map's vertical centre with half the usable border height. For example,
        // border 1000 px with a 40 px bottom margin gives 480; a 200 px map at y 600 has its
        // centre at 700, so it goes to the bottom edge.
        if (binding.mapContainer.y + binding.mapContainer.height / 2 >= (binding.mapBorder.measuredHeight - params.bottomMargin) / 2) {
            binding.mapContainer.animate()
                .y(binding.root.height.toFloat() - binding.mapContainer.height)
                .setDuration(ANIMATION_DURATION_MILLIS)
                .start()
            binding.mapContainerClicker.animate()
                .y(binding.root.height.toFloat() - binding.mapContainer.height)
                .setDuration(ANIMATION_DURATION_MILLIS)
                .start()
        } else {
            binding.mapContainer.animate()
                .y(0.0f)
                .setDuration(ANIMATION_DURATION_MILLIS)
                .start()
            binding.mapContainerClicker.animate()
                .y(0.0f)
                .setDuration(ANIMATION_DURATION_MILLIS)
                .start()
        }
    }

    /**
     * Brings the controls back and moves the map clear of the footer or header, keeping an 8 dp
     * gap, using the same half-height test as hideControls.
     */
    private fun showControls() {
        if (view == null) return

        isControlsVisible = true

        binding.appBar.animateIn(ANIMATION_DURATION_MILLIS)
        binding.footer.animateIn(ANIMATION_DURATION_MILLIS)

        val params = binding.mapBorder.layoutParams as ViewGroup.MarginLayoutParams

        if (binding.mapContainer.y + binding.mapContainer.height / 2 >= (binding.mapBorder.measuredHeight - params.bottomMargin) / 2) {
                    // Bottom position sits above the footer. With root 1920, footer 150, map 360
                    // and 8 dp = 24 px, y = 1920 − 150 − 360 − 24 = 1386.
                    binding.mapContainer.animate()
                        .y((binding.root.height - binding.footer.height).toFloat() - binding.mapContainer.height - dpToPx(8f))
                        .setDuration(ANIMATION_DURATION_MILLIS)
                        .start()
                    binding.mapContainerClicker.animate()
                        .y((binding.root.height - binding.footer.height).toFloat() - binding.mapContainer.height - dpToPx(8f))
                        .setDuration(ANIMATION_DURATION_MILLIS)
                        .start()
        } else {
            binding.mapContainer.animate()
                .y(binding.footer.height.toFloat() + dpToPx(8f))
                .setDuration(ANIMATION_DURATION_MILLIS)
                .start()
            binding.mapContainerClicker.animate()
                .y(binding.footer.height.toFloat() + dpToPx(8f))
                .setDuration(ANIMATION_DURATION_MILLIS)
                .start()
        }
    }

    /**
     * Animates the map and its touch overlay together to a corner over 300 ms so the two stay on
     * top of each other.
     */
    private fun animateMapTo(
        view: View,
        x: Float,
        y: Float,
        footerHeaderHeight: Int
    ) {
        // The footer/header offset is used only while the controls are visible. Callers pass it
        // negative for bottom corners and positive for top corners. With maxY 1500 and an offset
        // of −174, the target is 1326; with hidden controls it is 1500.
        val offset = if (isControlsVisible) footerHeaderHeight.toFloat() else 0f

        val animationSet = AnimatorSet()
        val pa1 = ObjectAnimator.ofFloat(binding.mapContainer, "translationY", binding.mapContainer.y, y + offset)
        val pa2 = ObjectAnimator.ofFloat(binding.mapContainer, "translationX", binding.mapContainer.x, x)
        val pa3 = ObjectAnimator.ofFloat(binding.mapContainerClicker, "translationY", binding.mapContainerClicker.y, y + offset)
        val pa4 = ObjectAnimator.ofFloat(binding.mapContainerClicker, "translationX", binding.mapContainerClicker.x, x)

        animationSet.playTogether(pa2, pa1, pa4, pa3)
        animationSet.interpolator = LinearInterpolator()
        animationSet.duration = ANIMATION_DURATION_MILLIS
        animationSet.start()
    }

    private fun startHideControlsTimer() {
        hideControlsHandler.postDelayed(hideControlsRunnable, HIDE_CONTROLS_DELAY_MILLIS)
    }

    /**
     * Runs after the hide delay. It does nothing if the view is gone or an animation is running,
     * and it hides only if the app bar is still visible and no drag is in progress.
     */
    private val hideControlsRunnable = Runnable {
        if (view == null || isAnimating) return@Runnable

        if (binding.appBar.visibility == View.VISIBLE && !isDragging )
            hideControls()
    }

    private fun setHideControlsListener() {
        binding.fullScreenStreamView.setOnClickListener {
            // Cancels any pending hide first, so a timer started earlier cannot fire right after
            // this tap.
            hideControlsHandler.removeCallbacks(hideControlsRunnable)

            if (isAnimating) return@setOnClickListener

            if (binding.appBar.visibility == View.VISIBLE) {
                hideControls()
            } else {
                showControls()
                // Only showing restarts the timer; tapping to hide leaves no timer pending.
                hideControlsHandler.postDelayed(hideControlsRunnable, HIDE_CONTROLS_DELAY_MILLIS)
            }
        }
    }

    /**
     * Shows the pause icon, starts the hide timer, then plays either the saved link or a link
     * fetched for the unit and channel.
     */
    private fun startPlayback() {
        togglePlayButton(false)
        startHideControlsTimer()

        // A null or blank link, such as a fresh controller without one, makes the stream view look
        // up the link itself.
        if (binding.fullScreenStreamView.let{(streamLink.isNullOrBlank())}) {
            startStreamWithoutLink()
        } else {
            startStreamWithLink()
        }
    }

    private fun startStreamWithoutLink() {
        binding.fullScreenStreamView.getLinkAndStart(unitId!!, channelId!!) { message ->
            handleError(message)
        }
    }

    private fun startStreamWithLink() {
        binding.fullScreenStreamView.startStream(streamLink!!, unitId, channelId) { message ->
            handleError(message)
        }
    }

    /**
     * Any stream failure stops the stream, switches back to the play icon (setting isStopped) and
     * shows the message.
     */
    private fun handleError(message: String) {
        binding.fullScreenStreamView.stopStream()
        togglePlayButton(true)
        showErrorAlert(message)
    }

    /**
     * The map icon is dimmed while the map is shown and white while hidden. Each toggle is saved
     * for this unit and channel.
     */
    private fun toggleMap(context: Context, show : Boolean) {
        if (view == null) return

        if (show) {
            binding.mapIcon.imageTintList = ContextCompat.getColorStateList(context, R.color.alpha_white_54)
            binding.mapBorder.animateIn(TOGGLE_MAP_ANIMATION_DURATION_MILLIS)
        } else {
            binding.mapIcon.imageTintList = ContextCompat.getColorStateList(context,R.color.white)
            binding.mapBorder.animateOut(TOGGLE_MAP_ANIMATION_DURATION_MILLIS)
        }

        saveMapVisibilitySetting(show)
    }

    private fun saveMapVisibilitySetting(isVisible: Boolean) {
        // Saves through the presenter for this unit and channel. mapIsShown then goes into the
        // view state on the next save.
        presenter.saveMapSettingForCamera(isVisible, unitId!!, channelId!!)
        mapIsShown = isVisible
    }

    private fun setPlayButtonListener() {
        // The play button always fetches a new link by unit and channel; it does not reuse
        // streamLink.
        binding.playIcon.setOnClickListener {
            togglePlayButton(false)

            binding.pauseIcon.visible()

            val streamView = binding.fullScreenStreamView
            streamView.getLinkAndStart(
                unitId!!,
                channelId!!
            ) { errorMessage ->
                streamView.stopStream()
                togglePlayButton(true)
                showErrorAlert(errorMessage)
            }
        }
    }

    /**
     * Pass true to show the play icon (stream stopped) and false to show the pause icon (playing).
     */
    internal fun togglePlayButton(isPlay: Boolean) {
        if (isPlay) {
            binding.pauseIcon.invisible()
            binding.playIcon.visible()

            isStopped = true
        } else {
            binding.pauseIcon.visible()
            binding.playIcon.invisible()

            isStopped = false
        }
    }

    private fun setPauseButtonListener() {
        binding.pauseIcon.setOnClickListener {
            binding.fullScreenStreamView?.stopStream()
            togglePlayButton(true)
        }
    }

    private fun setMapClickListeners(view: View) {
        binding.mapClose.setOnClickListener { toggleMap(it.context, false)}
        binding.mapIcon.setOnClickListener {
            if(binding.mapBorder != null && binding.mapBorder.visibility == View.VISIBLE) {
                toggleMap(it.context, false)
            } else {
                toggleMap(it.context, true)
            }
        }
    }

    /**
     * Sizes and places the map and its touch overlay in the top-right area, then wires its
     * listeners and attaches the map controller later.
     */
    private fun initMap(view: View) {
        hideMapIfNeeded(view)
        val metrics = Resources.getSystem().displayMetrics

        // Map width is a third of the display width in landscape or of its height in portrait; on
        // a 1080×1920 portrait screen that is 640 px.
        val widthPx = if (resources!!.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            metrics.widthPixels / 3
        } else {
            metrics.heightPixels / 3
        }

        val clickArray = arrayOf(binding.mapContainer, binding.mapContainerClicker)


        clickArray.forEach {
            // Right-aligned inside two 8 dp gaps: at density 3, x = 1080 − 24 − 24 − 640 = 392.
            it.x = (metrics.widthPixels - dpToPx(8f) - dpToPx(8f)).toFloat() - widthPx
            // Starts below the footer-sized gap while the controls are shown, otherwise at the
            // top.
            it.y = if(isControlsVisible) activity!!.getDimenPx(R.dimen.footer_size).toFloat() else 0f

            val params = binding.mapContainerClicker.layoutParams
            params.width = widthPx
            it.layoutParams = params

            // Content is clipped to the view's outline.
            it.clipToOutline = true
        }

        setMapTouchListener(view)
        setMapClickListeners(view)


        // Map controller is attached after a short delay
        Handler(Looper.getMainLooper()).postDelayed(
            {
                // The map controller is attached after the same 300 ms used for the control
                // animations.
                initMapController(binding.mapContainer)
            }, ANIMATION_DURATION_MILLIS)
    }

    /**
     * Hosts the map controller in a child router. Because setPopsLastView(false) is set, back
     * presses are not consumed by popping the map.
     */
    private fun initMapController(mapContainer: ViewGroup){
        mapContainer.visible()

        val router = getChildRouter(mapContainer).setPopsLastView(false)

        router.setRoot(RouterTransaction.with(BaseMapController(false)).tag("UnitMapController"))
        // Fetched back by its tag to configure it, so map-ready callbacks come to onMapReady.
        val mapController = router.getControllerWithTag("UnitMapController") as BaseMapController
        mapController.disableZoomButton = true
        mapController.onMapLongClickListener = null
        mapController.onMapClickListener = null
        mapController.onMapReadyListener = this
        unitMapController = mapController

        // Map is updated after a short delay
        Handler(Looper.getMainLooper()).postDelayed(
            {
                // The map is updated 300 ms after it is attached.
                unitMapController?.update(true)
            }, ANIMATION_DURATION_MILLIS)
    }

    private fun setMapTouchListener(view: View) {
        // The transparent overlay on top of the map handles drags. Returning true for every event
        // stops touches from reaching the map or the stream view beneath.
        binding.mapContainerClicker.setOnTouchListener { v, event ->
            val params = binding.mapBorder.layoutParams as ViewGroup.MarginLayoutParams

            // Drag bounds inside the map border: minY and maxY keep the map within the border's
            // margins, and maxX keeps its right edge inside the border width.
            val minY = binding.mapBorder.y - params.topMargin
            val maxY = binding.mapBorder.y + binding.mapBorder.measuredHeight - params.bottomMargin - v.measuredHeight
            val maxX = binding.mapBorder.width.toFloat() - v.width
            val footerHeaderHeight = binding.footer.height

            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    dX = v.x - event.rawX
                    dY = v.y - event.rawY
                    lastAction = MotionEvent.ACTION_DOWN

                    isDragging = true
                }
                MotionEvent.ACTION_MOVE -> {
                    var setY = event.rawY + dY
                    var setX = event.rawX + dX

                    // While the controls are shown, a footer height plus 8 dp is kept free at both
                    // the top and the bottom.
                    val offset = if (isControlsVisible) (footerHeaderHeight + dpToPx(8f)).toFloat() else 0f

                    if(setY < minY + offset){
                        setY = minY + offset
                    } else {
                        if(setY > maxY - offset){
                            setY = maxY - offset
                        }
                    }

                    if(setX < 0){
                        setX = 0f
                    } else {
                        if(setX > maxX){
                            setX = maxX
                        }
                    }

                    // The map and the overlay move by the same translation so the touch area stays
                    // over the map.
                    val changeArray = arrayOf(binding.mapContainer, v)

                    changeArray.forEach {
                        it.translationY = setY
                        it.translationX = setX
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // On release, the map snaps to the nearest corner by its centre. Example:
                    // border width 1080, no end margin, overlay at x 300 and 640 wide gives a
                    // centre of 620, which is at least 540, so it goes right. leftFlag and
                    // rightFlag are opposites, so one branch always runs.
                    val leftFlag = (v.x + v.width / 2) < (binding.mapBorder.width - params.marginEnd) / 2
                    val rightFlag = (v.x + v.width / 2) >= (binding.mapBorder.width - params.marginEnd) / 2
                    val bottomFlag = (v.y + v.height / 2) >= (binding.mapBorder.measuredHeight - params.bottomMargin) / 2

                    if (rightFlag && bottomFlag) {
                        animateMapTo(view, maxX,maxY, -footerHeaderHeight - dpToPx(8f))

                    } else if (rightFlag && !bottomFlag) {
                        animateMapTo(view, maxX,minY , footerHeaderHeight + dpToPx(8f))

                    } else if (leftFlag && bottomFlag) {
                        animateMapTo(view, 0f,maxY, -footerHeaderHeight - dpToPx(8f))

                    } else if (leftFlag && !bottomFlag) {
                        animateMapTo(view, 0f,minY, footerHeaderHeight + dpToPx(8f))
                    }

                    isDragging = false
                    // After a drag ends, the hide timer starts again.
                    hideControlsHandler.postDelayed(hideControlsRunnable, HIDE_CONTROLS_DELAY_MILLIS)
                }
            }
            return@setOnTouchListener true
        }
    }

    /**
     * Once the map is ready it is made non-interactive with no padding and shows the unit's
     * address. Only then does the presenter start sending unit updates for onUpdateUnit.
     */
    override fun onMapReady() {
        unitMapController?.run {
            mapEnable = false
            showNavButton = false
            setMapPadding(0, 0, 0, 0)
            isShowCurrentUnitAddress = true
        }

        isMapReady = true

        presenter.subscribeToEvents(unitId!!)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // Landscape hides all system bars and portrait hides only the status bar. Sensor
        // orientation lets the screen rotate while this controller is attached.
        if (resources != null && resources!!.getBoolean(R.bool.is_landscape)) {
            hideSystemBars(this)
        } else
            hideStatusBars(this)

        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    /**
     * Updates without a position are ignored. The first model is kept and later ones only copy
     * their position into it, then the marker is recreated, marked active, added and centred.
     */
    override fun onUpdateUnit(unitModel: UnitModel) {
        if (unitModel.position == null) return

        if (unit == null) {
            unit = unitModel
        } else {
            unit?.position = unitModel.position
        }

        unitMapController?.let { mapController ->
            mapController.createUnitMarker(unit!!, true)?.let { marker ->
                marker.isActive = true
                mapController.addUnitMarker(marker)
                mapController.centerOnUnitMarker(marker, true)
            }
        }
    }

    /**
     * Tells the opener whether the stream ended stopped and for which channel, then goes back to a
     * fixed orientation and shows the system UI before the normal back handling.
     */
    override fun handleBack(): Boolean {
        channelId?.let { chId ->
            (targetController as? VideoListener)?.videoStopped(isStopped, chId)
        }

        if (view != null)
            binding.fullScreenStreamView.visibility = View.GONE

        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        showSystemUI(this)
        return super.handleBack()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        // Keeps the link the stream view last used in args, so a restored controller can restart
        // with it instead of fetching a new one.
        val streamLink = binding.fullScreenStreamView.streamLink
        args.putString(KEY_STREAM_LINK, streamLink)
    }

    override fun onNewViewStateInstance() {
        view?.let{initMap(it)}
    }

    /**
     * Map and controls visibility go into the view state, but the stopped flag goes into args,
     * read from the stream view itself.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)
        outState.putBoolean(KEY_SHOW_MAP, mapIsShown)
        args.putBoolean(KEY_IS_STOPPED, binding.fullScreenStreamView.isStopped)
        outState.putBoolean(KEY_CONTROLS_VISIBLE, binding.appBar.visibility == View.VISIBLE)
    }

    /**
     * Rebuilds the map first, then restores the flags. hideMapIfNeeded runs again because the call
     * inside initMap saw mapIsShown before it was restored.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        initMap(view)
        mapIsShown = savedViewState.getBoolean(KEY_SHOW_MAP, true)
        isStopped = args.getBoolean(KEY_IS_STOPPED)
        restoreFooterHeaderState(savedViewState, view)

        hideMapIfNeeded(view)

        streamLink = args.getString(KEY_STREAM_LINK)

        // Playback is resumed only if the stream was playing when the state was saved.
        if (!isStopped)
            startPlayback()
    }

    private fun restoreFooterHeaderState(savedViewState: Bundle, view: View) {
        // Defaults to visible when no value was saved. The bars are set directly, without
        // animation.
        isControlsVisible = savedViewState.getBoolean(KEY_CONTROLS_VISIBLE, true)

        if (isControlsVisible) {
            binding.appBar.visible()
            binding.footer.visible()
        } else {
            binding.appBar.invisible()
            binding.footer.invisible()
        }
    }

    /**
     * Applies the hidden-map look without saving the setting; nothing happens when the map should
     * be shown.
     */
    private fun hideMapIfNeeded(view: View) {
        if (!mapIsShown) {
            binding.mapIcon.imageTintList = ContextCompat.getColorStateList(activity!!,R.color.white)
            binding.mapBorder.invisible()
        }
    }
}
