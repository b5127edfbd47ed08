/*
 * Shows one info message in a Compose screen whose title and body come straight from the args
 * Bundle, while the date arrives later from the presenter. On each attach the controller asks the
 * presenter to format the stored creation time. The presenter answers through showTime, which
 * writes a Compose state that the Column reads, so the date line recomposes when it arrives and
 * shows an empty string until then. The secondary constructor packs head, body and time into the
 * Bundle, so the controller can be rebuilt from its args alone.
 */
package com.jalberix.wialon.presentation.settings.infomessages.infomessagedetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.compose.component.appbar.AppBar
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundApp
import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import com.jalberix.wialon.presentation.compose.ui.WialonTypography
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingNormal

/** One info message: its title, date (server zone) and text. */
class InfoMessageDetailsController(args: Bundle) :
    BaseController<InfoMessageDetailsContract.ContractView, InfoMessageDetailsContract.Presenter>(args),
    InfoMessageDetailsContract.ContractView {

    /**
     * A null head or body is stored as is, and the screen reads each back with orEmpty, so a
     * missing one shows as empty text.
     */
    constructor(head: String?, body: String?, creationTime: Long) : this(Bundle().apply {
        putString(KEY_HEAD, head)
        putString(KEY_BODY, body)
        putLong(KEY_TIME, creationTime)
    })

    /**
     * Holds the formatted date. It is empty until showTime runs and is not kept in the Bundle, so
     * it is filled again on every attach.
     */
    private val time = mutableStateOf("")

    override fun createPresenter(): InfoMessageDetailsContract.Presenter = component.infoMessageDetailsPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        ComposeView(container.context).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, not at each
            // detach, so the content survives a detach and reattach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                WialonTheme {
                    Scaffold(
                        topBar = {
                            AppBar(title = stringResource(R.string.frame_info_messages),
                                onNavigateBack = { router.popController(this@InfoMessageDetailsController) })
                        },
                        backgroundColor = ColorBackgroundApp
                    ) { padding ->
                        Column(modifier = Modifier.padding(padding).padding(dimenPaddingLarge).verticalScroll(rememberScrollState())) {
                            Text(text = args.getString(KEY_HEAD).orEmpty(), style = WialonTypography.subheading1)
                            Text(text = time.value, style = WialonTypography.caption2)
                            Text(text = args.getString(KEY_BODY).orEmpty(), style = WialonTypography.body1,
                                modifier = Modifier.padding(top = dimenPaddingNormal))
                        }
                    }
                }
            }
        }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Runs on every attach, so the date is requested again each time the view returns. getLong
        // yields 0 if the key is absent.
        presenter.formatTime(args.getLong(KEY_TIME))
    }

    override fun showTime(formattedTime: String) {
        time.value = formattedTime
    }

    companion object {
        private const val KEY_HEAD = "head"
        private const val KEY_BODY = "body"
        private const val KEY_TIME = "creation_time"
    }
}
