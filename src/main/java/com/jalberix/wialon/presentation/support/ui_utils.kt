package com.jalberix.wialon.presentation.support

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Build
import android.os.SystemClock
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.TextAppearanceSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.bluelinelabs.conductor.Controller
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.support.navichooser.NavigationAppsChooserFragment
import java.text.NumberFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlin.math.roundToLong

// ---- visibility ----

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Shows the views when [isVisible], else hides them (GONE). */
fun setVisible(isVisible: Boolean, vararg views: View) {
    views.forEach { it.visibility = if (isVisible) View.VISIBLE else View.GONE }
}

// ---- sizes and resources ----

/** Density-independent pixels to whole screen pixels, by the device's display density. */
fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

fun Float.dpToPxFloat(): Float = this * Resources.getSystem().displayMetrics.density

/** The width of the screen in pixels. */
val screenWidth: Int
    get() = Resources.getSystem().displayMetrics.widthPixels

fun getColor(context: Context, @ColorRes colorId: Int): Int = ContextCompat.getColor(context, colorId)

fun Context.getDimenPx(@DimenRes dimenId: Int): Int = resources.getDimensionPixelSize(dimenId)

fun ViewGroup._inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

/** Draws a (vector) drawable into a bitmap of its intrinsic size. */
fun vectorDrawableToBitmap(context: Context, @DrawableRes drawableId: Int): Bitmap {
    val drawable = ContextCompat.getDrawable(context, drawableId)!!
    val width = drawable.intrinsicWidth.coerceAtLeast(1)
    val height = drawable.intrinsicHeight.coerceAtLeast(1)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}

/**
 * Draws [text] in bold into a bitmap just big enough for it, for map labels. [textSize] is the
 * display density: the label is 12 dp high on any screen.
 */
fun textAsBitmap(text: String, textSize: Float, textColor: Int): Bitmap {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.textSize = LABEL_TEXT_SIZE_DP * textSize
        color = textColor
        typeface = Typeface.DEFAULT_BOLD
        textAlign = Paint.Align.LEFT
    }
    val baseline = -paint.ascent()
    val width = (paint.measureText(text) + 0.5f).toInt().coerceAtLeast(1)
    val height = (baseline + paint.descent() + 0.5f).toInt().coerceAtLeast(1)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    Canvas(bitmap).drawText(text, 0f, baseline, paint)
    return bitmap
}

private const val LABEL_TEXT_SIZE_DP = 12f

/** The view's left edge in screen coordinates. */
fun absX(view: View): Int {
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    return location[0]
}

/** The view's top edge in screen coordinates. */
fun View.absY(): Int {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return location[1]
}

fun isLeftToRightDirection(): Boolean =
    TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_LTR

fun TextView.isEllipsized(): Boolean {
    val layout = layout ?: return false
    return (0 until layout.lineCount).any { layout.getEllipsisCount(it) > 0 }
}

// ---- keyboard ----

fun hideSoftKeyboard(activity: Activity) {
    val view = activity.currentFocus ?: activity.window?.decorView ?: return
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
    view.clearFocus()
}

/** Hides the keyboard that a dialog's edit field opened (forced there, so it is toggled back). */
fun hideKeyboardForDialog(context: Context) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    (context as? Activity)?.currentFocus?.let {
        imm.hideSoftInputFromWindow(it.windowToken, 0)
    } ?: imm.hideSoftInputFromWindow((context as? Activity)?.window?.decorView?.windowToken, 0)
}

fun View.showSoftKeyboard() {
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

// ---- text fields ----

fun EditText.onTextChanged(onChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            onChanged(s?.toString() ?: "")
        }
        override fun afterTextChanged(s: Editable?) = Unit
    })
}

fun EditText.afterTextChanged(watcher: TextWatcher) {
    addTextChangedListener(watcher)
}

/** Makes phone numbers and web addresses in the text tappable. */
fun TextView.linkifyPhonesAndUrls() {
    Linkify.addLinks(this, Linkify.PHONE_NUMBERS or Linkify.WEB_URLS)
}

// ---- clicks ----

/** Runs [onClick] at most once per [debounceMs], so a double tap doesn't open a screen twice. */
fun View.setOnClickWithDebounceListener(debounceMs: Long = DEBOUNCE_CLICK_MS, onClick: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= debounceMs) {
            lastClickTime = now
            onClick(view)
        }
    }
}

private const val DEBOUNCE_CLICK_MS = 600L

// ---- animations ----

fun View.animateIn(duration: Long) {
    animate().cancel()
    if (visibility != View.VISIBLE) {
        alpha = 0f
        visible()
    }
    animate().alpha(1f).setDuration(duration).setListener(null)
}

fun View.animateOut(duration: Long) {
    animate().cancel()
    animate().alpha(0f).setDuration(duration).withEndAction { invisible() }
}

// ---- system bars ----

