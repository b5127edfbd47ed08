/*
 * Restores the video settings screen by telling the view it was restored, with no data kept here.
 */
package com.jalberix.wialon.presentation.video.settings

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * The settings being edited live in the controller's args, so applying the state only tells the
 * view it was restored.
 */
class VideoSettingsState : ViewState<VideoSettingsContract.ContractView> {
    override fun apply(view: VideoSettingsContract.ContractView, retained: Boolean) {
        // The retained flag is ignored, so retained and recreated views are handled the same way.
        view.onRestored()
    }
}
