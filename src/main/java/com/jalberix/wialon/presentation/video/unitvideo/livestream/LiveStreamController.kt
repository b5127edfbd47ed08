/*
 * Shows a unit's camera streams in a two-column grid, optionally with a small map of the unit
 * beside them, and stops or restarts the streams as the screen goes inactive or active. The
 * presenter sends settings to showScreenContents, which fills StreamsAdapter with the visible
 * cameras and shows or hides the map. The map lives in a child router; its BaseMapController calls
 * onMapReady, which then places the unit marker through onUpdateUnit. update(false) records
 * running streams in playingViews and stops every stream, update(true) restarts the recorded ones
 * after a short delay, and playingViews survives view recreation as JSON in the view state bundle.
 */
package com.jalberix.wialon.presentation.video.unitvideo.livestream

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.databinding.ControllerLiveStreamBinding
import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.visible

class LiveStreamController(
    unitId: Long,
    unitName: String?,
    private var unit: UnitModel?
) : BaseViewStateController<LiveStreamContract.ContractView, LiveStreamContract.Presenter, LiveStreamState>(),
        LiveStreamContract.ContractView, OnMapReadyListener, StreamingFullScreenController.VideoListener {

    private lateinit var binding: ControllerLiveStreamBinding
    private var streamsAdapter: StreamsAdapter? = null
    private var unitMapController: BaseMapController? = null

    /**
     * Rebuilds the controller from the keys that init writes, so "UnitId", "UnitName" and KEY_UNIT
     * must stay the same in both places and in update.
     */
    constructor(args: Bundle) : this(
        args.getLong("UnitId"), args.getString("UnitName"),
        (args.getParcelable(KEY_UNIT))
    )

    private var activeMarker: UnitMarker? = null
    /**
     * Becomes true after the first onMapReady, so the centering on activeMarker there can run at
     * most once.
     */
    private var isMapReady: Boolean = false

    override fun isVisible(visible: Boolean) {
        super.isVisible(visible)
    }

    companion object {
        const val TAG_LIVE_STREAM_MAP_CONTROLLER = "LiveStreamMapController"
        const val KEY_PLAYING_VIEWS = "KEY_PLAYING_VIEWS"
        const val KEY_UNIT = "key_unit"
    }

    /**
     * Each pair is (adapter position, channel id): the position finds the view holder on restart,
     * and the channel id restarts the stream and matches videoStopped callbacks.
     */
    var playingViews: MutableList<Pair<Int, Int>> = mutableListOf()

    init {
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        args.putParcelable(KEY_UNIT, unit)
    }

    /**
     * Called by the fullscreen player; when it stopped, only the first entry with that channel is
     * removed, so it is not restarted later.
     */
    override fun videoStopped(isStopped: Boolean, chId: Int) {
        if (isStopped) {
            val index = playingViews.indexOfFirst { it.second == chId }
            if (index >= 0) {
                playingViews.removeAt(index)
            }
        }
    }

    override fun createPresenter(): LiveStreamContract.Presenter = component.getLiveStreamPresenter()

    private fun initRecycler() {
        // Needs unit to be non-null here. A tap on a stream hides the grid and opens fullscreen,
        // passing this controller as the VideoListener.
        streamsAdapter = StreamsAdapter(
            { msg ->
                showErrorAlert(msg)
            },
            unit!!,
            { streamLink: String, chId: Long, viewIndex: Int, cameraName: String ->
                binding.streamsRecycler.visibility = View.GONE
                presenter.showFullscreen(streamLink, chId, viewIndex, cameraName, this)
            },
        )

        with(binding.streamsRecycler) {
            layoutManager = GridLayoutManager(activity, 2)
            adapter = streamsAdapter
            itemAnimator = null
            isFocusableInTouchMode = false
            isFocusable = false
        }
        // Whenever submitList inserts items, the grid scrolls back to the top.
        streamsAdapter?.registerAdapterDataObserver(object :
        RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                binding.streamsRecycler.scrollToPosition(0)
            }
        })
    }

    /**
     * On a fresh view state the presenter gets the unit if there is one, then update(true)
     * subscribes to events and restarts streams.
     */
    override fun onNewViewStateInstance() {
        unit?.let {
            presenter.onNewViewStateInstance(it)
        }
        update(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerLiveStreamBinding.inflate(inflater, container, false)
        initRecycler()
        return binding.root
    }

    override fun showScreenContents(settings: UnitStreamsSettings) {
        if (settings.isMainMapVisible) {
            // The map appears 300 ms later; showMap returns early if the view is gone by then.
            Handler(Looper.getMainLooper()).postDelayed({
                showMap()
            }, 300)
        } else {
            hideMap()
        }
        // Only cameras marked isVisible reach the adapter.
        streamsAdapter?.submitList(settings.camerasList.filter { it.isVisible })
    }

    private fun hideMap() {
        view ?: return
        binding.mapContainer.gone()
    }

    private fun showMap() {
        view ?: return
        binding.mapContainer.visible()
        binding.mapContainer.setOnClickListener {
            unitMapController?.update(true)
        }
        // With popsLastView false, the child router keeps its last controller, the map root, when
        // back is handled. setRoot replaces the backstack on every showMap call.
        val mapChildRouter = getChildRouter(binding.mapContainer).setPopsLastView(false)
        mapChildRouter.setRoot(
            RouterTransaction.with(BaseMapController(false))
                .tag(TAG_LIVE_STREAM_MAP_CONTROLLER)
        )
        initMapController(mapChildRouter)
    }

    private fun initMapController(childRouter: Router) {
        // The cast relies on the root just set under TAG_LIVE_STREAM_MAP_CONTROLLER.
        val mapController =
            childRouter.getControllerWithTag(TAG_LIVE_STREAM_MAP_CONTROLLER) as BaseMapController
        mapController.disableZoomButton = true
        mapController.onMapReadyListener = this
        mapController.onMapLongClickListener = null
        if (!mapController.isAppMapInitialized) {
            mapController.update(true)
        }
        unitMapController = mapController
    }

    private fun updateMap(isActive: Boolean) {
        val childRouter = getChildRouter(binding.mapContainer)
        // If the map was never shown, the backstack is empty and nothing happens.
        if (childRouter.backstack.isNotEmpty()) {
            if (childRouter.backstack.last().controller is BaseMvpView) {
                (childRouter.backstack.last().controller as BaseMvpView).update(isActive)
            }
        }
    }

    /**
     * Turns off map interaction and the nav button, centers on activeMarker only on the first
     * call, then places the unit marker. Needs unit to be non-null.
     */
    override fun onMapReady() {
        unitMapController?.let {
            it.mapEnable = false
            it.showNavButton = false
            if (!isMapReady && activeMarker != null) {
                it.centerOnUnitMarker(activeMarker!!, true)
            }
            it.setMapPadding(0, 0, 0, 0)
            it.isShowCurrentUnitAddress = true
        }
        isMapReady = true
        onUpdateUnit(unit!!)
    }

    /**
     * Unlike onNewViewStateInstance, this does not call update(true); it only sets up the
     * presenter again.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        unit?.let {
            presenter.onNewViewStateInstance(it)
        }
    }

    override fun createViewState(): LiveStreamState = LiveStreamState()

    /**
     * Active: refresh the map, subscribe using the unit id stored in args, restart streams.
     * Inactive: unsubscribe, record running streams, stop them and hide the grid.
     */
    override fun update(isActive: Boolean) {
        view ?: return
        if (isActive) {
            updateMap(isActive)
            presenter.subscribeToEvents(args.getLong("UnitId"))
            restartVideosIfNeeded()
        } else {
            presenter.unsubscribeFromEvents()
            rememberRunningVideosThenStopAll()
        }
    }

    private fun restartVideosIfNeeded() {
        view ?: return
        // The 100 ms delay lets the grid lay out. Positions without a bound holder give null and
        // are skipped, and their entries stay in playingViews.
        Handler(Looper.getMainLooper()).postDelayed({
            playingViews.forEach {
                if (viewState != null) {
                    val holder =
                        binding.streamsRecycler.findViewHolderForAdapterPosition(it.first) as? StreamsAdapter.ViewHolder
                    holder?.itemBinding?.streamView?.startStream(
                            unit!!.id, it.second, { msg -> showErrorAlert(msg) })
                }
            }
        }, 100)
        // Undoes the gone() in rememberRunningVideosThenStopAll.
        binding.streamsRecycler.visible()
    }

    // Remembers positions and channels of running streams so they can be restarted later
    private fun rememberRunningVideosThenStopAll() {
        view ?: return
        playingViews.clear()
        // Throws if no adapter is set. Positions with no bound holder give null, so nothing is
        // recorded or stopped for them.
        val childCount = binding.streamsRecycler.adapter?.itemCount!!
        for (i in 0..childCount) {
            val holder =
                binding.streamsRecycler.findViewHolderForAdapterPosition(i) as? StreamsAdapter.ViewHolder
            val videoView = holder?.itemBinding?.streamView
            val chId = videoView?.chId
            val position = i
            // Only running streams are recorded, but every bound stream is stopped. For example,
            // streams running at positions 0 and 2 on channels 3 and 5 give [(0,3),(2,5)].
            if (videoView?.isVideoRunning() == true) {
                playingViews.add(Pair(position, chId!!))
            }
            videoView?.stopStreamManually()
        }
        binding.streamsRecycler.gone()
    }

    /**
     * Stops every bound stream and clears playingViews, so a later update(true) restarts nothing.
     * With no adapter the count is 0.
     */
    fun stopAll() {
        view ?: return
        playingViews.clear()
        val childCount = binding.streamsRecycler.adapter?.itemCount ?: 0
        for (i in 0..childCount) {
            val holder =
                binding.streamsRecycler.findViewHolderForAdapterPosition(i) as? StreamsAdapter.ViewHolder
            val videoView = holder?.itemBinding?.streamView
            videoView?.stopStreamManually()
        }
    }

    override fun onSaveViewState(view: View, outState: Bundle) {
        // An empty list is not saved, so a restore then keeps whatever playingViews already holds.
        if (playingViews.isNotEmpty()) {
            outState.putString(KEY_PLAYING_VIEWS, Gson().toJson(playingViews))
        }
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        savedViewState.getString(KEY_PLAYING_VIEWS)?.let { strViews ->
            if (strViews.isNotEmpty()) {
                // The TypeToken gives Gson the full generic type, which a plain class literal
                // would lose. The restored list replaces the current one.
                playingViews = Gson().fromJson(strViews, object : TypeToken<MutableList<Pair<Int, Int>>>() {}.type)
            }
        }
    }

    override fun onUpdateUnit(unitModel: UnitModel) {
        // Updates without a position are ignored. Otherwise the position is copied onto the held
        // unit, and a marker is created, added and centered on. If createUnitMarker returns null,
        // the map is left unchanged.
        if (unitModel.position == null) return
        unit?.let {
            it.position = unitModel.position
            unitMapController?.run {
                createUnitMarker(it, true)?.run {
                    isActive = true
                    addUnitMarker(this)
                    unitMapController?.centerOnUnitMarker(this, true)
                }
            }
        }
    }
}