fun hideSystemBars(controller: Controller) {
    val window = controller.activity?.window ?: return
    WindowCompat.getInsetsController(window, window.decorView).apply {
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        hide(WindowInsetsCompat.Type.systemBars())
    }
}

fun hideStatusBars(controller: Controller) {
    val window = controller.activity?.window ?: return
    WindowCompat.getInsetsController(window, window.decorView).apply {
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        show(WindowInsetsCompat.Type.navigationBars())
        hide(WindowInsetsCompat.Type.statusBars())
    }
}

fun showSystemUI(controller: Controller) {
    val window = controller.activity?.window ?: return
    WindowCompat.getInsetsController(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
}

// ---- video ----

/** Scales the video view so the whole frame fits inside its parent, keeping the aspect ratio. */
fun fitVideoCenterInside(videoView: VideoView, mediaPlayer: MediaPlayer) {
    val parent = videoView.parent as? View ?: return
    val videoWidth = mediaPlayer.videoWidth
    val videoHeight = mediaPlayer.videoHeight
    if (videoWidth <= 0 || videoHeight <= 0 || parent.width <= 0 || parent.height <= 0) return
    val scale = minOf(parent.width.toFloat() / videoWidth, parent.height.toFloat() / videoHeight)
    videoView.layoutParams = videoView.layoutParams.apply {
        width = (videoWidth * scale).toInt()
        height = (videoHeight * scale).toInt()
    }
}

// ---- navigation apps ----

/** Opens the chooser of the navigation apps installed, with the point to navigate to. */
fun MainActivity?.showNavigationApps(latitude: Double, longitude: Double, zoom: Int = 0) {
    val activity = this ?: return
    NavigationAppsChooserFragment.newInstance(latitude, longitude, zoom)
        .show(activity.supportFragmentManager, NavigationAppsChooserFragment.TAG)
}

// ---- device ----

/** The device's name as a push registration shows it, e.g. "Samsung SM-G991B". */
fun getDeviceNameForNotification(): String {
    val manufacturer = Build.MANUFACTURER ?: ""
    val model = Build.MODEL ?: ""
    val name = if (model.startsWith(manufacturer, ignoreCase = true)) model else "$manufacturer $model"
    return name.trim().replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
}

// ---- analytics ----

/** The bucket of a list size that search analytics report instead of the exact count. */
fun getItemRangeForSearchAnalytics(count: Int): String = when {
    count <= 0 -> "0"
    count <= 10 -> "1-10"
    count <= 50 -> "11-50"
    count <= 100 -> "51-100"
    count <= 500 -> "101-500"
    count <= 1000 -> "501-1000"
    else -> "1000+"
}

// ---- json ----

fun String.toJsonObject(): JsonObject =
    if (isBlank()) JsonObject() else JsonParser.parseString(this).asJsonObject

// ---- numbers and measures ----

/** The number in the user's locale's format (grouping and decimal separators). */
fun Number.toStringWithLocale(): String = NumberFormat.getInstance(Locale.getDefault()).format(this)

private const val KM_IN_MILE = 1.609344
private const val FEET_IN_METER = 3.28084

fun convertKmToMiles(km: Long): Long = (km / KM_IN_MILE).roundToLong()

fun convertMilesToKm(miles: Long): Long = (miles * KM_IN_MILE).roundToLong()

/** Measure systems 1 (U.S.) and 2 (imperial) use miles and feet; 0 and 3 use kilometres and metres. */
private fun isMileSystem(measureSystem: Int) = measureSystem == 1 || measureSystem == 2

/** A distance in metres (e.g. altitude) in the measure system's unit: "120 m" or "394 ft". */
fun distanceFormat(measureSystem: Int, meters: Int, context: Context): String =
    if (isMileSystem(measureSystem)) {
        "${(meters * FEET_IN_METER).roundToInt().toStringWithLocale()} ${context.getString(R.string.ft)}"
    } else {
        "${meters.toStringWithLocale()} ${context.getString(R.string.m)}"
    }

/** An area in square metres, as the measure system writes it: ha/km² or acres/mi²; empty for none. */
fun areaFormat(squareMeters: Double?, measureSystem: Int, context: Context): String =
    if (squareMeters == null) "" else if (isMileSystem(measureSystem)) {
        val acres = squareMeters / SQUARE_METERS_IN_ACRE
        if (acres >= ACRES_IN_SQUARE_MILE) {
            "${round2(acres / ACRES_IN_SQUARE_MILE).toStringWithLocale()} ${context.getString(R.string.square_mi)}"
        } else {
            "${round2(acres).toStringWithLocale()} ${context.getString(R.string.acre)}"
        }
    } else {
        if (squareMeters >= SQUARE_METERS_IN_SQUARE_KM) {
            "${round2(squareMeters / SQUARE_METERS_IN_SQUARE_KM).toStringWithLocale()} ${context.getString(R.string.square_km)}"
        } else {
            "${round2(squareMeters / SQUARE_METERS_IN_HECTARE).toStringWithLocale()} ${context.getString(R.string.ha)}"
        }
    }

/** A perimeter in metres: m/km or ft/mi; empty for none. */
fun perimeterFormat(meters: Double?, measureSystem: Int, context: Context): String =
    if (meters == null) "" else if (isMileSystem(measureSystem)) {
        val feet = meters * FEET_IN_METER
        if (feet >= FEET_IN_MILE) {
            "${round2(feet / FEET_IN_MILE).toStringWithLocale()} ${context.getString(R.string.mi)}"
        } else {
            "${feet.roundToInt().toStringWithLocale()} ${context.getString(R.string.ft)}"
        }
    } else {
        if (meters >= 1000) {
            "${round2(meters / 1000).toStringWithLocale()} ${context.getString(R.string.km)}"
        } else {
            "${meters.roundToInt().toStringWithLocale()} ${context.getString(R.string.m)}"
        }
    }

private const val SQUARE_METERS_IN_HECTARE = 10_000.0
private const val SQUARE_METERS_IN_SQUARE_KM = 1_000_000.0
private const val SQUARE_METERS_IN_ACRE = 4046.8564224
private const val ACRES_IN_SQUARE_MILE = 640.0
private const val FEET_IN_MILE = 5280.0

private fun round2(value: Double): Double = Math.round(value * 100) / 100.0

/**
 * A speed in km/h, in the measure system's unit, with the number and the unit in their own text
 * styles: "60 km/h" or "37 mph". Empty for no speed.
 */
fun speedFormatted(
    measureOption: Int,
    speed: Int?,
    @StyleRes speedTextStyle: Int,
    @StyleRes measureNameStyle: Int,
    context: Context
): Spanned {
    speed ?: return SpannableString("")
    val value = if (isMileSystem(measureOption)) (speed / KM_IN_MILE).roundToInt() else speed
    val unit = context.getString(if (isMileSystem(measureOption)) R.string.mph else R.string.km_h)
    return context.twoFontFormatted("${value.toStringWithLocale()} $unit", speedTextStyle, measureNameStyle)
}

// ---- styled text ----

/**
 * The value in two text styles: the number (up to the first space) in [first], the rest (the unit)
 * in [second]. "12 km" gives "12" in [first] and " km" in [second].
 */
fun Context.twoFontFormatted(value: String, @StyleRes first: Int, @StyleRes second: Int): Spanned {
    val splitAt = value.indexOf(' ').let { if (it < 0) value.length else it }
    val spannable = SpannableString(value)
    if (splitAt > 0) spannable.setSpan(TextAppearanceSpan(this, first), 0, splitAt, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (splitAt < value.length) spannable.setSpan(TextAppearanceSpan(this, second), splitAt, value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
}

/** A start time "12:30 PM" with the time in [first] and the day-period suffix in [second]. */
fun Context.startingTimeTwoFontFormatted(time: String, @StyleRes first: Int, @StyleRes second: Int): Spanned =
    twoFontFormatted(time, first, second)

/**
 * A duration: below [msToSwitchDayFormat] as hours and minutes ("2 h 5 min"), from it on as days
 * and hours ("3 d 4 h"); the numbers in [overlappedTextStyle], the unit names in [suffixTextStyle].
 */
fun Context.durationTimeFormatter(
    dateTime: Long,
    @StyleRes overlappedTextStyle: Int,
    @StyleRes suffixTextStyle: Int,
    msToSwitchDayFormat: Long = TimeUnit.DAYS.toMillis(1)
): Spanned {
    val duration = dateTime.coerceAtLeast(0)
    val days = TimeUnit.MILLISECONDS.toDays(duration)
    val hours = TimeUnit.MILLISECONDS.toHours(duration) % 24
    val minutes = TimeUnit.MILLISECONDS.toMinutes(duration) % 60
    val seconds = TimeUnit.MILLISECONDS.toSeconds(duration) % 60
    val parts: List<Pair<Long, Int>> = when {
        duration >= msToSwitchDayFormat -> listOf(days to R.string.d, hours to R.string.h)
        duration >= TimeUnit.HOURS.toMillis(1) -> listOf(TimeUnit.MILLISECONDS.toHours(duration) to R.string.h, minutes to R.string.min)
        duration >= TimeUnit.MINUTES.toMillis(1) -> listOf(minutes to R.string.min)
        else -> listOf(seconds to R.string.s)
    }
    val builder = SpannableStringBuilder()
    parts.forEachIndexed { index, (number, unitRes) ->
        if (index > 0) builder.append(" ")
        val numberStart = builder.length
        builder.append(number.toStringWithLocale())
        builder.setSpan(TextAppearanceSpan(this, overlappedTextStyle), numberStart, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val unitStart = builder.length
        builder.append(" ").append(getString(unitRes))
        builder.setSpan(TextAppearanceSpan(this, suffixTextStyle), unitStart, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return builder
}
