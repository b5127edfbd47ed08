/*
 * Builds a promo banner by inflating its layout into itself, showing the given message and wiring
 * two optional callbacks. The message text is made interactive only if onInteractive is already
 * non-null at construction. The close icon always gets a listener, and that listener reads onClose
 * when clicked, so onClose can be set after construction.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.util.makeInteractive

class PromoView @JvmOverloads constructor(
    message: String,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    var onInteractive: (() -> Unit)? = null,
    var onClose: (() -> Unit)? = null
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var messageView: TextView
    private var closeView: ImageView

    init {
        this._inflate(R.layout.layout_promo, true)

        messageView = findViewById<TextView>(R.id.message)!!.apply {
            text = message

            // Checked once during init, so assigning onInteractive later never adds the
            // interactive behaviour. The callback below still rereads the property on each
            // trigger.
            if (onInteractive != null) {
                makeInteractive("_", ContextCompat.getColor(context, R.color.white)) {
                    this@PromoView.onInteractive?.invoke()
                }
            }
        }

        closeView = findViewById<ImageView>(R.id.close)!!.apply {
            setOnClickListener { this@PromoView.onClose?.invoke() }
        }
    }
}
