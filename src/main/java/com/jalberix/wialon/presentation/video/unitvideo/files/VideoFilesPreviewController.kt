/*
 * Shows one unit's recorded video files in a two-column grid under a single timeline that plays,
 * pauses, seeks and ends every visible file together, with an optional map of the unit's position.
 * The constructor values are copied into the args bundle in init, so the bundle constructor can
 * rebuild the controller, and the filtered list and background flag are kept there too. The
 * presenter's settings arrive in initViews, which builds the adapter and calls updateCamerasList
 * to filter files by visible camera and to show or hide the map. When a file reports it is
 * prepared, videoPrepared builds a one-segment timeline from its event time and length, and
 * timeline steps then ask the presenter for positions that reach the map through onUpdateUnit.
 * update(false) records which videos were running and stops them, and that list is kept in the
 * saved view state as JSON.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerVideoFilesPreviewBinding
import com.jalberix.wialon.domain.entities.TimelineSegmentDomain
import com.jalberix.wialon.domain.entities.VideoTimelineDomain
import com.jalberix.wialon.domain.entities.video.StreamCamera
import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.VideoFilesModel
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.video.unitvideo.livestream.CamerasAndMapVisibilityController

/**
 * unit may be null, but every path that builds the adapter, opens the settings dialog or loads
 * settings unwraps it with !!, so those paths throw without a unit.
 */
