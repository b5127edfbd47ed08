/*
 * Shows a two-tab screen whose tab content lives in a child router, and keeps one saved router
 * Bundle per tab in a SparseArray so switching back brings back that tab's earlier stack.
 * Selection arrives in two ways: selectTab for programmatic selection, and TabClickListener for
 * selection events from the TabLayout. The isBusy and isUserSelected flags let the listener tell
 * the two apart, so the child content is built only once per selection. Search text goes to the
 * top child controller, and hints come back through SearchHintReadyListener. The per-tab states
 * are written to the outgoing Bundle under "STATE2".
 */
package com.jalberix.wialon.presentation.main

import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.tabs.TabLayout
import com.jalberix.wialon.databinding.ControllerMainContentBinding
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.FilterableController
import com.jalberix.wialon.presentation.SearchHintReadyListener
import com.jalberix.wialon.presentation.main.MainContentContract.ContractView
import com.jalberix.wialon.presentation.main.MainContentContract.Presenter
import com.jalberix.wialon.presentation.main.groups.GroupsController
import com.jalberix.wialon.presentation.main.units.UnitsListController
import com.jalberix.wialon.presentation.support.views.SearchView

class MainContentController : BaseViewStateController<ContractView, Presenter, MainContentState>(), ContractView {

    /**
     * Set true in onCreateView and at the start of selectTab, and cleared when selectTab finishes.
     * While it is true, the listener ignores events that look user-made.
     */
    var isBusy: Boolean = false
    /**
     * Set false only around the tab select() calls in selectTab. On those events the listener
     * records the tab but does not call selectTabs.
     */
    var isUserSelected: Boolean = true
    /**
     * The first selectTab call builds or rebinds the child content itself, instead of leaving that
     * to the listener.
     */
    var isFirstSelect = true

    /**
     * Stays -1 until a tab is chosen. It is the key used when the outgoing tab's router state is
     * saved.
     */
    private var currentSelectedTab: Int = -1
    /**
     * Maps a tab position to the Bundle written by childRouter.saveInstanceState for that tab.
     */
    private var routerStates: SparseArray<Bundle> = SparseArray()

    private lateinit var binding: ControllerMainContentBinding

    private lateinit var childRouter: Router

    override fun createPresenter(): MainContentPresenter = component.mainContentPresenter

    override fun createViewState(): MainContentState {
        return MainContentState()
    }

    /**
     * A restored view state requests the monitoring tab the same way a new one does, so tab setup
     * does not depend on which path ran.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        presenter.getMonitoringTab()
    }

    override fun onNewViewStateInstance() {
        presenter.getMonitoringTab()
    }

    /**
     * The child router needs binding.contentContainer, so inflation must come first. isBusy ends
     * up true here, so selection events raised during setup are ignored until selectTab runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerMainContentBinding.inflate(inflater, container, false)
        childRouter = getChildRouter(binding.contentContainer)
        binding.tabLayout.addOnTabSelectedListener(TabClickListener())
        binding.contentVisibilityButton.setOnClickListener {
            onChangeVisibilityButtonClick()
        }

        binding.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryTextChanged(query: String) {
                // Only the top of the back stack is filtered. With an empty stack, before any tab
                // content exists, the query is dropped.
                if (childRouter.backstack.isNotEmpty()) {
                    val controllerToFilter = childRouter.backstack.last().controller
                    if (controllerToFilter is FilterableController) {
                        controllerToFilter.filter(query)
                    }
                }

            }
        })

        isBusy = true
        return binding.root
    }

    /**
     * The search box is cleared before the presenter is told whether the units tab (position 0) is
     * showing.
     */
    private fun onChangeVisibilityButtonClick() {
        hideKeyboard()
        binding.searchView.clear()

        val isUnitsTabOpened: Boolean = binding.tabLayout.selectedTabPosition == TAB_UNITS
        presenter.changeVisibility(isUnitsTabOpened)
    }

