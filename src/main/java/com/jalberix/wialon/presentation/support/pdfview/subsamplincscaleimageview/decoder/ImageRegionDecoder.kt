package com.jalberix.wialon.presentation.support.pdfview.subsamplincscaleimageview.decoder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri

/**
 * Decodes parts of a large image (a document) on demand, so a view can show it without holding
 * all of it in memory.
 */
interface ImageRegionDecoder {
    /** Opens the image and returns its full size in pixels. */
    fun init(context: Context, uri: Uri): Point

    /** The pixels of [rect] (image coordinates), shrunk by [sampleSize] (1, 2, 4, ...). */
    fun decodeRegion(rect: Rect, sampleSize: Int): Bitmap

    /** Whether [init] has run and [recycle] has not. */
    fun isReady(): Boolean

    /** Closes the image. */
    fun recycle()
}