class VideoFilesPreviewController(
    private var unit: UnitModel?,
    private val titleTime: String,
    val files: List<VideoFilesModel>
) :
    BaseViewStateController<VideoFilesPreviewContract.ContractView, VideoFilesPreviewContract.Presenter,
            VideoFilesPreviewState>(),
    VideoFilesPreviewContract.ContractView, OnMapReadyListener,
    CamerasAndMapVisibilityController.StreamSettingsUpdateListener {
    /**
     * Keys for the args bundle and the saved view state; the tag marks the map controller in the
     * child router so showMap can look it up again.
     */
    companion object {
        const val KEY_UNIT = "key_unit"
        const val KEY_TITLE_TIME = "KEY_TITLE_TIME"
        const val KEY_FILES = "KEY_FILES"
        const val KEY_FILTERED_FILES = "KEY_FILTERED_FILES"
        const val KEY_IS_IN_BACKGROUND = "KEY_IS_IN_BACKGROUND"
        const val TAG_LIVE_STREAM_MAP_CONTROLLER = "LiveStreamMapController222"
        const val KEY_PLAYING_VIEWS = "KEY_PLAYING_VIEWS"
        const val KEY_IS_STOPPED = "KEY_IS_STOPPED"
    }

    /**
     * Files whose channel is a visible camera. Every index-based loop over the recycler treats an
     * index into this list as the adapter position of that file.
     */
    private var filteredFiles: List<VideoFilesModel> = emptyList()

    /**
     * Set after the first onMapReady, so the marker is centered on first map load only.
     */
    private var isMapReady = false
    private var isInBackground = false
    private var unitMapController: BaseMapController? = null
    private var streamsAdapter: VideoFilesAdapter? = null
    private var visibilitySettings: UnitStreamsSettings? = null
    private var activeMarker: UnitMarker? = null
    private var isMapVisible = true
    // keep video views which are at PLAYING state
    var playingViews = mutableListOf<Pair<Int, Int>>()
    // keep stopped state
    private var isStopped = true
    private lateinit var binding: ControllerVideoFilesPreviewBinding

    /**
     * Both are in seconds: duration is the prepared length divided by 1000, and eventTime is the
     * start of the timeline and the base for seek offsets.
     */
    private var duration = 0L
    private var eventTime = 0L

    /**
     * Used when the controller is rebuilt from its args; a missing title or file array makes the
     * !! throw.
     */
    constructor(args: Bundle) : this(
        args.getParcelable<Parcelable>(KEY_UNIT) as? UnitModel,
        args.getString(KEY_TITLE_TIME)!!,
        args.getParcelableArray(KEY_FILES)?.map { it as VideoFilesModel }!!
    ) {
        // Restores the last filter, or an empty list if none was saved.
        filteredFiles = args.getParcelableArray(KEY_FILTERED_FILES)?.map { it as VideoFilesModel } ?: emptyList()
        isInBackground = args.getBoolean(KEY_IS_IN_BACKGROUND, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerVideoFilesPreviewBinding.inflate(inflater, container, false)
        binding.toolbar.title = titleTime
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        // Starts each bound holder with its own file, then starts the timeline and swaps in the
        // pause icon.
        binding.playIcon.setOnClickListener {
            // Assumes each filtered file is bound at the same adapter position; a holder that is
            // not laid out yet is skipped, since findViewHolderForAdapterPosition then
            // returns null.
            filteredFiles.forEachIndexed { index, videoFilesModel ->
                (binding.videoFilesRecycler.findViewHolderForAdapterPosition(index) as? VideoFilesAdapter.ViewHolder)
                    ?.play(videoFilesModel)
            }
            presenter.postAnalyticsEvent("watch_video_files")
            togglePlayButton(false)
            binding.timelineView.startMoving()
        }
        // Pauses every bound holder and freezes the timeline; togglePlayButton(true) marks the
        // state as stopped.
        binding.pauseIcon.setOnClickListener {
            filteredFiles.forEachIndexed { index, _ ->
                (binding.videoFilesRecycler.findViewHolderForAdapterPosition(index) as? VideoFilesAdapter.ViewHolder)
                    ?.pause()
            }
            togglePlayButton(true)
            binding.timelineView.stopMoving()
        }

        // If no settings have been loaded yet, a default is built with one entry per file channel,
        // named from the unit's matching camera or else the cam string plus the channel number.
        binding.videoCamButton.setOnClickListener {
            showCamerasAndMapVisibilitySettingsDialog(
                unit!!.id,
                visibilitySettings ?: run {
                    val availableCameras = mutableListOf<StreamCamera>()
                    files.forEach {
                        availableCameras.add(
                            StreamCamera(
                                it.channel,
                                unit?.videoSettings?.cameras?.firstOrNull { cam -> cam.id == it.channel }
                                    ?.getValidName(activity!!)
                                    ?: activity!!.getString(R.string.cam) + " " + it.channel
                            )
                        )
                    }
                    UnitStreamsSettings(
                        isMapVisible,
                        availableCameras
                    )
                }
            )
        }
        // Each timeline step asks the presenter for unit positions at that second and remembers it
        // for later seeks.
        binding.timelineView.onPlaybackStepListener = { sec ->
            presenter?.getPositionForFiles(sec)
            playbackSec = sec
        }
        binding.timelineView.debounceFactor = 100L
        // After a drag, every holder seeks to the offset from the start. For example, with
        // eventTime 1000 and a drop at 1030, each holder gets seekTo(30). The progress bar shows
        // only while stopped.
        binding.timelineView.onStopDragListener = {
            playbackSec = it
            seekPrepared.clear()
            if (view != null && isStopped) binding.filePreviewProgressBar.visible()
            filteredFiles.forEachIndexed { index, videoFilesModel ->
                (binding.videoFilesRecycler.findViewHolderForAdapterPosition(index) as? VideoFilesAdapter.ViewHolder)
                    ?.seekTo(
                        (playbackSec - eventTime).toInt(), videoFilesModel.channel
                    ) { channelId: Int ->
                        // hide the progress once every visible file has finished seeking
                        seekPrepared.add(channelId)
                        // Hidden only when the number of callbacks matches the number of shown
                        // files, so one slow channel keeps the bar up.
                        if (view != null && seekPrepared.size == filteredFiles.size) {
                            binding.filePreviewProgressBar.gone()
                        }
                    }
            }
            if (!isStopped) {
                binding.timelineView.startMoving()
            }
        }
        // At the end the position rewinds to the start, every holder stops and the play icon
        // returns.
        binding.timelineView.onTimelineFinishListener = {
            playbackSec = eventTime
            filteredFiles.forEachIndexed { index, _ ->
                (binding.videoFilesRecycler.findViewHolderForAdapterPosition(index) as? VideoFilesAdapter.ViewHolder)
                    ?.stop()
            }
            togglePlayButton(true)
            binding.timelineView.stopMoving()
        }

        // A controller rebuilt while in the background keeps its grid hidden until update(true).
        if (isInBackground) binding.videoFilesRecycler.gone()
        else binding.videoFilesRecycler.visible()
        return binding.root
    }

    /**
     * Last timeline position in seconds. seekPrepared holds channel ids that finished seeking
     * since the last drag and is cleared on each drag.
     */
    private var playbackSec = 0L
    var seekPrepared = mutableListOf<Int>()

    /**
     * The adapter is created before the view check, so it exists even when there is no view. Its
     * callbacks show errors, open fullscreen with the current progress (0 without a view) and the
     * stopped flag, and forward preparation to videoPrepared.
     */
    override fun initViews(visibilitySettings: UnitStreamsSettings?, restore: Boolean) {
        streamsAdapter = VideoFilesAdapter(
            { errorMsg -> showErrorAlert(errorMsg) },
            unit!!,
            { videoFilesModel ->
                val uniSec = if (view != null) binding.timelineView.getCurrentProgress() else 0
                presenter.showFullscreen(videoFilesModel, unit!!, isMapVisible, uniSec, isStopped)
            },
            { channelId, duration ->
                videoPrepared(channelId, duration)
            }
        )

        val view = view
        // Without a view the grid is not bound and the cameras list is not updated.
        if (view == null) {
            return
        }
        val videoFilesRecycler = binding.videoFilesRecycler
        videoFilesRecycler.layoutManager = GridLayoutManager(activity, 2)
        videoFilesRecycler.adapter = streamsAdapter
        videoFilesRecycler.itemAnimator = null
        videoFilesRecycler.isFocusableInTouchMode = false
        videoFilesRecycler.isFocusable = false
        // Every insertion scrolls the grid back to the first item.
        streamsAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                binding.videoFilesRecycler.scrollToPosition(0)
            }
        })
        // Stays visible until a file reports it is prepared, or until updateCamerasList finds
        // nothing to show.
        binding.filePreviewProgressBar.visible()
        updateCamerasList(visibilitySettings, restore)
        // Stored after filtering so the dialog opens with the settings now applied.
        this.visibilitySettings = visibilitySettings
    }

    private fun updateCamerasList(
        unitStreamSettings: UnitStreamsSettings?,
        restore: Boolean = false
    ) {
        if (view == null) {
            return
        }
        val camerasList = unitStreamSettings?.camerasList
        // A null camera list keeps every file. Otherwise a file stays only if a camera with its
        // channel id is visible. For example, cameras 1 (visible) and 2 (hidden) with files on
        // channels 1, 2 and 3 keep only channel 1, since 3 has no entry.
        filteredFiles = files.filter { file -> camerasList == null || camerasList.any { it.id == file.channel && it.isVisible } }
        // Written to args so the bundle constructor can restore the same filter.
        args.putParcelableArray(KEY_FILTERED_FILES, filteredFiles.toTypedArray())
        // The map is hidden only when settings explicitly say so. Otherwise it is shown 300 ms
        // later, and showMap checks again for a view when it runs.
        if (unitStreamSettings != null && !unitStreamSettings.isMainMapVisible) {
            hideMap()
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                showMap()
            }, 300)
        }
        // With no files to show, the progress bar goes, footerDisabler appears and the timeline is
        // told to stop if at its end.
        if (filteredFiles.isNotEmpty()) {
            binding.footerDisabler.gone()
        } else {
            binding.filePreviewProgressBar.gone()
            binding.footerDisabler.visible()
            binding.timelineView.stopIfEnd()
        }
        streamsAdapter?.submitList(filteredFiles)
    }

    /**
     * true means stopped: the play icon shows, and isStopped takes the same value.
     */
    private fun togglePlayButton(isPlay: Boolean) {
        if (isPlay) {
            binding.pauseIcon.invisible()
            binding.playIcon.visible()
        } else {
            binding.pauseIcon.visible()
            binding.playIcon.invisible()
        }
        isStopped = isPlay
    }

    /**
     * Called by the visibility dialog. Keeps the settings, has the presenter save them under the
     * unit id and titleTime, and filters again.
     */
    override fun onCamerasAndMapVisibilitySettingsUpdate(
        unitId: Long,
        unitStreamsSettings: UnitStreamsSettings
    ) {
        visibilitySettings = unitStreamsSettings
        presenter.saveVisibilitySettings(unitId, titleTime, unitStreamsSettings)
        updateCamerasList(unitStreamsSettings)
    }

    private fun showCamerasAndMapVisibilitySettingsDialog(
        unitId: Long,
        unitStreamsSettings: UnitStreamsSettings
    ) {
        // Opens the dialog with a fade in each direction, passing this controller as its listener.
        router.pushController(
            RouterTransaction.with(
                CamerasAndMapVisibilityController(
                    unitId,
                    unitStreamsSettings,
                    this
                )
            )
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * Runs once per prepared file, so the last one to report sets eventTime and duration. first
     * throws if the channel is not in filteredFiles. For example, 45000 ms gives diffSec 45 and a
     * timeline from eventTime to eventTime + 45.
     */
    private fun videoPrepared(channelId: Int, duration: Long) {
        if (view == null) return
        binding.filePreviewProgressBar.gone()
        val file = filteredFiles.first {
            it.channel == channelId
        }
        eventTime = file.eventTime
        val diffSec = duration/1000
        this.duration = diffSec
        // The presenter gets the same range, so positions cover exactly the playable span.
        presenter.preparePositions(unit!!.id, file.eventTime, file.eventTime + diffSec)
        val segment = VideoTimelineDomain(
            file.eventTime,
            file.eventTime,
            file.eventTime + diffSec,
            listOf(TimelineSegmentDomain(file.eventTime, file.eventTime + diffSec))
        )
        segment.timeZone = unit!!.serverTimeZone
        binding.timelineView.setData(segment)
    }

    /**
     * Only the container is hidden; the map controller stays in the child router.
     */
    private fun hideMap() {
        if (view == null) return
        binding.mapContainer.gone()
        isMapVisible = false
    }

    /**
     * Each call sets a fresh map controller as the child router's root and points
     * unitMapController at it.
     */
    private fun showMap() {
        if (view == null) return
        binding.mapContainer.visible()

        // setPopsLastView(false) keeps back navigation from popping the map, which is the only
        // controller in this router.
        val childRouter = getChildRouter(binding.mapContainer).setPopsLastView(false)
        childRouter.setRoot(
            RouterTransaction.with(BaseMapController(false))
                .tag(TAG_LIVE_STREAM_MAP_CONTROLLER)
        )
        val controller = childRouter.getControllerWithTag(TAG_LIVE_STREAM_MAP_CONTROLLER) as BaseMapController
        controller.disableZoomButton = true
        controller.onMapLongClickListener = null
        controller.onMapReadyListener = this
        unitMapController = controller
        isMapVisible = true
        // The map is made active after a 300 ms delay.
        Handler(Looper.getMainLooper()).postDelayed({
            unitMapController?.update(true)
        }, 300)
    }

    /**
     * Passes the active state to the top controller of the map's child router if it is a
     * BaseMvpView.
     */
    private fun updateMap(isActive: Boolean) {
        if (view == null) return
        val childRouter = getChildRouter(binding.mapContainer)
        if (childRouter.backstack.isNotEmpty()) {
            val controller = childRouter.backstack.last().controller
            if (controller is BaseMvpView) {
                controller.update(isActive)
            }
        }
    }


    /**
     * The map is locked and set to show the current unit's address. Positions are requested for
     * the timeline's current second only while the map is visible.
     */
    override fun onMapReady() {
        unitMapController?.let {
            it.mapEnable = false
            it.showNavButton = false
            if (!isMapReady) {
                activeMarker?.let { marker -> it.centerOnUnitMarker(marker, true) }
            }
            it.setMapPadding(0, 0, 0, 0)
            it.isShowCurrentUnitAddress = true
        }
        isMapReady = true
        if (isMapVisible) {
            val currentTimeSec = binding.timelineView.currentTimeSec
            presenter?.getPositionForFiles(currentTimeSec)
        }
    }

    /**
     * Updates without a position are ignored. An existing unit only takes the new position, and a
     * null unit adopts the whole model. The marker is added as active and centered on.
     */
    override fun onUpdateUnit(unitModel: UnitModel) {
        if (unitModel.position == null) return
        if (unit == null) {
            unit = unitModel
        } else {
            unit!!.position = unitModel.position
        }
        unitMapController?.let {
            val unitMarker = it.createUnitMarker(unit!!, true)
            if (unitMarker != null) {
                unitMarker.isActive = true
                unitMapController?.addUnitMarker(unitMarker)
                unitMapController?.centerOnUnitMarker(unitMarker, true)
            }
        }
    }

    override fun createViewState(): VideoFilesPreviewState {
        return VideoFilesPreviewState()
    }

    /**
     * Active shows the grid again and refreshes the map. Inactive records running videos, stops
     * them and hides the grid. Both store the flag in args so a rebuilt controller starts the same
     * way.
     */
    override fun update(isActive: Boolean) {
        if (view == null) return
        if (isActive) {
            updateMap(isActive)
            binding.videoFilesRecycler.visible()
            args.putBoolean(KEY_IS_IN_BACKGROUND, false)
            isInBackground = false
        } else {
            rememberRunningVideosThenStopAll()
            binding.timelineView.stopIfEnd()
            binding.videoFilesRecycler.gone()
            args.putBoolean(KEY_IS_IN_BACKGROUND, true)
            isInBackground = true
        }
    }

    /**
     * The list is cleared before the view check, so without a view nothing stays recorded. Each
     * bound running view is stored as a (position, channel id) pair, and then every bound view is
     * stopped.
     */
    private fun rememberRunningVideosThenStopAll() {
        playingViews.clear()
        if (view == null) {
            return
        }
        for (position in 0..binding.videoFilesRecycler.adapter?.itemCount!!) {
            val videoFilesView =
                (binding.videoFilesRecycler.findViewHolderForAdapterPosition(position) as? VideoFilesAdapter.ViewHolder)
                    ?.itemBinding?.videoFilesView
            val channelId = videoFilesView?.chId
            if (videoFilesView != null && videoFilesView.isVideoRunning()) {
                playingViews.add(Pair(position, channelId!!))
            }
            //forced stop all video
            videoFilesView?.stopStreamManually()
        }
        binding.videoFilesRecycler.gone()
    }

    /**
     * Written only when something was playing, as a JSON list of pairs.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        if (playingViews.isNotEmpty())
            outState.putString(KEY_PLAYING_VIEWS, Gson().toJson(playingViews))
    }

    /**
     * Reads the pairs back with a TypeToken so Gson rebuilds a list of Pair<Int, Int>, then asks
     * for positions at the timeline's current time if the map is visible.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        val playingViewsString = savedViewState.getString(KEY_PLAYING_VIEWS)
        if (!playingViewsString.isNullOrEmpty()) {
            playingViews = Gson().fromJson(
                playingViewsString,
                object : TypeToken<MutableList<Pair<Int, Int>>>() {}.type
            )
        }

        if (isMapVisible) {
            presenter?.getPositionForFiles(binding.timelineView.currentTimeSec)
        }
    }

    override fun createPresenter(): VideoFilesPreviewContract.Presenter {
        return component.getVideoFilesPreviewPresenter()
    }

    /**
     * Settings are loaded by unit id and titleTime, which leads to initViews.
     */
    override fun onNewViewStateInstance() {
        presenter.getVisibilitySettings(unit!!.id, titleTime)
    }

    /**
     * Loads the settings again after restore and reapplies the background visibility to the grid.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        super.onViewStateInstanceRestored(instanceStateRetained)
        presenter.getVisibilitySettings(unit!!.id, titleTime)
        if (view == null) return
        if (isInBackground) binding.videoFilesRecycler.gone()
        else binding.videoFilesRecycler.visible()
    }

    /**
     * Runs after the property initializers, so args always holds the unit, title and full file
     * list. isStopped is read from args with true as the default.
     */
    init {
        args.putParcelable(KEY_UNIT, unit)
        args.putString(KEY_TITLE_TIME, titleTime)
        args.putParcelableArray(KEY_FILES, files.toTypedArray())
        isStopped = args.getBoolean(KEY_IS_STOPPED, true)
    }
}
