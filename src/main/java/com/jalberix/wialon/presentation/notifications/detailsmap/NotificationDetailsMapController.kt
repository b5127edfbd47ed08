/*
 * Shows one notification on a map screen: its text, time, type and unit name sit in a bottom sheet
 * over a child map controller, and a single event marker is placed at the notification's
 * coordinates. The constructor values are mirrored into args so that the Bundle constructor can
 * rebuild the same screen. onCreateView fills the sheet, attaches or reuses the map child tagged
 * "BASE_MAP1" and registers itself as that map's listener. onMapReady then sets up the map, adds
 * and centers the marker, and hides the progress bar that onChangeEnded shows when the screen is
 * pushed. update passes the active flag down to the map child.
 */
package com.jalberix.wialon.presentation.notifications.detailsmap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalberix.wialon.databinding.ControllerNotificationDetailsMapBinding
import com.jalberix.wialon.domain.entities.Point
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.ClusterController
import com.jalberix.wialon.presentation.map.base.OnMapClickListener
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.map.base.OnMarkerClickListener
import com.jalberix.wialon.presentation.map.base.entities.EventMarker
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.linkifyPhonesAndUrls
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.visible

class NotificationDetailsMapController(
    private val unitId: Long,
    private val unitName: String?,
    private val lat: Double,
    private val lon: Double,
    private var notificationName: String?,
    private var text: String?,
    private val formattedTime: String?,
    private val iconUrl: String?,
) : BaseViewStateController<NotificationDetailsMapContract.ContractView, NotificationDetailsMapContract.Presenter, NotificationDetailsMapState>(),
    NotificationDetailsMapContract.ContractView,
    OnMapReadyListener,
    OnMarkerClickListener,
    OnMapClickListener,
    ClusterController.ClusterListener {

    /**
     * Rebuilds the controller from the Bundle written in init, so the keys must match exactly; a
     * missing key gives 0 for the numbers and null for the strings.
     */
    constructor(args: Bundle) : this(
        args.getLong("UnitId"),
        args.getString("UnitName"),
        args.getDouble("lat"),
        args.getDouble("lon"),
        args.getString("notificationName"),
        args.getString("text"),
        args.getString("formattedTime"),
        args.getString("iconUrl")
    )

    /**
     * Writes each constructor value under the key the Bundle constructor reads, so Conductor can
     * recreate this controller with the same data.
     */
    init {
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        args.putDouble("lat", lat)
        args.putDouble("lon", lon)
        args.putString("notificationName", notificationName)
        args.putString("text", text)
        args.putString("formattedTime", formattedTime)
        args.putString("iconUrl", iconUrl)
    }

    private lateinit var binding: ControllerNotificationDetailsMapBinding
    private lateinit var notificationMapController: BaseMapController
    private var notificationMarker: EventMarker? = null
    /**
     * Set once the message has been laid out; while true, onSlide leaves the dimming background
     * alone.
     */
    var bottomSheetSmall: Boolean = false
    override fun unitSelected(unitId: Long?, unitName: String) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerNotificationDetailsMapBinding.inflate(inflater, container, false)

        with(binding) {
            toolbar.setNavigationOnClickListener {
                activity?.onBackPressed()
            }
            messageTextView.text = text
            timeTextView.text = formattedTime
            notificationTypeTextView.text = notificationName
            titleTextView.text = unitName
            notificationImageView.iconUrl = iconUrl
            toolbar.title = notificationName
            messageTextView.linkifyPhonesAndUrls()
            // A short message fits into the collapsed sheet, so the drag handle is hidden
            messageTextView.post {
                // The check runs inside post because lineCount is only known after layout; a
                // message wrapping to 3 lines counts as small, while one wrapping to 4 keeps the
                // handle and the dimming.
                val small = messageTextView.lineCount <= 3
                if (small) handle.invisible()
                bottomSheetSmall = small
            }
        }

        // setPopsLastView(false) keeps the map as the router's root on back, and the root is
        // created only once, so a recreated view reuses the existing map controller.
        val mapRouter = getChildRouter(binding.mapContainer)
            .setPopsLastView(false)
        if (!mapRouter.hasRootController()) {
            mapRouter.setRoot(
                RouterTransaction.with(
                    BaseMapController(true)
                ).tag("BASE_MAP1")
            )
        }

        // The cast relies on the tag given to the root just above.
        notificationMapController = mapRouter.getControllerWithTag("BASE_MAP1") as BaseMapController
        notificationMapController.onMarkerClickListener = this
        notificationMapController.onMapClickListener = this
        notificationMapController.onMapReadyListener = this

        // Shared by the two message listeners below: a long press sets it before the finger lifts,
        // so that touch does not also toggle the sheet, and the ACTION_UP handler clears it again.
        var isLongClick = false

        with(binding.bottomSheet) {
            setOnClickListener {
                notificationMarker?.let {
                    notificationMapController.centerOnEventMarker(it)
                }
            }
            setOnLongClickListener {
                // Null text or name is copied as an empty string; returning true consumes the long
                // press, so the sheet's click listener does not also fire.
                copyToClipBoard(text.orEmpty(), notificationName.orEmpty())
                true
            }
        }
        with(binding) {
            messageTextView.setOnLongClickListener {
                isLongClick = true
                false
            }
            // On release, an expanded sheet collapses and any other state expands. Returning false
            // leaves the touch to the TextView, so links and the long-click listener still work.
            messageTextView.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    if (!isLongClick) {
                        val behavior = BottomSheetBehavior.from(bottomSheet)
                        behavior.state =
                            if (behavior.state == BottomSheetBehavior.STATE_EXPANDED)
                                BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
                    }
                    isLongClick = false
                }
                false
            }
            // Tapping the dimmed area behind the sheet collapses it.
            clickableBackground.setOnClickListener {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        val behavior = BottomSheetBehavior.from(binding.bottomSheet)

        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(view: View, p1: Int) {
            }

            // The slide offset p1 sets the dimming alpha: 0 hides the background, and 0.5 shows it
            // at half opacity. Short messages skip this, so they get no dimming.
            override fun onSlide(view: View, p1: Float) {
                if (bottomSheetSmall) return
                with(binding.clickableBackground) {
                    if (p1 == 0f) {
                        gone()
                    } else {
                        visible()
                        alpha = p1
                    }
                }
            }
        })

        return binding.root
    }

    override fun update(isActive: Boolean) {
        // With no view, binding and the child router are not available, so nothing is passed on.
        if (view == null) return
        val controller = getChildRouter(
            binding.mapContainer
        )
        // Only the top entry of the map router gets the flag, and only if it implements
        // BaseMvpView.
        if (controller.backstack.isNotEmpty() && controller.backstack.last()
                .controller is BaseMvpView
        ) {
            (controller.backstack.last()
                .controller as BaseMvpView).update(isActive)
        }
    }

    override fun onMapReady() {
        // Reserves 152 dp, converted to pixels, at the bottom of the map.
        notificationMapController.setMapPadding(0, 0, 0, dpToPx(152f))
        notificationMapController.mapEnable = true
        notificationMapController.isShowCurrentUnitAddress = false
        notificationMapController.showNavButton = true

        // The marker may come back null; then nothing is added, but the progress bar is still
        // hidden.
        val unitEvent = UnitEvent(from = Point(null, lat, lon), type = 4)
        notificationMarker = notificationMapController.createEventMarker(unitEvent)
        notificationMarker?.let {
            notificationMapController.apply {
                addEventMarker(it)
                centerOnEventMarker(it)
            }
        }
        showProgressBar(false)
    }

    override fun onMarkerClick(data: Any?) {}
    override fun onMapClick() {}
    /**
     * Shows or hides the progress bar; it is turned on at push entry and off once the map is
     * ready.
     */
    fun showProgressBar(show: Boolean) {
        setVisible(show, binding.progressBar)
    }

    override fun createViewState() = NotificationDetailsMapState()

    /** The map loads its settings (and so starts) when the screen is made active. */
    override fun onNewViewStateInstance() = update(true)
    /**
     * The presenter comes from the shared component rather than being built here.
     */
    override fun createPresenter() = component.notificationDetailsMapPresenter

    override fun onRestored() {}
    override fun onChangeEnded(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeEnded(changeHandler, changeType)
        // The progress bar appears only when this screen is pushed on, not on pops or exits;
        // onMapReady hides it.
        if (changeType == ControllerChangeType.PUSH_ENTER) {
            showProgressBar(true)
        }
    }
}