    override fun update(isActive: Boolean) {
        // Only the topmost child controller gets the update, and only when it implements
        // BaseMvpView.
        if (childRouter.backstack.isNotEmpty()) {
            if (childRouter.backstack.last().controller is BaseMvpView) {
                val controller: BaseMvpView = childRouter.backstack.last().controller as BaseMvpView
                controller.update(isActive)
            }
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // Every attach counts as becoming visible, so trackScreen runs on each attach.
        isVisible(true)
    }

    override fun isVisible(isVisible: Boolean) {
        if (isVisible) {
            presenter.trackScreen()
            Log.i("MainContentController", "MainContentController.isVisible: ")
        }
    }

    override fun setTab(tab: Int) {
        // setScrollPosition moves the tab indicator without selecting a tab, so it does not call
        // TabClickListener.
        binding.tabLayout.setScrollPosition(tab, 0f, true)
    }

    override fun selectTab(index: Int) {
        if (view == null) return
        isBusy = true
        if (isFirstSelect) {

                // An empty map means there is nothing saved to restore, so the tab's root
                // controller is created directly. Otherwise the states came from
                // onRestoreInstanceState, and the child router keeps its own restored stack, so it
                // is only rebound.
                if (routerStates.size() == 0) {
                    currentSelectedTab = index
                    changeTabController(index)
                } else {
                    childRouter.rebindIfNeeded()
                    //if controller needs to show search hint we update search view
                    if (childRouter.backstack.isNotEmpty()) {
                        val currentController = childRouter.backstack.last().controller
                        if (currentController is FilterableController) {
                            // getSearchHint(0) can return null, which shows an empty hint. The
                            // listener set up next replaces it once a hint is ready.
                            binding.searchView.setHint(currentController.getSearchHint(0) ?: "")

                            currentController.setSearchHintReadyListener(object :
                                SearchHintReadyListener {
                                override fun onSearchHintReady(hint: String?) {
                                    if (hint != null) {
                                        binding.searchView.setHint(hint)
                                    }
                                }
                            })
                        }
                    }
                }

            isFirstSelect = false
            // With isUserSelected false, the listener stores the tab with the presenter but skips
            // selectTabs. That keeps it from rebuilding the content set up above.
            isUserSelected = false
            binding.searchView.clear()
            binding.tabLayout.getTabAt(index)?.select()
            isUserSelected = true
            isBusy = false
            return
        }

        // The tab is already showing, so only the flags are reset.
        if (index == currentSelectedTab) {
            isBusy = false
            isUserSelected = true
            return
        }

        // The listener sees isUserSelected false, so it records the tab with the presenter and
        // view state without swapping the child content.
        isUserSelected = false
        binding.searchView.clear()
        binding.tabLayout.getTabAt(index)?.select()
        isUserSelected = true
        isBusy = false
    }

    /**
     * Order matters. The outgoing tab is saved under its old index before currentSelectedTab
     * changes. For example, going from units (0) to groups (1) saves key 0, empties the router,
     * then restores key 1 or creates a GroupsController.
     */
    fun selectTabs(index: Int) {
        if (view == null) return

        saveStateFromCurrentTab(currentSelectedTab)
        currentSelectedTab = index
        clearStateFromChildRouter()
        val state: Bundle? = tryToRestoreStateFromNewTab(index)
        // A saved Bundle is restored whenever one exists for the tab; otherwise a fresh
        // controller is created, and the analytics event fires only on that path.
        if (state != null) {
            childRouter.restoreInstanceState(state)
            childRouter.rebindIfNeeded()
            //if controller needs to show search hint we update search view
            val currentController = childRouter.backstack.lastOrNull()?.controller
            if (currentController is FilterableController) {
                binding.searchView.setHint(currentController.getSearchHint(0) ?: "")

                currentController.setSearchHintReadyListener(object : SearchHintReadyListener {
                    override fun onSearchHintReady(hint: String?) {
                        if (hint != null) {
                            binding.searchView.setHint(hint)
                        }
                    }
                })
            }
        } else {
            presenter.postAnalyticsEvent("switch_worklist_view")
            changeTabController(index)
        }
    }

    private fun changeTabController(index: Int) {
        // Any index other than 0 or 1 gives null, and the child router is left empty.
        val controller: Controller? = when (index) {
            TAB_UNITS -> UnitsListController()
            TAB_GROUPS -> GroupsController()
            else -> null
        }

        if (controller != null) {
            childRouter.setRoot(RouterTransaction.with(controller as Controller))
            //if controller needs to show search hint we update search view
            if (controller is FilterableController) {
                controller.setSearchHintReadyListener(object : SearchHintReadyListener {
                    override fun onSearchHintReady(hint: String?) {
                        // A hint can arrive after this controller's view is gone, and binding must
                        // not be touched then.
                        if (view == null) return
                        if (hint != null) {
                            binding.searchView.setHint(hint)
                        }
                    }
                })
            }
        }
    }

    private fun tryToRestoreStateFromNewTab(itemId: Int): Bundle? {
        // Returns null for a tab that has never been saved, which sends selectTabs down the
        // fresh-controller path.
        return routerStates.get(itemId)
    }

    private fun clearStateFromChildRouter() {
        // Popping the last controller is allowed only for this clear. Otherwise
        // popCurrentController could not remove the root, and the router would not end up empty.
        childRouter.setPopsLastView(true)
        childRouter.popToRoot()
        childRouter.popCurrentController()
        childRouter.setPopsLastView(false)
    }

    private fun saveStateFromCurrentTab(itemId: Int) {
        // Each call replaces any earlier entry for the same key. Before any tab is chosen, the key
        // is -1.
        val state = Bundle()
        childRouter.saveInstanceState(state)
        routerStates.put(itemId, state)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The visible tab is saved first, so the persisted array includes its current stack.
        saveStateFromCurrentTab(currentSelectedTab)
        outState.putSparseParcelableArray("STATE2", routerStates)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A missing key gives an empty array, so the next first selectTab creates the tab's
        // controller afresh.
        routerStates = savedInstanceState.getSparseParcelableArray("STATE2") ?: SparseArray()
    }

    private inner class TabClickListener : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab?) {
            // When isBusy and isUserSelected are both true, the event is ignored: it comes from
            // setup or arrives while selectTab is running.
            if (isBusy && isUserSelected) {
                isUserSelected = true
                return
            }
            if (tab == null) return

            hideKeyboard()
            binding.searchView.clear()
            // The presenter is told about every tab that gets past the checks above, whether it
            // was programmatic or user-made.
            presenter.setMonitoringTab(tab.position)
            if (isUserSelected) {
                selectTabs(tab.position)
            } else {
                isUserSelected = true
            }
            viewState?.setTab(tab.position)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {}

        override fun onTabUnselected(tab: TabLayout.Tab?) {}
    }

    companion object {

        /**
         * Positions in tabLayout. changeTabController maps them to UnitsListController and
         * GroupsController.
         */
        const val TAB_UNITS = 0
        const val TAB_GROUPS = 1
    }
}
