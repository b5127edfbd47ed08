/*
 * Shows the list of units that have video, lets the user filter it with a search query, and opens
 * a unit's video screen when a row is tapped. The presenter loads the units and calls back
 * showProgressBar and onUnitsLoaded. The controller then fills the adapter, the empty-state text
 * and the search hint, and keeps up to 15 units in its view state. The clickProcessing flag blocks
 * repeated taps until clickProcessed or update clears it.
 */
package com.jalberix.wialon.presentation.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerVideoBinding
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.FilterableController
import com.jalberix.wialon.presentation.SearchHintReadyListener
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.views.SearchView
import com.jalberix.wialon.presentation.video.VideoListContract.ContractView
import com.jalberix.wialon.presentation.video.VideoListContract.Presenter

class VideoListController :
    BaseViewStateController<ContractView, Presenter, VideoListState>(),
    ContractView,
    FilterableController {

    /**
     * Created in onCreateView, so anything that reads it before the view exists fails because it
     * is lateinit.
     */
    lateinit var videoUnitsListAdapter: VideoUnitsListAdapter

    private lateinit var binding: ControllerVideoBinding

    override fun createPresenter(): Presenter = component.getVideoPresenter()

    /**
     * Set through setSearchHintReadyListener and may be null, in which case hint updates are
     * simply not reported.
     */
    var controllerReadyListener: SearchHintReadyListener? = null
    /**
     * Guards against double taps: it is set by the first accepted tap and cleared by
     * clickProcessed, or by update while an activity is present.
     */
    var clickProcessing = false
    /**
     * When false, showProgressBar ignores every call, so neither the bar nor the empty-state text
     * is changed by it.
     */
    var showProgress = true

    override fun createViewState(): VideoListState {
        return VideoListState()
    }

    /**
     * When the screen becomes active, it reports a hint built with a count of 0, so the hint has
     * no number, and reloads without the progress bar.
     */
    override fun update(isActive: Boolean) {
        if (activity != null) {
            clickProcessing = false
        }
        if (isActive) {
            controllerReadyListener?.onSearchHintReady(getSearchHint(0))
            presenter.loadUnits(false)
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.onAttach()
        presenter.trackScreen()
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        // The spinner is shown only when the adapter holds 0 items, so a screen that still shows
        // content is refreshed quietly.
        presenter.loadUnits(videoUnitsListAdapter.itemCount == 0)
        controllerReadyListener?.onSearchHintReady(getSearchHint(0))
    }

    override fun onNewViewStateInstance() {
        presenter.loadUnits()
        controllerReadyListener?.onSearchHintReady(getSearchHint(0))
    }

    override fun onUnitsLoaded(units: List<UnitModel>) {
        // The presenter hides the progress bar before calling this, and the empty text shows only
        // for an empty list.
        binding.noUnitsTextView.visibility = if (units.isEmpty()) View.VISIBLE else View.GONE
        videoUnitsListAdapter.setData(units)
        val searchHint = getSearchHint(units.size)
        binding.searchView.setHint(searchHint ?: "")
        binding.unitsRecyclerView.invalidate()
        // Only the first 15 units are kept in the view state
        viewState?.units =
            ArrayList(units.subList(0, if (units.size > 15) 15 else units.size))
        // The full count is reported: with 20 units the hint carries 20, while the view state
        // keeps only 15.
        controllerReadyListener?.onSearchHintReady(getSearchHint(units.size))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerVideoBinding.inflate(inflater, container, false)
        val listener = object : OnItemClickListener<UnitModel> {
            override fun onItemClick(item: UnitModel, view: View, position: Int) {
                // Only position 0 opens a video; the adapter's holders always pass 0, so every row
                // tap lands here.
                when (position) {
                    0 -> {
                        // A second tap before clickProcessed is ignored, so only one navigation
                        // starts.
                        if (clickProcessing) return
                        clickProcessing = true
                        presenter.goToUnitVideo(item)
                    }
                }
            }
        }
        videoUnitsListAdapter = VideoUnitsListAdapter(listener)
        binding.unitsRecyclerView.apply {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // Changes from setData and from filtering are then drawn without animation.
            itemAnimator = null
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = videoUnitsListAdapter
            // Holders of view type 0 are never discarded from the recycled pool.
            recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any change of scroll state, including going idle, hides the keyboard.
                    hideKeyboard()
                }
            })
        }
        binding.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryTextChanged(query: String) {
                // Filtering runs in the adapter, and the public filter method takes the same path.
                videoUnitsListAdapter.filter.filter(query)
            }
        })
        return binding.root
    }

    override fun clickProcessed() {
        clickProcessing = false
    }

    override fun showProgressBar(show: Boolean) {
        if (showProgress) {
            setVisible(show, binding.progressBar)
            // Showing the bar hides the empty-state text so the two never appear together; hiding
            // the bar leaves that text as onUnitsLoaded set it.
            if (show) binding.noUnitsTextView.gone()
        }
    }

    override fun filter(query: String) {
        videoUnitsListAdapter.filter.filter(query)
    }

    override fun getSearchHint(unitsSize: Int): String? {
        var hint: String? = null
        if (activity != null) {
            // While detached from an activity the hint stays null, and onUnitsLoaded then shows an
            // empty hint.
            hint = String.format(
                activity!!.resources.getString(R.string.search_among_units),
                unitsSize
            )
        }
        // With no units the count is left out of the hint
        if (hint != null && unitsSize == 0) {
            // Every '0' character in the hint is removed, which drops the formatted count of 0.
            hint = hint.replace("0", "")
        }
        return hint
    }

    override fun setSearchHintReadyListener(searchHintReadyListener: SearchHintReadyListener?) {
        this.controllerReadyListener = searchHintReadyListener
    }
}
