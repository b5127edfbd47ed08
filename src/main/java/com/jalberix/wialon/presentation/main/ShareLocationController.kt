/*
 * Starts a link request from one of five buttons: four give fixed durations in seconds, and the
 * fifth gives a picked end time that dateTimeChanged turns into seconds from now. Every request
 * passes through ifNetworkAvailable to the presenter, which answers through shareLink or
 * showLinkError. The unit ids live in the controller args, so the Bundle constructor, which
 * Conductor uses when it recreates a controller, gets them back.
 */
package com.jalberix.wialon.presentation.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerShareLocationBinding
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.reports.DateTimePickerDialog
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Dialog that shares the location of units as a locator link: the user picks how long the link
 * works (1 hour, 3 hours, a day, a week or until a chosen date and time), the link is created on
 * the server and handed to the share sheet.
 */
class ShareLocationController :
    BaseController<ShareLocationContract.ContractView, ShareLocationContract.Presenter>,
    ShareLocationContract.ContractView,
    DateTimePickerDialog.OnDateTimeChanged {

    private val unitsIds: LongArray
    private lateinit var binding: ControllerShareLocationBinding

    constructor(args: Bundle) : super(args) {
        // Args without the ids give an empty array, and the presenter then counts the request as
        // group_menu, since the array's size is not 1.
        unitsIds = args.getLongArray(ARG_UNITS_IDS) ?: LongArray(0)
    }

    constructor(unitsIds: LongArray) : super() {
        this.unitsIds = unitsIds
        // Written into args so the Bundle constructor can restore the ids after recreation.
        args.putLongArray(ARG_UNITS_IDS, unitsIds)
    }

    override fun createPresenter(): ShareLocationContract.Presenter = component.shareLocationPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerShareLocationBinding.inflate(inflater, container, false)
        // A tap outside the card closes the dialog without creating a link.
        binding.clickableBackground.setOnClickListener { router.popController(this) }
        binding.hour1.setOnClickListener { share(TimeUnit.HOURS.toSeconds(1)) }
        binding.hour3.setOnClickListener { share(TimeUnit.HOURS.toSeconds(3)) }
        binding.day.setOnClickListener { share(TimeUnit.DAYS.toSeconds(1)) }
        // 7 days is 604,800 seconds; by the same conversion the one-hour button sends 3,600.
        binding.week.setOnClickListener { share(TimeUnit.DAYS.toSeconds(7)) }
        binding.customPeriod.setOnClickListener { pickEndOfPeriod() }
        return binding.root
    }

    private fun share(durationSeconds: Long) {
        ifNetworkAvailable { presenter.createLink(durationSeconds, unitsIds) }
    }

    /** The link works until a date and time the user picks, from now on. */
    private fun pickEndOfPeriod() {
        val now = Calendar.getInstance()
        // This controller is the picker's OnDateTimeChanged listener, so the chosen time comes
        // back through dateTimeChanged.
        router.pushController(
            RouterTransaction.with(DateTimePickerDialog(now, false, now.timeInMillis, null, this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    override fun dateTimeChanged(isFrom: Boolean, dateTime: Long) {
        // The isFrom flag is not used. Example: a time two hours ahead gives 7,200,000 ms and so
        // 7,200 seconds. toSeconds truncates, so a time less than one second ahead, or in the
        // past, gives 0 or less and no link is requested.
        val durationSeconds = TimeUnit.MILLISECONDS.toSeconds(dateTime - System.currentTimeMillis())
        if (durationSeconds > 0) share(durationSeconds)
    }

    override fun shareLink(url: String) {
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url)
        }
        // With no activity nothing is started, yet the dialog still closes on the next line.
        activity?.startActivity(Intent.createChooser(sendIntent, resources?.getString(R.string.share_location)))
        router.popController(this)
    }

    override fun showLinkError() {
        showErrorAlert(resources!!.getString(R.string.share_location_error))
    }

    companion object {
        private const val ARG_UNITS_IDS = ".arg_units_ids"
    }
}
