/*
 * Shows one notification's unit name, type, message, time and icon on a read-only details screen.
 * The values come in through the primary constructor and are copied into args under fixed keys.
 * The Bundle constructor reads the same keys back, so the controller can be rebuilt with the same
 * content. All view binding happens in onCreateView. A long press on the layout copies the
 * message, while a long press on the message keeps the view's default handling.
 */
package com.jalberix.wialon.presentation.notifications.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.jalberix.wialon.databinding.ControllerNotificationDetailsBinding
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support.linkifyPhonesAndUrls
import kotlin.jvm.internal.Ref

class NotificationDetailsController(
    private val unitName: String?,
    val notificationName: String?,
    val text: String?,
    private val formattedTime: String?,
    private var iconUrl: String?
)
    : BaseViewStateController<NotificationDetailsContract.ContractView,
        NotificationDetailsContract.Presenter, NotificationDetailsState>(), NotificationDetailsContract.ContractView {

    private lateinit var binding: ControllerNotificationDetailsBinding

    /**
     * These keys must match the ones read in the Bundle constructor; a mismatched key would
     * restore null for that field.
     */
    init {
        args.putString("unitName", unitName)
        args.putString("notificationName", notificationName)
        args.putString("text", text)
        args.putString("formattedTime", formattedTime)
        args.putString("iconUrl", iconUrl)
    }

    constructor(args: Bundle) : this(
        args.getString("unitName"),
        args.getString("notificationName"),
        args.getString("text"),
        args.getString("formattedTime"),
        args.getString("iconUrl")
    )

    override fun createViewState(): NotificationDetailsState {
        return NotificationDetailsState()
    }

    override fun createPresenter(): NotificationDetailsPresenter {
        return component.getNotificationDetailsPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerNotificationDetailsBinding.inflate(inflater, container, false)
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        binding.messageTextView.text = text
        binding.timeTextView.text = formattedTime
        binding.notificationTypeTextView.text = notificationName
        binding.titleTextView.text = unitName
        binding.notificationImageView.iconUrl = iconUrl
        binding.messageTextView.linkifyPhonesAndUrls()
        binding.toolbar.title = notificationName
        binding.constraint.setOnLongClickListener {
            // A null text or name is copied as an empty string; returning true consumes the long
            // press.
            copyToClipBoard(text.orEmpty(), notificationName.orEmpty())
            true
        }
        // A mutable flag shared by the two listeners below; it is set on a long press and cleared
        // when the finger lifts afterwards.
        val isTextSelection = Ref.BooleanRef()
        binding.messageTextView.setOnLongClickListener {
            isTextSelection.element = true
            // Returning false leaves the long press unconsumed, so the message view's own
            // long-press handling still runs.
            false
        }
        binding.messageTextView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // A finished long press must not be treated as a tap on the message
                if (event.action == MotionEvent.ACTION_UP && isTextSelection.element) {
                    isTextSelection.element = false
                    // Only that one ACTION_UP is consumed; every other event, and an ACTION_UP
                    // after a short tap, returns false and reaches the view as usual.
                    return true
                }
                return false
            }
        })
        return binding.root
    }

    override fun onNewViewStateInstance() {

    }
}
