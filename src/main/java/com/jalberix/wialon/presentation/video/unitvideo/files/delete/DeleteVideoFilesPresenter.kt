/*
 * Deletes a unit's selected recorded files on the server and keeps the list shown after each
 * deletion. onNewViewStateInstance must come first, because deleteFiles does nothing until the
 * unit is set. A deletion shows progress, sends the selected names in one request and removes
 * those rows only after success.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files.delete

import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.video.DeleteVideoFile
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.VideoFilesItem
import javax.inject.Inject

/** Keeps the list of the unit's files and deletes the selected ones on the server. */
class DeleteVideoFilesPresenter @Inject constructor(
    subscriber: EventSubscriber,
    private val deleteVideoFile: DeleteVideoFile
) : BaseMvpPresenter<DeleteVideoFilesContract.ContractView>(subscriber), DeleteVideoFilesContract.Presenter {

    /**
     * Null until onNewViewStateInstance is called.
     */
    private var unit: UnitModel? = null
    /**
     * The list as it stands after successful deletions; a failure leaves it unchanged.
     */
    private var files: List<VideoFilesItem> = emptyList()

    override fun onNewViewStateInstance(unit: UnitModel, files: List<VideoFilesItem>?) {
        this.unit = unit
        this.files = files.orEmpty()
        // The view gets the argument as given, null included, while the kept list uses an empty
        // one.
        ifViewAttached { it.updateList(files) }
    }

    /** Deletes the selected files of the given (shown) ones; the rest stay in the list. */
    override fun deleteFiles(files: List<VideoFilesItem>) {
        val unit = unit ?: return
        val selected = files.filter { it.isSelected }
        // Selected rows with no name cannot be sent and are dropped. If none remain, there is no
        // request and no progress is shown.
        val names = selected.mapNotNull { it.name }
        if (names.isEmpty()) return
        ifViewAttached { it.showProgress(true) }
        deleteVideoFile.params(names, unit.id).execute { result ->
            result.either({
                // On failure, only the progress is hidden; the rows and their selection stay.
                ifViewAttached { it.showProgress(false) }
            }, {
                // Rows are removed by name and event time together, so deleting (a, 100) from [(a,
                // 100), (a, 200)] leaves (a, 200).
                this.files = this.files.filter { file -> selected.none { it.name == file.name && it.eventTime == file.eventTime } }
                ifViewAttached {
                    it.showProgress(false)
                    it.updateList(this.files)
                }
            })
        }
    }
}
