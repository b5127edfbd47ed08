/*
 * Shows a street address for a coordinate as styled text, with the lookup done by an injected
 * presenter that calls back through updateAddress. Construction injects the presenter, reads the
 * optional solidShadow attribute and attaches the view, so the presenter exists before any
 * setPosition call. Outside the editor preview the view must be inflated with MainActivity as its
 * context.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.graphics.Canvas
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.presentation.MainActivity
import com.hannesdorfmann.mosby3.mvp.MvpView
import javax.inject.Inject

class AddressTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0)
    : AppCompatTextView(context, attributeSet, defStyle), MvpView, AddressTextViewContract.ContractView {

    companion object {
        const val REPEAT_DRAW_TO_MAKE_SOLID_SHADOW = 10
    }

    @Inject
    lateinit var addressTextViewPresenter: AddressTextViewPresenter

    private var isSolidShadow: Boolean = false

    init {
        // The layout editor preview has no Dagger component, so injection and presenter wiring run
        // only in a real app.
        if (!isInEditMode) {
            (context as MainActivity).component.inject(this)

            attributeSet?.also {
                val typedArray = context.obtainStyledAttributes(it, R.styleable.AddressTextView)
                // Without the attribute, isSolidShadow keeps its default of false.
                if (typedArray.hasValue(R.styleable.AddressTextView_solidShadow))
                    setSolidShadow(typedArray.getBoolean(R.styleable.AddressTextView_solidShadow, false))
            }

            addressTextViewPresenter.attachView(this)
            // Any text from the layout is cleared until the presenter delivers an address.
            text = ""
        }
    }

    override fun updateAddress(address: Spanned) {
        text = address
    }

    fun setPosition(latitude: Double, longitude: Double, isAddressOnly: Boolean = false) {
        // Only latitude and longitude come from the caller; every other Position field is filled
        // with zero.
        addressTextViewPresenter.resolveAddress(Position(latitude, longitude, 0.0, 0, 0, 0, 0L, 0L), isAddressOnly)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Drawing the text several more times darkens its shadow
        if (isSolidShadow) {
            // With the constant at 10, the text is drawn 11 times per frame in total.
            for (i in 0 until REPEAT_DRAW_TO_MAKE_SOLID_SHADOW)
                super.onDraw(canvas)
        }
    }

    private fun setSolidShadow(isSolidShadow: Boolean) {
        this.isSolidShadow = isSolidShadow
    }
}
