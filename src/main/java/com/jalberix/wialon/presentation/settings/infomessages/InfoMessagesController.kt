/*
 * Shows the info message list as a Compose screen inside a controller. The presenter pushes data
 * through showMessages into two Compose state holders that the screen reads, so every push
 * recomposes the list. Taps go back to the presenter, whose showMessageDetails call opens the
 * details screen full-screen. The back arrow pops this controller from its router.
 */
package com.jalberix.wialon.presentation.settings.infomessages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.compose.component.appbar.AppBar
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundApp
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundRow
import com.jalberix.wialon.presentation.compose.ui.ColorBorder
import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import com.jalberix.wialon.presentation.compose.ui.WialonTypography
import com.jalberix.wialon.presentation.compose.ui.dimenDividerHeight
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingNormal
import com.jalberix.wialon.presentation.settings.infomessages.infomessagedetails.InfoMessageDetailsController

/** Settings → Info messages: the user's messages, unread ones in bold; a tap opens the message. */
class InfoMessagesController : BaseController<InfoMessagesContract.ContractView, InfoMessagesContract.Presenter>,
    InfoMessagesContract.ContractView {

    constructor() : super()
    constructor(args: Bundle) : super(args)

    /**
     * Compose state read inside setContent: writing value from showMessages triggers
     * recomposition. It starts empty, so the list stays blank until the first load arrives.
     */
    private val messages = mutableStateOf<List<UserMessage>>(emptyList())
    /**
     * Stays null until the presenter reports a server time; while it is null, dates use the
     * device's zone.
     */
    private val serverTime = mutableStateOf<ServerTime?>(null)

    override fun createPresenter(): InfoMessagesContract.Presenter = component.infoMessagesPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        ComposeView(container.context).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed rather than
            // when the view detaches from its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                WialonTheme {
                    InfoMessagesScreen(
                        messages = messages.value,
                        serverTime = serverTime.value,
                        onBack = { router.popController(this@InfoMessagesController) },
                        onClick = { presenter.onMessageClicked(it) }
                    )
                }
            }
        }

    override fun showMessages(messages: List<UserMessage>, serverTime: ServerTime?) {
        this.messages.value = messages
        this.serverTime.value = serverTime
    }

    override fun showMessageDetails(message: UserMessage) {
        // A missing creationTime is passed as 0.
        showFullScreen(InfoMessageDetailsController(message.head, message.body, message.creationTime ?: 0L))
    }
}

@Composable
private fun InfoMessagesScreen(
    messages: List<UserMessage>,
    serverTime: ServerTime?,
    onBack: () -> Unit,
    onClick: (UserMessage) -> Unit
) {
    Scaffold(
        topBar = { AppBar(title = stringResource(R.string.frame_info_messages), onNavigateBack = onBack) },
        backgroundColor = ColorBackgroundApp
    ) { padding ->
        LazyColumn(contentPadding = padding) {
            // Rows are keyed by their position, since items gets no key.
            items(messages) { message ->
                val isUnread = message.isRead != true
                // A null isRead counts as unread, so only an explicit true removes the bold. In
                // the modifier chain, background and clickable come before padding, so the padded
                // area is both coloured and part of the tap target.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ColorBackgroundRow)
                        .clickable { onClick(message) }
                        .padding(horizontal = dimenPaddingLarge, vertical = dimenPaddingNormal)
                ) {
                    // A null head shows as empty text.
                    Text(
                        text = message.head.orEmpty(),
                        style = if (isUnread) WialonTypography.subheading1.copy(fontWeight = FontWeight.Bold)
                        else WialonTypography.subheading1
                    )
                    // formatMessageTime returns an empty string when creationTime is null.
                    Text(text = formatMessageTime(message.creationTime, serverTime), style = WialonTypography.caption2)
                }
                // A strip one divider tall follows every row, the last one included, and serves as
                // the separator.
                Spacer(modifier = Modifier.fillMaxWidth().height(dimenDividerHeight).background(ColorBorder))
            }
        }
    }
}
