/*
 * The playback screen's Mosby view state carries no fields, so restoring it always ends in
 * update(true), with the retained flag unused.
 */
package com.jalberix.wialon.presentation.video.unitvideo.playback

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * The screen reloads its data itself when its view state is restored, so applying the state only
 * tells the view it is shown again.
 */
class PlaybackState : ViewState<PlaybackContract.ContractView> {
    override fun apply(view: PlaybackContract.ContractView, retained: Boolean) {
        view.update(true)
    }
}
