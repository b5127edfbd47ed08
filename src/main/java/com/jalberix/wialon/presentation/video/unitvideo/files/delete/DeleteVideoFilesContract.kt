/*
 * Declares the deletion screen for recorded files. The presenter is started with the unit and its
 * rows and deletes the selected ones, while the view shows the list and a progress state.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files.delete

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.VideoFilesItem

interface DeleteVideoFilesContract {

    interface Presenter : MvpPresenter<ContractView> {
        /**
         * The rows may be null, and the view then gets null.
         */
        fun onNewViewStateInstance(unit: UnitModel, files: List<VideoFilesItem>?)
        fun deleteFiles(files: List<VideoFilesItem>)
    }

    interface ContractView : BaseMvpView {
        /**
         * Null is accepted, matching what the presenter may pass through.
         */
        fun updateList(items: List<VideoFilesItem>?)
        fun showProgress(show: Boolean)
    }
}
