/*
 * A screen for picking a unit's video files and asking the presenter to delete them. It builds a
 * VideoItemsAdapter in delete mode, and the adapter's selected count enables or disables the
 * delete button. The select-all checkbox marks every passed-in file and pushes the list back into
 * the adapter. The presenter receives the unit and files when the view state is created or
 * restored. It reports back through `updateList` and `showProgress`, which both return early while
 * no view exists.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files.delete

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerVideoFilesDeleteBinding
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.VideoFilesItem
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.util.disable
import com.jalberix.wialon.presentation.util.enable
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoItemsAdapter

class DeleteVideoFilesController constructor(
    private val unit: UnitModel?,
    private val files: List<VideoFilesItem>?
) :
    BaseViewStateController<DeleteVideoFilesContract.ContractView, DeleteVideoFilesContract.Presenter, DeleteVideoFilesState>(),
    DeleteVideoFilesContract.ContractView {

    /**
     * Only the unit is read back from the Bundle, so `files` is null here and the select-all
     * listener has nothing to mark.
     */
    constructor(args: Bundle) : this(args.getParcelable<Parcelable>("unit") as? UnitModel, null)

    private lateinit var binding: ControllerVideoFilesDeleteBinding
    private var videoItemsAdapter: VideoItemsAdapter? = null
    private var videoFileDeletionDialog: AlertDialog? = null

    init {
        // The unit is stored under the same "unit" key that the Bundle constructor reads, so the
        // controller can be rebuilt from its args.
        args.putParcelable("unit", unit)
    }

    override fun updateList(items: List<VideoFilesItem>?) {
        if (view == null) return
        // A null or empty list hides select-all and delete and shows the no-data text. A null list
        // leaves the adapter's contents unchanged.
        binding.selectAll.visibility = if (items.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.noDataTextView.visibility = if (items.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.deleteSelected.visibility = if (items.isNullOrEmpty()) View.GONE else View.VISIBLE
        items?.let { videoItemsAdapter?.update(it) }
    }

    override fun onNewViewStateInstance() {
        unit?.let {
            presenter.onNewViewStateInstance(it, files)
        }
    }

    /**
     * A restored instance gets the same presenter start as a new one, so the list is loaded again.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        unit?.let {
            presenter.onNewViewStateInstance(it, files)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerVideoFilesDeleteBinding.inflate(inflater, container, false)

        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        binding.toolbar.title = unit?.name

        // Delete stays disabled until the adapter reports at least one selected item.
        binding.deleteSelected.disable()
        binding.deleteSelected.setOnClickListener {
            deleteVideoFiles()
        }

        // Each file's `isSelected` is set before `update`, so the rebound rows show the new
        // checked states.
        binding.selectAll.setOnCheckedChangeListener { _, isChecked ->
            files?.let { files ->
                files.forEach { file -> file.isSelected = isChecked }
                videoItemsAdapter?.update(files)
            }
        }

        videoItemsAdapter = VideoItemsAdapter(
            binding.filesRecycler,
            object : OnItemClickListener<VideoFilesItem> {
                // Selection is toggled by the adapter itself in delete mode
                override fun onItemClick(item: VideoFilesItem, view: View, position: Int) {
                }
            },
            { selected ->
                if (selected > 0) binding.deleteSelected.enable() else binding.deleteSelected.disable()
            }
        ).apply {
            // Set before the adapter is attached, so every bound row shows its checkbox.
            isDeleteMode = true
        }
        binding.filesRecycler.layoutManager = LinearLayoutManager(binding.filesRecycler.context)
        binding.filesRecycler.adapter = videoItemsAdapter

        return binding.root
    }

    override fun onDestroyView(view: View) {
        // Dismissing here stops the dialog from outliving the destroyed view.
        videoFileDeletionDialog?.dismiss()
        super.onDestroyView(view)
    }

    /** Back on the files list (the target), which drops the files deleted here. */
    override fun onDestroy() {
        (targetController as? BaseMvpView)?.update(true)
        super.onDestroy()
    }

    override fun showProgress(show: Boolean) {
        if (view == null) return
        binding.deleteFilesProgressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun createViewState(): DeleteVideoFilesState = DeleteVideoFilesState()

    override fun createPresenter(): DeleteVideoFilesContract.Presenter =
        component.getDeleteVideoFilesPresenter()

    private fun deleteVideoFiles() {
        val files = videoItemsAdapter?.shownItems
        // With nothing shown, no dialog opens.
        if (files.isNullOrEmpty()) return

        // The count only picks the wording: 1 uses the singular question, and 0 or 3 use the
        // plural one.
        val selectedCount = files.count { it.isSelected }
        val message = if (selectedCount == 1) getString(R.string.question_delete_video_file) else {
            getString(R.string.question_delete_video_files)
        }
        // On confirmation the presenter receives the whole `shownItems` list, each item still
        // carrying its `isSelected` flag.
        videoFileDeletionDialog = MaterialAlertDialogBuilder(activity!!)
            .setMessage(message)
            .setNegativeButton(
                getString(R.string.cancel)
            ) { _, _ -> }
            .setPositiveButton(
                getString(R.string.delete)
            ) { _, _ ->
                presenter.deleteFiles(files)
            }.show()
    }

    /**
     * Nothing is saved to or read from the view Bundle. The list comes back through the presenter
     * after a restore.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
    }

    override fun onSaveViewState(view: View, outState: Bundle) {
    }

}
