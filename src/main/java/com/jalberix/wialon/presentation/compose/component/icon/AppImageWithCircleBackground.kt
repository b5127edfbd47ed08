/*
 * Shows a small icon centered in a 36dp gray circle with a thin border, taking the image either as
 * a painter or as a URL loaded through Glide.
 */
package com.jalberix.wialon.presentation.compose.component.icon

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import com.jalberix.wialon.presentation.compose.ui.ColorBorder
import com.jalberix.wialon.presentation.compose.ui.ColorGray100
import com.skydoves.landscapist.glide.GlideImage

@Composable
fun AppImageWithCircleBackground(
  painter: Painter? = null,
  url: String? = null,
  modifier: Modifier = Modifier,
) {
  // The caller's modifier comes first; a 50dp corner radius on a 36dp box is clamped to half the
  // size, so the gray fill is a full circle matching the border.
  val modifierWithPaddings = modifier
      .border(0.5.dp, ColorBorder, CircleShape)
      .size(36.dp)
      .background(ColorGray100, RoundedCornerShape(50.dp))

  Box(
      modifier = modifierWithPaddings,
      contentAlignment = Alignment.Center,
  ) {
    // Painter and URL are handled independently: if both are given, both draw stacked in the
    // center, and if neither is, only the empty circle shows.
    painter?.let { Image(it, "") }
    url?.let { GlideImage(imageModel = { it }, modifier = Modifier.size(22.dp)) }
  }
}

@Preview(showBackground = true)
@Composable
fun AppImageWithCircleBackgroundPreview() {
  WialonTheme {
    AppImageWithCircleBackground(painterResource(R.drawable.ic_car_default))
  }
}
