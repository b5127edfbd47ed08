/*
 * Loads a remote icon into an image view with Glide, showing a default drawable while it loads. A
 * session id that follows "?sid=" in the URL is split off and passed separately in
 * GlideUrlWithSid. Setting the same URL again through iconUrl does nothing.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.GlideApp
import com.jalberix.wialon.presentation.support.GlideUrlWithSid
import com.jalberix.wialon.presentation.support.dpToPx

class IconImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attributeSet, defStyleAttr) {

    /**
     * The setter stores the value after loading, so the field holds the last url set.
     */
    var iconUrl: String? = null
        set(value) {
            // Loading runs before the field changes, so the equality check in
            // setUrlWithDefaultDrawable compares against the previous URL; assigning first would
            // make every set return early.
            setUrlWithDefaultDrawable(value, R.drawable.ic_car_default)
            field = value
        }

    /**
     * The target size is given in pixels and used for both width and height; by default it is 30dp
     * converted.
     */
    fun setUrlWithDefaultDrawable(iconUrl: String?, defaultDrawable: Int, imagePxSize: Int = dpToPx(30f)) {
        // A direct call doesn't update iconUrl, so this check compares only with the URL last set
        // through the property.
        if (iconUrl == this.iconUrl) {
            return
        }
        // For "a/b.png?sid=x1", fixedUrl becomes "a/b.png" and sid becomes "x1"; a URL with no
        // marker, or with more than one, keeps an empty sid.
        val sidParts = iconUrl?.split("?sid=")
        val fixedUrl = sidParts?.get(0)
        var sid = ""
        if (sidParts != null && sidParts.size == 2) {
            sid = sidParts[1]
        }
        try {
            GlideApp.with(context)
                    .load(GlideUrlWithSid(fixedUrl.orEmpty(), sid, context.resources.displayMetrics.density))
                    .override(imagePxSize, imagePxSize)
                    .placeholder(defaultDrawable)
                    .fitCenter()
                    .into(this)
        }
        catch (e: Exception) {
            // On failure the error is only printed, and the view keeps whatever image it already
            // had.
            e.printStackTrace()
        }
    }
}
