/*
 * Shows a placeholder for an empty list, made of an optional icon, title and message taken from
 * XML attributes. Each attribute that is present fills its child view, and each one that is
 * missing hides that view with GONE so it takes up no space.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.LayoutEmptyListHintBinding

class EmptyListHint @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * This initializer runs before the init block below, so the binding already exists when the
     * attributes are applied; the inflated views are added directly as children of this layout.
     */
    val binding: LayoutEmptyListHintBinding = LayoutEmptyListHintBinding.inflate(LayoutInflater.from(context), this)

    init {
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.EmptyListHint, 0, 0)
        val iconSrc = array.getDrawable(R.styleable.EmptyListHint_icon)
        val title = array.getString(R.styleable.EmptyListHint_title)
        val message = array.getString(R.styleable.EmptyListHint_message)

        when {
            iconSrc != null -> binding.icon.setImageDrawable(iconSrc)
            else -> binding.icon.visibility = View.GONE
        }

        when {
            title != null -> binding.title.text = title
            else -> binding.title.visibility = View.GONE
        }

        when {
            message != null -> binding.message.text = message
            else -> binding.message.visibility = View.GONE
        }

        // Recycling comes after all three values are read, because the typed array can't be used
        // once it is recycled.
        array.recycle()
    }
}
