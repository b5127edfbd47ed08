/*
 * Reports the back key that hides the keyboard. onKeyPreIme sees the key before the input method
 * does, passes it to the listener with the current text, then lets the normal handling go on.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/** An edit field that tells its listener when the back key closes the keyboard over it. */
class BackPressedEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /** Told when the keyboard is closed with the back key while the field has it. */
    interface OnImeBackListener {
        fun onImeBack(editText: BackPressedEditText, text: String)
    }

    /**
     * There is at most one listener; setting null stops the reports.
     */
    private var onImeBackListener: OnImeBackListener? = null

    fun setOnImeBackListener(listener: OnImeBackListener?) {
        onImeBackListener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-up is reported, so one press gives one report rather than two.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            // A null text is reported as an empty string.
            onImeBackListener?.onImeBack(this, text?.toString().orEmpty())
        }
        // The super call is kept so the key still closes the keyboard.
        return super.onKeyPreIme(keyCode, event)
    }
}
