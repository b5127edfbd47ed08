/*
 * Shows a unit's recorded video files for one chosen day, with a horizontal date strip above a
 * file list and a tag button that filters that list. The presenter drives the screen. A new or
 * restored view state asks it to load data for the unit, and it answers through fillCalendar with
 * the dates and through updateList with the files. Each date tap asks it for that day's list. A
 * tag comes back through tagChosen from a pushed chooser screen, and deletion is handed to a
 * pushed delete screen whose target is this controller.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerVideoFilesBinding
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.main.units.history.Calendar
import com.jalberix.wialon.presentation.main.units.history.FilesCalendarAdapter
import com.jalberix.wialon.presentation.main.units.history.OnCalendarItemClickListener
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.VideoFilesItem
import com.jalberix.wialon.presentation.notifications.utils.getNameForNotificationType
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.support.views.ItemLayoutManager
import com.jalberix.wialon.presentation.video.unitvideo.files.delete.DeleteVideoFilesController
import com.jalberix.wialon.presentation.video.unitvideo.playback.save.PlaybackTagChooseController

/**
 * The unit is nullable. When it is null no load is requested, and the item and date click
 * handlers, which use unit!!, would throw.
 */
@OptIn(ExperimentalStdlibApi::class)
class VideoFilesController(private var unit: UnitModel?) : BaseViewStateController<VideoFilesContract.ContractView,
    VideoFilesContract.Presenter, VideoFilesState>(),
    VideoFilesContract.ContractView,
    PlaybackTagChooseController.TagChosenListener {
    private lateinit var binding: ControllerVideoFilesBinding
    private var calendarAdapter: FilesCalendarAdapter? = null
    private var videoItemsAdapter: VideoItemsAdapter? = null
    private var dates: List<Calendar> = emptyList()
    /**
     * Holds the last tag from the chooser and is passed back to it as the current choice. A null
     * value, or one that matches no NotificationType type, makes the button show the all-tags
     * label.
     */
    var selectedTag: String? = null

    init {
        // Saving the unit into args lets Conductor rebuild this controller through the Bundle
        // constructor below.
        args.putParcelable("unit", unit)
    }

    constructor(bundle: Bundle) : this(bundle.getParcelable<Parcelable>("unit") as? UnitModel)

    fun onDeleteFilesClicked() {
        // Only the items currently shown are handed over, so an active tag filter limits what can
        // be deleted. The adapter is created in onCreateView, so this needs the view to exist.
        parentController?.router?.pushController(RouterTransaction.with(DeleteVideoFilesController(unit, videoItemsAdapter!!.shownItems).also { it.targetController = this })
            .pushChangeHandler(FadeChangeHandler(false))
            .popChangeHandler(FadeChangeHandler(true)))
    }

    override fun updateList(items: List<VideoFilesItem>) {
        hideProgressBar()
        videoItemsAdapter?.update(items)
        setTagNameAndUnitCount()
    }

    override fun fillCalendar(dates: List<Calendar>) {
        this.dates = dates
        calendarAdapter?.setData(dates)
        // The first date is selected as soon as the dates arrive; with an empty list, index 0 has
        // no item.
        calendarAdapter?.selectDay(0)
    }

    override fun onNewViewStateInstance() {
        unit?.let {
            // The progress bar belongs to the view binding, so it is only shown while a view
            // exists, but the load request is made either way.
            if (view != null) {
                binding.progressBar.visible()
            }
            presenter.onNewViewStateInstance(it)
        }
    }

    /**
     * A restored state reloads through the same presenter call as a new one, so the data is
     * fetched again rather than read from saved state.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        unit?.let {
            if (view != null) {
                binding.progressBar.visible()
            }
            presenter.onNewViewStateInstance(it)
        }
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {}

    override fun onSaveViewState(view: View, outState: Bundle) {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?
    ): View {
        binding = ControllerVideoFilesBinding.inflate(inflater, container, false)

        initCalendar(binding.calendarVideoFiles)

        binding.filesRecycler.apply {
            videoItemsAdapter = VideoItemsAdapter(this, object : OnItemClickListener<VideoFilesItem> {
                override fun onItemClick(item: VideoFilesItem, v: View, position: Int) {
                    presenter.navigateToVideoFilesPreview(unit!!, item)
                }

            })
            layoutManager = LinearLayoutManager(context)
            adapter = videoItemsAdapter
        }
        binding.tagsButton.text = activity!!.getString(R.string.all_tags)
        binding.tagsButton.setOnClickListener {
            parentController?.router?.pushController(RouterTransaction.with(PlaybackTagChooseController(
                this@VideoFilesController, PlaybackTagChooseController.Mode.MODE_FILES, selectedTag))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true)))
        }

        return binding.root
    }

    override fun tagChosen(tag: String) {
        selectedTag = tag
        // The tag both filters the list and is remembered, so the button label and the next
        // chooser reflect it.
        videoItemsAdapter?.filter?.filter(tag)
        setTagNameAndUnitCount()
    }

    private fun setTagNameAndUnitCount() {
        // The label update runs 300 ms later on the main thread, by which time the view may
        // already be destroyed; the null check covers that case.
        Handler(Looper.getMainLooper()).postDelayed({
            if (view == null) return@postDelayed
            binding.tagsButton.text  = NotificationType.values().firstOrNull { it.type == selectedTag }?.let {
                getNameForNotificationType(activity!!, it) ?: activity!!.getString(R.string.all_tags)
            } ?: activity!!.getString(R.string.all_tags)
        }, 300)
    }

    private fun initCalendar(calendarRecycler: RecyclerView) {
        calendarAdapter =
            FilesCalendarAdapter(calendarRecycler, object : OnCalendarItemClickListener {
                override fun onItemClick(calendarDate: Calendar) {
                    if (view != null) {
                        binding.progressBar.visible()
                        presenter.showVideoFilesList(unit!!, calendarDate)
                    }
                }
            })

        calendarRecycler.apply {
            layoutManager = ItemLayoutManager(context)
            adapter = calendarAdapter
            val snapHelper = LinearSnapHelper()
            snapHelper.attachToRecyclerView(this)
            onFlingListener = snapHelper
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
                ) {
                    // Only the first and last dates get an extra offset. The offset is half the
                    // strip width minus half an item width and half a margin, which leaves room
                    // for the snap helper to centre the end items. For example, a width of 1080,
                    // an item width of 100 and a margin of 20 give 540 - 50 - 10 = 480 px.
                    val pos = parent.getChildViewHolder(view).adapterPosition
                    if (pos == 0 || pos == state.itemCount - 1) {
                        val itemWidth = this@VideoFilesController.resources!!.getDimension(R.dimen.calendar_element_width).toInt()
                        val itemMargin = this@VideoFilesController.resources!!.getDimension(R.dimen.calendar_element_margin).toInt()
                        val padding = this@apply.width / 2 - itemWidth / 2 - itemMargin / 2

                        // With a single date, position 0 is also the last position, and only the
                        // right offset is set.
                        if (pos == 0) {
                            outRect.right = padding
                        } else outRect.left = padding
                    }
                }
            })
        }
    }

    override fun createViewState(): VideoFilesState {
        return VideoFilesState()
    }

    override fun update(isActive: Boolean) {
        if (view == null) return

        if (isActive) {
            // When the screen becomes active again, items flagged isSelected are dropped from the
            // list locally, without a new presenter request.
            videoItemsAdapter?.update(videoItemsAdapter!!.items.filter { !it.isSelected })
        }
    }

    override fun createPresenter(): VideoFilesContract.Presenter {
        return component.videoFilesPresenter
    }

    override fun hideProgressBar() {
        if (view == null) return
        binding.progressBar.gone()
    }
}
