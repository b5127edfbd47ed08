/*
 * Draws a full-width horizontal line whose thickness and color come from the theme's divider
 * height and border color, and previews it inside the app theme.
 */
package com.jalberix.wialon.presentation.compose.component.divider

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import com.jalberix.wialon.presentation.compose.ui.ColorBorder
import com.jalberix.wialon.presentation.compose.ui.dimenDividerHeight

@Composable
fun AppDivider(modifier: Modifier = Modifier) {
  // A Spacer has no content, so the background painted over the fixed height is the whole visible
  // line; the caller's modifier is applied before width and height.
  Spacer(
      modifier
          .fillMaxWidth()
          .height(dimenDividerHeight)
          .background(ColorBorder),
  )
}

@Preview(showBackground = true)
@Composable
fun AppDividerPreview() {
  WialonTheme {
    AppDivider()
  }
}
