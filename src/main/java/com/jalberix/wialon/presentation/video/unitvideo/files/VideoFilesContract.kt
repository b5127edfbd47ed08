/*
 * Declares both sides of the recorded-files screen. The presenter starts with a unit, loads the
 * files of a chosen calendar day and opens the preview of one file's event. The view fills the
 * calendar strip, shows the rows, marks a chosen tag and hides the progress bar once a load ends.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.main.units.history.Calendar
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.VideoFilesItem

interface VideoFilesContract {

    interface Presenter : MvpPresenter<ContractView> {
        fun onNewViewStateInstance(unit: UnitModel)
        /**
         * The day comes from the calendar entries given to fillCalendar.
         */
        fun showVideoFilesList(unit: UnitModel, calendarDate: Calendar)
        fun navigateToVideoFilesPreview(unit: UnitModel, item: VideoFilesItem)
    }

    interface ContractView : BaseMvpView {
        fun updateList(items: List<VideoFilesItem>)
        /**
         * Called once per screen start, before the first list arrives.
         */
        fun fillCalendar(dates: List<Calendar>)
        fun tagChosen(tag: String)
        fun hideProgressBar()
    }
}
