/*
 * Shows a searchable list of report templates on a Conductor screen and marks the one that matches
 * the current selection with a check image. When a template is tapped, the screen reports it to
 * its target controller and then closes. On both a new and a restored view state it asks the
 * presenter to load templates. The results arrive in onTemplatesLoaded, which either fills the
 * inner adapter or shows the empty-list text. The selected template is shared by the controller,
 * which passes it to the presenter, and by the view holders, which compare against it on every
 * bind.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.presentation.model.ItemModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.databinding.ControllerReportsTemplatesBinding
import com.jalberix.wialon.databinding.ItemTemplateBinding
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support.Bindable
import com.jalberix.wialon.presentation.support.FilterableRecyclerAdapter
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.support.views.SearchView

/**
 * The bound on T means the listener must be a Controller that also implements TemplatesListener,
 * so the first constructor can set it as targetController.
 */
class TemplatesController<T> :
        BaseViewStateController<TemplatesContract.ContractView, TemplatesContract.Presenter, TemplatesState>,
        TemplatesContract.ContractView
        where T : Controller, T : TemplatesController.TemplatesListener {

    private lateinit var binding: ControllerReportsTemplatesBinding

    private val templatesAdapter = TemplatesAdapter()
    private var selectedTemplate: TemplateModel? = null
    private var selectedItem: ItemModel? = null

    // The selections go into args so that Conductor can later recreate this controller through the
    // Bundle constructor. The target controller is the listener that templateChanged calls.
    constructor(selectedTemplate: TemplateModel?, selectedItem: ItemModel?, listener: T) : super() {
        this.selectedTemplate = selectedTemplate
        this.selectedItem = selectedItem
        args.putParcelable("selectedTemplate", selectedTemplate)
        args.putParcelable("selectedItem", selectedItem)
        targetController = listener
    }

    // Reads back the template saved by the other constructor, so the check mark still shows after
    // recreation.
    constructor(args: Bundle) : super(args) {
        selectedTemplate = args.getParcelable("selectedTemplate")
    }

    override fun failure() {
        // The view-null check comes first because binding is only valid while a view exists, and
        // presenter callbacks can arrive after it is destroyed.
        if (view == null) return
        binding.noTemplatesTextView.visible()
    }

    override fun createPresenter() = component.templatesPresenter

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        presenter.loadTemplates(selectedTemplate)
    }

    override fun onTemplatesLoaded(templates: List<TemplateModel>?) {
        // A null list and an empty list both show the empty-list text.
        if (!templates.isNullOrEmpty()) {
            templatesAdapter.setData(templates)
            hideNoTemplates()
        } else showNoTemplates()
    }

    override fun showNoTemplates() {
        if (view == null) return
        // Clears the adapter so that rows from an earlier load do not stay under the empty-list
        // text.
        templatesAdapter.setData(emptyList())
        binding.noTemplatesTextView.visible()
    }

    override fun hideNoTemplates() {
        if (view == null) return
        binding.noTemplatesTextView.gone()
    }

    override fun onNewViewStateInstance() {
        presenter.loadTemplates(selectedTemplate)
    }

    override fun createViewState() = TemplatesState()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?
    ): View {
        binding = ControllerReportsTemplatesBinding.inflate(inflater, container, false)
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        binding.recyclerView.apply {
            setHasFixedSize(true)
            recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = templatesAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Runs on every scroll state change, including the start of a drag, so the
                    // keyboard closes as soon as the user scrolls.
                    hideKeyboard()
                }
            })
        }

        binding.templatesSearchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryTextChanged(query: String) {
                templatesAdapter.filter.filter(query)
            }
        })

        return binding.root
    }

    inner class TemplatesAdapter : FilterableRecyclerAdapter<TemplatesAdapter.ViewHolder, TemplateModel>() {

        /**
         * Runs after each filter pass so that the narrowed list starts at its first row.
         */
        override fun publishFilteringResults() {
            if (view == null) return
            binding.recyclerView.scrollToPosition(0)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(ItemTemplateBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        /**
         * First stores the choice and hides the keyboard. Then it notifies the target through a
         * safe cast, which does nothing if no target is set, pops this screen, and rebinds the
         * rows so the check mark moves.
         */
        fun templateChanged(template: TemplateModel) {
            this@TemplatesController.selectedTemplate = template
            hideKeyboard()
            val listener = targetController as? TemplatesListener
            listener?.templateChanged(template)
            router.popController(this@TemplatesController)
            notifyDataSetChanged()
        }

        inner class ViewHolder(private val itemBinding: ItemTemplateBinding) :
                RecyclerView.ViewHolder(itemBinding.root), Bindable<TemplateModel> {

            lateinit var template: TemplateModel

            init {
                // The listener is set once per holder and reads the lateinit template that bind
                // fills in, so a click always uses the item bound most recently.
                itemBinding.root.setOnClickListener { templateChanged(template) }
            }

            override fun bind(item: TemplateModel, position: Int) {
                template = item

                val selectedTemplate = selectedTemplate
                val checkImage = itemBinding.checkImageView

                // All three fields must match. For example, a template with the same id but a
                // different resourceId stays unchecked. Using invisible rather than gone keeps the
                // row layout unchanged.
                if (selectedTemplate != null &&
                        item.id == selectedTemplate.id &&
                        item.name == selectedTemplate.name &&
                        item.resourceId == selectedTemplate.resourceId) {
                    checkImage.visible()
                } else checkImage.invisible()

                itemBinding.templateTextView.text = item.name
            }
        }
    }

    interface TemplatesListener {

        fun templateChanged(currentTemplate: TemplateModel)
    }
}
