/*
 * Stateless view state of fullscreen playback. apply ignores retained and always sends
 * update(true), with no stored values to restore.
 */
package com.jalberix.wialon.presentation.video.unitvideo.playback

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * The screen reloads its data itself when its view state is restored, so applying the state only
 * tells the view it is shown again.
 */
class PlaybackFullScreenState : ViewState<PlaybackFullScreenContract.ContractView> {
    override fun apply(view: PlaybackFullScreenContract.ContractView, retained: Boolean) {
        view.update(true)
    }
}
