/*
 * Edits video settings for one unit through a list adapter. Each change the adapter reports
 * replaces the controller's settings and is copied into args, so a recreated controller restores
 * it. A button pushes CamerasVisibilityController with this controller as listener, and the camera
 * list it returns is merged in and handed to the adapter. Nothing is sent while editing. The
 * presenter receives the unit id and the settings converted by toTripleList only when this
 * controller is destroyed.
 */
package com.jalberix.wialon.presentation.video.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.databinding.ControllerVideoSettingsBinding
import com.jalberix.wialon.presentation.BaseViewStateController

class VideoSettingsController :
    BaseViewStateController<VideoSettingsContract.ContractView, VideoSettingsContract.Presenter, VideoSettingsState>, VideoSettingsContract.ContractView, CamerasVisibilityController.CameraListListener {

    /**
     * unitId is the unit the settings are saved for. settings is the working copy mirrored into
     * args.
     */
    private val unitId: Long
    private var settings: VideoSettingsPresentation

    constructor(unitId: Long, settings: VideoSettingsPresentation) {
        this.unitId = unitId
        this.settings = settings
        args.putParcelable(KEY_VIDEO_SETTINGS, this.settings)
        args.putLong(KEY_UNIT_ID, unitId)
    }

    /**
     * Recreation path: getLong gives 0 if the unit id is missing, and a missing settings entry
     * throws on the !!.
     */
    constructor(args: Bundle) : this(
        args.getLong(KEY_UNIT_ID),
        args.getParcelable(KEY_VIDEO_SETTINGS)!!
    )

    private lateinit var binding: ControllerVideoSettingsBinding
    lateinit var videoSettingsListAdapter: VideoSettingsListAdapter

    override fun createPresenter(): VideoSettingsContract.Presenter {
        return component.videoSettingsPresenter
    }

    override fun createViewState(): VideoSettingsState {
        return VideoSettingsState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerVideoSettingsBinding.inflate(inflater, container, false)
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        val settings = this.settings
        videoSettingsListAdapter = VideoSettingsListAdapter(settings, object : VideoSettingsListAdapter.OnVideoSettingChangedListener {
            override fun onVideoSettingChanged(settings: VideoSettingsPresentation) {
                this@VideoSettingsController.settings = settings
                // Rewritten on each change so a recreated controller starts from the latest edits.
                args.putParcelable(KEY_VIDEO_SETTINGS, this@VideoSettingsController.settings)
            }
        })
        with(binding.camerasRecyclerView) {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            itemAnimator = null
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = videoSettingsListAdapter
            recycledViewPool.setMaxRecycledViews(0, Integer.MAX_VALUE)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any scroll state change, including the start of a drag, hides the keyboard.
                    hideKeyboard()
                }
            })
        }
        binding.setOfCameras.setOnClickListener {
            // Passes the current settings. onCameraListChanged gets the result when the pushed
            // controller is popped and destroyed.
            router.pushController(
                RouterTransaction.with(CamerasVisibilityController(this@VideoSettingsController.settings, this))
                    .pushChangeHandler(FadeChangeHandler(false))
                    .popChangeHandler(FadeChangeHandler(true))
            )
        }
        return binding.root
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Runs on each attach, including when the view returns after the camera screen is popped.
        videoSettingsListAdapter.nameLayerChanged(-1)
    }

    override fun onNewViewStateInstance() {
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
    }

    override fun onRestored() {
    }

    override fun onDestroy() {
        // The only save point: edits reach the presenter here, and toTripleList needs the
        // activity.
        presenter.updateVideoSettings(unitId, VideoSettingsPresentation.toTripleList(settings, activity!!))
        super.onDestroy()
    }

    override fun update(isActive: Boolean) {
    }

    override fun onCameraListChanged(cameras: VideoSettingsPresentation) {
        // Only the camera list is taken over, and the other fields of settings stay as they were.
        settings.cameras = cameras.cameras
        videoSettingsListAdapter.update(cameras)
    }

    companion object {
        const val TAG: String = "VideoSettingsController"
        const val KEY_UNIT_ID = "unitId"
        const val KEY_VIDEO_SETTINGS = "videoSettingsModel"
    }
}
