/*
 * Shared dp sizes and sp text sizes for the Compose screens; padding and space form separate
 * scales even where values match, as with dimenPaddingNormal and dimenSpaceNormal at 8.dp.
 */
package com.jalberix.wialon.presentation.compose.ui

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val dimenPaddingExtraSmall = 2.dp
val dimenPaddingSmall = 4.dp
val dimenPadding7Dp = 7.dp
val dimenPaddingNormal = 8.dp
val dimenPadding12Dp = 12.dp
val dimenPaddingLarge = 16.dp
val dimenPaddingExtraLarge = 24.dp

val dimenSpaceExtraSmall = 4.dp
val dimenSpaceSmall = 6.dp
val dimenSpaceNormal = 8.dp
val dimenSpaceLarge = 16.dp
val dimenSpaceExtraLarge = 24.dp

/**
 * Text sizes use sp, so they follow the user's font scale, unlike the dp values.
 */
val dimenTextExtraSmall = 12.sp
val dimenTextSmall = 14.sp
val dimenTextNormal = 16.sp

val dimenDividerHeight = 1.dp
val dimenElevation = 2.dp
val dimenCornerSize = 4.dp
val dimenButtonCornerSize = 4.dp
val dimenRowHeightNormal = 56.dp
val dimenItemInListHeight = 64.dp
val dimenDefaultIconCellHeight = 72.dp
val dimenDefaultIconImageSize = 40.dp
