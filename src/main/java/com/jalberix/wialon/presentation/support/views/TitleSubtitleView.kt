/*
 * Builds a list-row style view with a title, subtitle, optional icon, arrow and top and bottom
 * dividers, all inflated through view binding. Its initial state comes from the TitleSubtitleView
 * styled attributes, which are read once in init and then recycled. After that, setters change
 * text, the subtitle drawable, bottom divider visibility and margin. setEnabled swaps the text
 * styles and the arrow tint between enabled and disabled looks.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ViewTitleSubtitleBinding
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.util.setTint

class TitleSubtitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Attaches the inflated layout directly to this view. Its children exist before init runs,
     * because property initializers run in declaration order.
     */
    val binding = ViewTitleSubtitleBinding.inflate(LayoutInflater.from(context), this, true)

    val selectedGeoGroupsCounterTextView: TextView
        get() = binding.selectedGeoGroupsCounterTextView

    init {

        // The numeric indexes below are positions in the R.styleable.TitleSubtitleView array and
        // must stay in step with that array's order.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.TitleSubtitleView, 0, 0)

        try {
            // Defaults with no attribute set: the top divider, arrow and icon are hidden, while
            // the bottom divider and subtitle are shown.
            val topDividerVisible = typedArray.getBoolean(6, false)
            setVisible(topDividerVisible, binding.topDivider)

            val bottomDividerVisible = typedArray.getBoolean(3, true)
            setVisible(bottomDividerVisible, binding.bottomDivider)

            val arrowVisible = typedArray.getBoolean(2, false)
            setVisible(arrowVisible, binding.arrowImageView)

            val subtitleVisible = typedArray.getBoolean(5, true)
            setVisible(subtitleVisible, binding.subtitleTextView)

            val iconVisible = typedArray.getBoolean(4, false)
            setVisible(iconVisible, binding.iconImageView)

            // Read as a pixel offset, defaulting to 0. The layout params are reassigned afterwards
            // so the view picks up the new margin.
            val topDividerMarginStart =
                typedArray.getDimensionPixelOffset(9, 0)
            val topDividerLayoutParams = binding.topDivider.layoutParams as ConstraintLayout.LayoutParams
            topDividerLayoutParams.marginStart = topDividerMarginStart
            binding.topDivider.layoutParams = topDividerLayoutParams

            val bottomDividerMarginStart =
                typedArray.getDimensionPixelOffset(0, 0)
            val bottomDividerLayoutParams = binding.bottomDivider.layoutParams as ConstraintLayout.LayoutParams
            bottomDividerLayoutParams.marginStart = bottomDividerMarginStart
            binding.bottomDivider.layoutParams = bottomDividerLayoutParams

            // getString returns null when the attribute is absent, which leaves the text empty.
            binding.titleTextView.text = typedArray.getString(8)
            binding.subtitleTextView.text = typedArray.getString(7)
            // When no drawable attribute is given, the icon falls back to R.drawable.blank.
            binding.iconImageView.setImageResource(
                typedArray.getResourceId(
                    1,
                    R.drawable.blank
                )
            )

        } finally {
            // Runs in finally, so the array is recycled even if one of the view updates above
            // throws.
            typedArray.recycle()
        }
    }

    fun setSubtitle(subtitle: String) {
        binding.subtitleTextView.text = subtitle
    }

    fun setTitle(title: String) {
        binding.titleTextView.text = title
    }

    fun setSubtitleImage(@DrawableRes drawableId: Int) {
        binding.subtitleTextView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // API 23 and later use the single-argument setTextAppearance. Older versions need the
        // overload that takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.titleTextView.setTextAppearance(getTileTextAppearance(enabled))
        } else {
            binding.titleTextView.setTextAppearance(binding.titleTextView.context, getTileTextAppearance(enabled))
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.subtitleTextView.setTextAppearance(getSubTileTextAppearance(enabled))
        } else {
            binding.subtitleTextView.setTextAppearance(binding.subtitleTextView.context, getSubTileTextAppearance(enabled))
        }

        // The arrow tint follows the enabled state so that it matches the text styles.
        binding.arrowImageView.setTint(if (enabled) R.color.icon_default else R.color.icon_disabled)
    }

    fun showBottomDivider(isVisible: Boolean) {
        setVisible(isVisible, binding.bottomDivider)
    }

    fun setBottomDividerStartMargin(value: Float) {
        val bottomDividerLayoutParams = binding.bottomDivider.layoutParams as ConstraintLayout.LayoutParams
        // Converts dp to pixels with the display density and truncates. For example, 16 dp at
        // density 2.0 gives 32 px, and 10.5 dp at density 1.5 gives 15.75, which becomes 15 px.
        bottomDividerLayoutParams.marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()
    }

    private fun getTileTextAppearance(isEnable: Boolean): Int {
        return if (isEnable) {
            R.style.Subheading1Default
        } else {
            R.style.Subheading1Disabled
        }
    }

    private fun getSubTileTextAppearance(isEnable: Boolean): Int {
        return if (isEnable) {
            R.style.Caption2Secondary
        } else {
            R.style.Caption2Disabled
        }
    }
}
