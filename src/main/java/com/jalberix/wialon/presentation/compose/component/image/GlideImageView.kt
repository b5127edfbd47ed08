/*
 * Loads a remote icon as a bitmap through Glide and draws it in Compose once it arrives. The URL
 * is split at "?sid=" into a base address and a session token, which go to GlideUrlWithSid
 * together with the screen density. The Glide target writes the decoded bitmap into remembered
 * state, which triggers recomposition and shows the Image, optionally inside a bordered circular
 * surface. Nothing is drawn while that state is null.
 */
package com.jalberix.wialon.presentation.compose.component.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import com.jalberix.wialon.presentation.compose.ui.ColorBorder
import com.jalberix.wialon.presentation.compose.ui.ColorSurfaceNeutral
import com.jalberix.wialon.presentation.support.GlideUrlWithSid
import com.jalberix.wialon.presentation.support.dpToPx

@Composable
fun GlideImageView(
    iconUrl: String,
    imageSizeDp: Int = 30,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    useCircleBackground: Boolean = false,
) {

    // Remembered across recompositions; stays null until Glide delivers the first bitmap.
    var bitmap by remember { mutableStateOf<Bitmap?>(null) }
    // The session id is handed to the loader separately from the icon URL
    val urlParts = iconUrl.split("?sid=")
    val url = urlParts.first()
    // For "h/icon.png?sid=abc", url is "h/icon.png" and token is "abc". Without "?sid=", split
    // yields one element, so url is the whole string and token is empty. With two occurrences,
    // size is 3 and the token is also empty.
    val token = if (urlParts.size == 2) urlParts.last() else ""

    val context = LocalContext.current
    // The request is issued from the composable body, so it runs again on every recomposition.
    Glide.with(context)
        .asBitmap()
        .placeholder(R.drawable.ic_car_default)
        .load(GlideUrlWithSid(url, token, LocalContext.current.resources.displayMetrics.density))
        .override(dpToPx(imageSizeDp.toFloat()))
        .fitCenter()
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Writing the state schedules the recomposition that draws the Image.
                bitmap = resource
            }
            // Leaves the last delivered bitmap in state when Glide clears the target.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })

    if (bitmap != null) {

        // A 36 dp bordered circle with a neutral fill; otherwise the Box just wraps the image.
        val modifierBox = if (useCircleBackground) {
            Modifier
                .border(width = 0.5.dp, color = ColorBorder, shape = CircleShape)
                .size(36.dp)
                .background(color = ColorSurfaceNeutral, shape = RoundedCornerShape(50.dp))
        } else {
            Modifier
        }

        Box(
            modifier = modifierBox,
            contentAlignment = Alignment.Center
        ) {
            modifier.size(imageSizeDp.dp)
            // Inside only shrinks the bitmap to fit, never enlarges it; a disabled view draws at
            // half opacity.
            Image(
                bitmap = bitmap!!.asImageBitmap(),
                contentDescription = "",
                modifier = modifier,
                contentScale = ContentScale.Inside,
                alpha = if (enabled) 1f else 0.5f,
            )
        }
    }
}

@Preview
@Composable
fun GlideImageViewPreview() {
    WialonTheme {
        GlideImageView(iconUrl = "")
    }
}
