/*
 * Shows one tracked unit as a row built from an inflated layout binding and filled from a
 * UnitModel. setUnitModel is the entry point: it stores the model, sets name, icon and drivers,
 * then picks a branch from the last message time, position and state start time. That branch draws
 * the last-message badge, speed, ignition, start time, duration, and either distance or the parked
 * icon, or else the no-data text. Fuel and address are drawn after the branch. Most helpers assign
 * text only when it differs from what is on screen, and the menu, up and down buttons become
 * visible only once a caller attaches a listener.
 */
package com.jalberix.wialon.presentation.main.units

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ViewUnitBinding
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.TimeUtils
import com.jalberix.wialon.presentation.support.durationTimeFormatter
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.speedFormatted
import com.jalberix.wialon.presentation.support.toStringWithLocale
import com.jalberix.wialon.presentation.support.twoFontFormatted
import com.jalberix.wialon.presentation.support.visible
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.Date
import java.util.SimpleTimeZone

class UnitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Assigned in init before any other member runs, so every method can use it without a check.
     */
    private lateinit var binding: ViewUnitBinding

    /**
     * Last model passed to setUnitModel, and null until then; setDistance reads its
     * userMeasureSystem, so it is assigned before anything is drawn.
     */
    var unit: UnitModel? = null

    init {
        val inflater = LayoutInflater.from(context)
        binding = ViewUnitBinding.inflate(inflater, this, true)
        // Starts the address empty until setPosition or updateAddress writes to it.
        binding.addressTextView.text = ""
    }

    val unitRootView: ConstraintLayout get() = binding.unitRootView

    /**
     * The menu button is revealed only here, so a row with no listener keeps whatever visibility
     * the layout gives it.
     */
    fun setMenuClickListener(onClickListener: OnClickListener) {
        with(binding) {
            moreButton.visible()
            moreButton.setOnClickListener(onClickListener)
        }
    }

    fun setUpColorFilter(color: Int) {
        binding.up.setColorFilter(color)
    }

    /**
     * As with the menu button, the up arrow appears only once a listener is attached;
     * setUpColorFilter only tints it.
     */
    fun setUpClickListener(onClickListener: OnClickListener) {
        with(binding) {
            up.visible()
            up.setOnClickListener(onClickListener)
        }
    }

    fun setDownColorFilter(color: Int) {
        binding.down.setColorFilter(color)
    }

    /**
     * Same pattern as the up arrow: attaching a listener is what makes the down arrow visible.
     */
    fun setDownClickListener(onClickListener: OnClickListener) {
        with(binding) {
            down.visible()
            down.setOnClickListener(onClickListener)
        }
    }

    fun updateAddress(address: Spanned) {
        binding.addressTextView.text = address
    }

    /**
     * The no-data text and the state views are toggled as opposites; eventsViewFlow is hidden
     * either way and only showNoState(false) brings it back.
     */
    fun showNoData(showNoData: Boolean) {
        with(binding) {
            setVisible(showNoData, noDataTextView)
            setVisible(
                !showNoData, unitStateIconImageView, addressTextView,
                lastMessageTimeTextView, ignitionImageView, speedTextView
            )

            eventsViewFlow.invisible()
        }
    }

    /**
     * Preconditions: iconUrl must be non-null, and serverTimeInMs must be non-null whenever
     * lastMessageTime is set; the !! operators throw otherwise.
     */
    fun setUnitModel(
        unit: UnitModel
    ) {
        this.unit = unit
        with(unit) {
            setName(name)
            setUnitIcon(iconUrl!!)

            if (!attachedDrivers.isNullOrEmpty()) {
                setVisible(true, binding.driverNamesTextView)
                binding.driverNamesTextView.text = attachedDrivers.joinToString(", ") { it.name }
            } else {
                setVisible(false, binding.driverNamesTextView)
            }

            // Full data is drawn only with a last message time plus either a position or a state
            // start time; otherwise the no-data branch runs.
            if (lastMessageTime != null && (position != null || state?.from_t_ms != null)) {
                showNoData(false)

                // lastMessageTime is in seconds, so it is scaled to ms, e.g. 999_000 s becomes
                // 999_000_000 ms, and against a server time of 1_000_000_000 ms the badge color
                // gets an age of 1_000_000 ms.
                val time = getUnitLastMessageTime(
                    context,
                    serverTimeInMs!!,
                    lastMessageTime!! * 1000,
                )
                val timeBackgroundColor = getUnitLastMessageTimeBackgroundColor(
                    serverTimeInMs!! - lastMessageTime!! * 1000
                )

                binding.lastMessageTimeTextView.text =
                    context.twoFontFormatted(
                        time,
                        R.style.Caption1Default,
                        R.style.Caption1Default
                    )
                binding.lastMessageTimeTextView.backgroundTintList =
                    ContextCompat.getColorStateList(context, timeBackgroundColor)
                binding.lastMessageTimeTextView.visibility = VISIBLE

                if (this.position != null) {
                    binding.addressTextView.setPosition(
                        this.position!!.latitude,
                        this.position!!.longitude
                    )

                    // Speed is hidden when the last position is a week old or more
                    if (serverTimeInMs!! - this.position!!.time * 1000 >= 60 * 60 * 1000 * 24 * 7) {
                        // Hides speedTextView entirely rather than showing zero.
                        setSpeed(null)
                    } else {
                        // A missing measure system falls back to 0, the same default setFuel
                        // receives.
                        setSpeed(this.position!!.speed, this.userMeasureSystem ?: 0)
                    }
                } else {
                    setSpeed(null)
                }
                // A start time of 0 counts the same as null: the state views are swapped for the
                // no-data text.
                if (this@with.state?.from_t_ms != null && this@with.state!!.from_t_ms != 0L) {
                    showNoState(false)
                    setEnabledIgnition(this@with.state!!.ignition)
                    // Start time and duration are both measured against server time, not the
                    // device clock, and in the server's zone.
                    setStartTime(
                        this@with.state!!.from_t_ms,
                        serverTimeInMs!!,
                        serverTimeZone!!
                    )

                    setDuration(this@with.state!!.from_t_ms, serverTimeInMs!!)

                    // States 1 and 2 hide the state icon and show distance; any other state is
                    // treated as parked, where setUnitStateIcon(false) also hides the speed set
                    // just above.
                    if (this@with.state!!.state == 2 || this@with.state!!.state == 1) {
                        setUnitStateIcon(true)
                        if (this@with.state!!.distance != null) {

                            // distanceWithMetrics must be non-null whenever distance is, or !!
                            // throws.
                            val distanseWithMetrics = this@with.state!!.distanceWithMetrics!!
                            val parts = distanseWithMetrics.split(" ")
                            // Whole numbers stay Int so they print without a fraction; "12.5 km"
                            // falls back to Float. If neither parses, the raw first word is kept.
                            val distanceInt = parts[0].toIntOrNull() ?: parts[0].toFloatOrNull()

                            // When the string has no second word, e.g. "12", the index throws and
                            // the unit part becomes "", giving "12 " before setDistance reformats
                            // it.
                            setDistance(
                                "${(distanceInt as Number?)?.toStringWithLocale() ?: parts[0]} ${
                                    try {
                                        parts[1]
                                    } catch (e: Exception) {
                                        ""
                                    }
                                }"
                            )
                        } else {
                            setDistance(null)
                        }
                    } else {
                        // 604,800 seconds; the ms age is divided by 1000 with integer division
                        // before the compare.
                        val oneWeekInSec = 60 * 60 * 24 * 7
                        val isParkedMoreThanWeek =
                            ((serverTimeInMs!! - lastMessageTime!! * 1000) / 1000) >= oneWeekInSec
                        // A unit parked a week or more gets the same hidden state icon as a moving
                        // one.
                        if (isParkedMoreThanWeek) {
                            setUnitStateIcon(true)
                        } else {
                            setUnitStateIcon(false)
                        }

                        setDistance(null)
                    }
                } else {
                    showNoState(true)
                }
            } else {
                // Even without position or state, a known last message time still gets its badge
                // and color.
                showNoData(true)
                if (lastMessageTime != null) {
                    val time = getUnitLastMessageTime(
                        context,
                        serverTimeInMs!!,
                        lastMessageTime!! * 1000,
                    )
                    val timeBackgroundColor = getUnitLastMessageTimeBackgroundColor(
                        serverTimeInMs!! - lastMessageTime!! * 1000
                    )

                    binding.lastMessageTimeTextView.text =
                        context.twoFontFormatted(
                            time,
                            R.style.Caption1Default,
                            R.style.Caption1Default
                        )
                    binding.lastMessageTimeTextView.backgroundTintList =
                        ContextCompat.getColorStateList(context, timeBackgroundColor)
                    binding.lastMessageTimeTextView.visibility = VISIBLE
                }
            }
            // Fuel is drawn on every path, and a null map hides the fuel view.
            if (this.state?.fuelLevel != null)
                setFuel(this.state?.fuelLevel, this.userMeasureSystem ?: 0)
            else setFuel(null, this.userMeasureSystem ?: 0)

            // Runs after either branch, so a unit with a position but no last message time still
            // gets its address.
            if (this.position != null) {
                binding.addressTextView.setPosition(
                    this.position!!.latitude,
                    this.position!!.longitude
                )
            }
        }
    }


    /**
     * Shares noDataTextView with showNoData, so the later of the two calls decides its visibility.
     */
    private fun showNoState(showNoState: Boolean) {
        with(binding) {
            setVisible(showNoState, noDataTextView)

            setVisible(
                !showNoState,
                unitStateIconImageView,
                eventsViewFlow,
                ignitionImageView
            )
        }
    }

    /**
     * Reassigning only on change means the icon view is not given the same URL again on every
     * rebind.
     */
    private fun setUnitIcon(
        iconUrl: String,
    ) {
        if (binding.unitIconImageView.iconUrl != iconUrl) {
            binding.unitIconImageView.iconUrl = iconUrl
        }
    }

    /**
     * true hides the state icon; false shows it and hides the speed.
     */
    private fun setUnitStateIcon(isMovingState: Boolean) {
        if (isMovingState) {
            binding.unitStateIconImageView.gone()
        } else {
            binding.unitStateIconImageView.visible()
            setSpeed(null)
        }
    }

    private fun setName(name: String) {
        if (binding.nameTextView.text != name) {
            binding.nameTextView.text = name
        }
    }

    /**
     * measure is passed through to speedFormatted; an empty result leaves the view's text and
     * visibility unchanged.
     */
    private fun setSpeed(speed: Int?, measure: Int = 0) {
        if (speed == null) {

            binding.speedTextView.gone()
            return
        }

        val speedString = speedFormatted(
            measureOption = measure,
            speed = speed,
            speedTextStyle = R.style.Roboto10dpMediumGreen,
            measureNameStyle = R.style.Roboto8dpGreen,
            context = context
        )

        if (speedString.isNotEmpty() && binding.speedTextView.text != speedString) {

            binding.speedTextView.visible()
            binding.speedTextView.text = speedString
        }
    }

    /**
     * Today's times use the time format, lowercased, with whitespace stripped from the am/pm
     * suffix, so a suffix of " pm" turns "9:05 pm" into "9:05pm"; other days use day and month,
     * and a null time shows " - ".
     */
    private fun setStartTime(
        timeMs: Long?,
        serverTimeInMs: Long,
        serverTimeZone: SimpleTimeZone
    ) {

        val dateTime = timeMs?.let {
            if (isToday(timeMs, serverTimeInMs, serverTimeZone)) {
                val timeStr = TimeUtils.timeFormat(context, it, serverTimeZone).lowercase()
                    .let { timeString ->
                        val pmTimeString =
                            TimeUtils.getAmPmSuffix(it, serverTimeZone)
                                .lowercase()
                        // indexOf finds the suffix anywhere, but removeSuffix strips it only from
                        // the end; elsewhere the suffix is left in place and another copy is
                        // appended.
                        if (timeString.indexOf(pmTimeString) != -1) {
                            timeString.removeSuffix(pmTimeString) + pmTimeString.replace(
                                Regex("\\s"),
                                ""
                            )
                        } else
                            timeString
                    }
                timeStr
            } else {
                TimeUtils.dayMonthFormat(it, serverTimeZone)
            }
        } ?: " - "

        val text = context.twoFontFormatted(
            value = dateTime,
            first = R.style.TextDefault,
            second = R.style.Caption2Secondary
        )

        if (binding.dayOfWeekTextView.text != dateTime) {
            binding.dayOfWeekTextView.text = text
        }
    }

    /**
     * Compares era, year and day-of-year in the server zone, so 23:30 and 00:10 of the next day
     * are not the same day, even though they are only 40 minutes apart.
     */
    private fun isToday(
        timeMs: Long,
        serverTimeInMs: Long,
        serverTimeZone: SimpleTimeZone
    ): Boolean {
        val time = Calendar.getInstance(serverTimeZone)
        time.time = Date(timeMs)

        val currentZoneTime =
            Calendar.getInstance(serverTimeZone)
        currentZoneTime.time = Date(serverTimeInMs)

        return time[Calendar.ERA] == currentZoneTime[Calendar.ERA] &&
                time[Calendar.YEAR] == currentZoneTime[Calendar.YEAR] &&
                time[Calendar.DAY_OF_YEAR] == currentZoneTime[Calendar.DAY_OF_YEAR]
    }

    /**
     * Elapsed ms from the state start to server time; a null start leaves the previous duration
     * text on screen.
     */
    private fun setDuration(timeMs: Long?, serverTimeMs: Long) {
        val dateTime = timeMs?.let {
            serverTimeMs - it
        } ?: return

        val text = context.durationTimeFormatter(
            dateTime = dateTime,
            overlappedTextStyle = R.style.TextDefault,
            suffixTextStyle = R.style.Caption2Secondary
        )

        if (binding.durationTextView.text != text) {
            binding.durationTextView.text = text
        }
    }

    /**
     * A null argument hides the view; otherwise the distance is converted only when the measure
     * system is known, is neither 0 nor 3, and the text contains the km string.
     */
    private fun setDistance(distanseWithMetrics: String?) {
        if (distanseWithMetrics == null) {

            binding.distanceTextView.gone()
            return
        }
        val measureSystem = unit?.userMeasureSystem
        val parts = distanseWithMetrics.split(" ")
        val distance =
            parts.getOrNull(0)?.replace(",", ".")?.toDoubleOrNull()
        val isMileSystem = (measureSystem == 0 || measureSystem == 3)

        val text = when {
            measureSystem != null && distance != null
                    && !isMileSystem && distanseWithMetrics.contains(context.getString(R.string.km)) -> {
                // 16.09 / 1.609344 ≈ 9.99786, which rounds up at two decimals to 10.00 and is
                // shown as 10.0 followed by the mi string.
                val distanceInMi = distance / 1.609344

                // Building the BigDecimal from toString rounds the printed decimal value rather
                // than the exact binary double.
                val bigDecimal = BigDecimal(distanceInMi.toString())
                    .setScale(2, RoundingMode.UP)
                val distanceIntInMi = bigDecimal.toDouble()

                context.twoFontFormatted(
                    value = "${distanceIntInMi.toStringWithLocale()} ${context.getString(R.string.mi)}",
                    first = R.style.TextDefault,
                    second = R.style.Caption2Secondary
                )
            }
            else -> {
                context.twoFontFormatted(
                    value = distanseWithMetrics,
                    first = R.style.TextDefault,
                    second = R.style.Caption2Secondary
                )
            }
        }


        // Visibility is set only together with new text.
        if (binding.distanceTextView.text != text) {

            binding.distanceTextView.visible()
            binding.distanceTextView.text = text
        }
    }

    /**
     * All map values are summed whatever their keys, and the unit label is liters only for measure
     * system 0, gallons for every other value.
     */
    private fun setFuel(fuelLevel: Map<Long, Double>?, measureSystem: Int) {
        if (fuelLevel.isNullOrEmpty()) {
            binding.fuelTextView.invisible()
            return
        }
        val measureName = if (measureSystem == 0)
            context.getString(R.string.sensor_lt) else context.getString(R.string.sensor_gal)
        var fuel = 0.0
        fuelLevel.forEach {
            fuel += it.value
        }
        // %.0f prints a whole number, so 12.4 + 30.3 = 42.7 shows as "43", formatted in the
        // default locale.
        val fuelOver = String.format("%.0f %s", fuel, measureName)

        val text = context.twoFontFormatted(
            value = fuelOver,
            first = R.style.TextDefault,
            second = R.style.Caption2Secondary
        )

        if (binding.fuelTextView.text != text) {
            binding.fuelTextView.visible()
            binding.fuelTextView.text = text
        }
    }

    /**
     * A null ignition hides the icon while keeping its space; true and false pick the success or
     * neutral tints for both the icon and its background.
     */
    private fun setEnabledIgnition(isEnabled: Boolean?) {
        if (isEnabled == null) {
            binding.ignitionImageView.invisible()
            return
        }
        binding.ignitionImageView.visible()
        binding.ignitionImageView.imageTintList = ContextCompat.getColorStateList(
            context,
            if (isEnabled) R.color.background_success else R.color.background_neutral
        )
        binding.ignitionImageView.backgroundTintList = ContextCompat.getColorStateList(
            context,
            if (isEnabled) R.color.surface_success else R.color.surface_neutral
        )
    }
}
