/*
 * Hosts a unit's video screen: a toolbar, a tab strip and a ViewPager whose pages are built from
 * the unit's video commands (live stream, playback, files). PagerAdapter maps each page position
 * to a tab kind, creates or recovers that page's child controller, and records it in menuItems.
 * The host reaches the children through that map to delete files, stop streams or requests, and
 * pass on activity changes. For settings, the camera button goes to the presenter, which calls
 * showCamerasAndMapVisibilitySettingsDialog. That pushes a screen with this controller as its
 * listener, and the listener callback hands the result back to presenter.saveSettings.
 */
package com.jalberix.wialon.presentation.video.unitvideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.jalberix.wialon.R
import com.jalberix.wialon.data.wialon.AccessFlag
import com.jalberix.wialon.databinding.ControllerUnitVideoBinding
import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoFilesController
import com.jalberix.wialon.presentation.video.unitvideo.livestream.CamerasAndMapVisibilityController
import com.jalberix.wialon.presentation.video.unitvideo.livestream.LiveStreamController
import com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackController

class UnitVideoController(
    private var unitId: Long,
    private var unitName: String?,
    private var unit: UnitModel?
) : BaseViewStateController<UnitVideoContract.ContractView, UnitVideoContract.Presenter, UnitVideoState>(),
    UnitVideoContract.ContractView, CamerasAndMapVisibilityController.StreamSettingsUpdateListener {

    /**
     * Constructor values are copied into args so the Bundle constructor can rebuild an equal
     * controller. The keys must match the ones read back below and by
     * PagerAdapter.configureRouter, which reads "UnitId" and "UnitName" from this bundle.
     */
    init {
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        args.putParcelable("unit", unit)
    }

    /**
     * If "UnitId" is absent, getLong yields 0.
     */
    constructor(args : Bundle) : this(
        args.getLong("UnitId"),
        args.getString("UnitName"),
        args.getParcelable("unit"))

    /**
     * Assigned in onCreateView. Reading it earlier throws.
     */
    private lateinit var binding: ControllerUnitVideoBinding

    /**
     * Created once and reused whenever the view is recreated, so child controllers recorded in its
     * menuItems survive view rebuilds.
     */
    private var pagerAdapter: PagerAdapter? = null

    override fun createPresenter(): UnitVideoContract.Presenter = component.unitVideoPresenter
    override fun createViewState() = UnitVideoState()

    /**
     * With a null unit, the presenter is not told about the new view state.
     */
    override fun onNewViewStateInstance() {
       unit?.let {
           this.presenter.onNewViewStateInstance(it)
       }
    }

    /**
     * Every bit of EDIT_OTHER must be set, and the remote config flag must be true, for the
     * settings button to show. A missing unit counts as no access rights, so the button stays hidden.
     */
    private val canEditSettings: Boolean
        get() = (unit?.userAccessLevel ?: 0L).and(AccessFlag.EDIT_OTHER.value) == AccessFlag.EDIT_OTHER.value &&
            Firebase.remoteConfig.getBoolean("is_need_to_show_cameras_visibility_settings")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerUnitVideoBinding.inflate(inflater, container, false)

        initViewPager()
        binding.toolbar.apply {
            title = unitName
            setNavigationOnClickListener {
                activity?.onBackPressed()
            }
        }

        binding.videoCamButton.setOnClickListener {
            unit?.let { presenter.onCamerasAndMapVisibilitySettingsClicked(it) }
        }

        // Sets only the settings button's first visibility here. Later page selections also
        // require the stream tab before showing it.
        setVisible(canEditSettings, binding.videoSettingsButton)

        binding.videoSettingsButton.setOnClickListener {
            unit?.let { presenter.onVideoSettingsClick(it) }
        }

        binding.deleteFilesButton.setOnClickListener {
            // Forwards to the first VideoFilesController the adapter has recorded. It does nothing
            // if the files page was never configured.
            pagerAdapter?.menuItems?.values?.filterIsInstance<VideoFilesController>()?.firstOrNull()?.onDeleteFilesClicked()
        }
        return binding.root
    }

    /**
     * Without an attached activity, children are neither resumed nor stopped.
     */
    override fun update(isActive: Boolean) {
        if (activity == null) {
            return
        }

        if (isActive) {
            pagerAdapter?.updateTabs()
        } else {
            pagerAdapter?.stopUpdate()
        }
    }

    private fun initViewPager() {
        if (pagerAdapter == null) {
            pagerAdapter = PagerAdapter(this, unit)
            // Three is the most pages the adapter can ever hold, so every page's router state can
            // be saved.
            pagerAdapter?.setMaxPagesToStateSave(3)
        }
        binding.viewPager.adapter = pagerAdapter
        // Registered on each onCreateView, but always on the freshly inflated ViewPager from the
        // new binding.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {}

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}

            override fun onPageSelected(position: Int) {
                // Turns the position into a tab kind. An unmapped position gives null, which hides
                // all three buttons.
                val tab = pagerAdapter?.menuForPositionMap?.get(position)
                binding.deleteFilesButton.visibility = if (tab == TAB_FILES) View.VISIBLE else View.GONE
                binding.videoCamButton.visibility = if (tab == TAB_STREAM) View.VISIBLE else View.GONE
                binding.videoSettingsButton.visibility = if (tab == TAB_STREAM && canEditSettings) View.VISIBLE else View.GONE

                // Leaving the stream tab stops its streams, and leaving playback stops its
                // request. This leaves only the selected tab's media running.
                if (tab != TAB_STREAM) {
                    val controller = pagerAdapter?.menuItems?.values?.filterIsInstance<LiveStreamController>()?.firstOrNull()
                    controller?.stopAll()
                }

                if (tab != TAB_PLAYBACK) {
                    val controller = pagerAdapter?.menuItems?.values?.filterIsInstance<PlaybackController>()?.firstOrNull()
                    controller?.stopRequest()
                }
            }
        })
        binding.tabLayout.apply {
            // Tab labels come from PagerAdapter.getPageTitle.
            setupWithViewPager(binding.viewPager)
        }
    }

    //New Settings Page
    override fun onCamerasAndMapVisibilitySettingsUpdate(unitId: Long, unitStreamsSettings: UnitStreamsSettings) {
        // Called back by the CamerasAndMapVisibilityController pushed below, because this
        // controller is passed to it as the listener.
        presenter.saveSettings(unitId, unitStreamsSettings)
    }

    override fun showCamerasAndMapVisibilitySettingsDialog(id: Long, unitStreamsSettings: UnitStreamsSettings) {
        // Fades in on push and fades out on pop over the current screen.
        router.pushController(
            RouterTransaction.with(CamerasAndMapVisibilityController(
                unitId,
                unitStreamsSettings,
                this@UnitVideoController))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    override fun onViewStateInstanceRestored(isViewRecreated: Boolean) {}

    /**
     * Builds pages only for the video commands the unit supports, so positions are packed and
     * don't equal the TAB_ constants.
     */
    class PagerAdapter(val controller: Controller, val unit: UnitModel?) : RouterPagerAdapter(controller) {
        /**
         * Maps each page position to its child controller and is filled by configureRouter.
         * destroyItem does nothing, so entries are never removed.
         */
        var menuItems: MutableMap<Int, Controller> = mutableMapOf()

        /**
         * Maps each page position to a TAB_ constant and is fixed once init finishes.
         */
        var menuForPositionMap: MutableMap<Int, Int> = mutableMapOf()

        /**
         * Example: commands with "_video_live" and "_video_download" but not playback give {0:
         * TAB_STREAM, 1: TAB_FILES}. Playback needs both "_video_playback" and "_video_timeline".
         * A null unit or command list gives no pages.
         */
        init {
            val tabs = unit?.videoCommands
            var positionCount = 0
            if (tabs?.contains("_video_live") == true) {
                menuForPositionMap[positionCount++] = TAB_STREAM
            }
            if (tabs?.contains("_video_playback") == true && tabs.contains("_video_timeline")) {
                menuForPositionMap[positionCount++] = TAB_PLAYBACK
            }
            if (tabs?.contains("_video_download") == true) {
                menuForPositionMap[positionCount] = TAB_FILES
            }
        }

        /**
         * A router with no root gets a new controller. A router that already has one, for example
         * after state restore, has its controller found by the tag set below. The tags in both
         * places must stay identical.
         */
        override fun configureRouter(router: Router, position: Int) {
            menuItems[position] = if (!router.hasRootController()) {
                when (menuForPositionMap[position]) {
                    TAB_STREAM -> LiveStreamController(controller.args.getLong("UnitId"), controller.args.getString("UnitName"), unit)
                    TAB_PLAYBACK -> PlaybackController(unit)
                    TAB_FILES -> VideoFilesController(unit)
                    else -> throw IllegalArgumentException("No such tab")
                }
            } else {
                when (menuForPositionMap[position]) {
                    TAB_STREAM -> router.getControllerWithTag("LiveStreamController") as LiveStreamController
                    TAB_PLAYBACK -> router.getControllerWithTag("PlaybackController") as PlaybackController
                    TAB_FILES -> router.getControllerWithTag("FilesController") as VideoFilesController
                    else -> throw IllegalArgumentException("No such tab")
                }
            }
            // The tag attached here is what the lookup above searches for next time.
            when (menuForPositionMap[position]) {
                TAB_STREAM -> router.setRoot(
                    RouterTransaction.with(menuItems[position]!!)
                        .tag("LiveStreamController")
                        .popChangeHandler(FadeChangeHandler(false))
                        .pushChangeHandler(FadeChangeHandler(false))
                )
                TAB_PLAYBACK -> router.setRoot(
                    RouterTransaction.with(menuItems[position]!!)
                        .tag("PlaybackController")
                        .popChangeHandler(FadeChangeHandler(false))
                        .pushChangeHandler(FadeChangeHandler(false))
                )
                TAB_FILES -> router.setRoot(
                    RouterTransaction.with(menuItems[position]!!)
                        .tag("FilesController")
                        .popChangeHandler(FadeChangeHandler(false))
                        .pushChangeHandler(FadeChangeHandler(false))
                )
            }
            // Reattaches the router's views if they were detached.
            router.rebindIfNeeded()
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (menuForPositionMap[position]) {
                // Requires the host controller to be attached to an activity.
                TAB_STREAM -> controller.activity!!.getString(R.string.live_stream)
                TAB_PLAYBACK -> controller.activity!!.getString(R.string.playback)
                TAB_FILES -> controller.activity!!.getString(R.string.files)
                else -> throw IllegalArgumentException("No such tab")
            }
        }

        /**
         * Ranges from 0 to 3, one per command set the unit supports.
         */
        override fun getCount() = menuForPositionMap.size

        /**
         * Left empty, so the base adapter's page teardown never runs and the controllers in
         * menuItems stay usable.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}

        /**
         * Only children that implement BaseMvpView are told to update.
         */
        fun updateTabs() {
            menuItems.forEach {
                if (it.value is BaseMvpView) {
                    (it.value as BaseMvpView).update(true)
                }
            }
        }

        fun stopUpdate() {
            menuItems.forEach {
                if (it.value is BaseMvpView) {
                    (it.value as BaseMvpView).update(false)
                }
            }
        }
    }

    /**
     * Tab kinds, not page positions. Positions come from menuForPositionMap.
     */
    companion object {
        const val TAB_STREAM = 0
        const val TAB_PLAYBACK = 1
        const val TAB_FILES = 2
    }
}
