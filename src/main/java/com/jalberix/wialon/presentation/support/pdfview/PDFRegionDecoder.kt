/*
 * Renders a PDF as one tall image for a tiled image view, with every page stacked under the first
 * and all pages assumed the size of page 0. init opens the file, scales page 0 and reports width
 * by page height times page count, and decodeRegion must only be called after it. decodeRegion
 * maps a requested rectangle onto the pages it spans and draws each into one bitmap. isReady turns
 * true once init has measured a page, and recycle closes the renderer and clears the size.
 */
package com.jalberix.wialon.presentation.support.pdfview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor

import com.jalberix.wialon.presentation.support.pdfview.subsamplincscaleimageview.decoder.ImageRegionDecoder

import java.io.File

import kotlin.math.ceil
import kotlin.math.floor

internal class PDFRegionDecoder(
    private val view: PDFView,
    private val file: File,
    private val scale: Float,
    private val backgroundColorPdf: Int = Color.WHITE,
) : ImageRegionDecoder {

	private lateinit var descriptor: ParcelFileDescriptor
	private lateinit var renderer: PdfRenderer
	/**
	 * Scaled size of page 0 in pixels, used as the height of every page slot in the stacked image.
	 */
	private var pageWidth: Int = 0
	private var pageHeight: Int = 0


	override fun init(context: Context, uri: Uri): Point {
		descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
		renderer = PdfRenderer(descriptor)
		val page = renderer.openPage(0)
		pageWidth = (page.width * scale).toInt()
		pageHeight = (page.height * scale).toInt()
		// Large documents are rendered without base layer tiles
		if (renderer.pageCount > 15) {
			view.setHasBaseLayerTiles(false)
		} else if (renderer.pageCount == 1) {
			view.minimumScaleType = 1
		}
		page.close()
		// With three pages of scaled height 1000, the reported size is pageWidth by 3000.
		return Point(pageWidth, pageHeight * renderer.pageCount)
	}

	override fun decodeRegion(rect: Rect, sampleSize: Int): Bitmap {
		// With pageHeight 1000 and a rect from 1500 to 2600, the first page is 1 and the last is
		// ceil(2.6) - 1 = 2.
		val firstVisiblePage = floor(rect.top.toDouble() / pageHeight.toDouble()).toInt()
		val lastVisiblePage = ceil(rect.bottom.toDouble() / pageHeight.toDouble()).toInt() - 1

		val bitmap = Bitmap.createBitmap(
			rect.width() / sampleSize,
			rect.height() / sampleSize,
			Bitmap.Config.ARGB_8888
		)

		val canvas = Canvas(bitmap)
		canvas.drawColor(backgroundColorPdf)
		canvas.drawBitmap(bitmap, 0f, 0f, null)

		var nextPageOffset = 0
		for (i in firstVisiblePage..lastVisiblePage) {
			// PdfRenderer allows only one open page at a time, so tile decodes on other threads
			// wait here.
			synchronized(renderer) {
				val page = renderer.openPage(i)

				val matrix = Matrix()
				// pageWidth / (page.width * scale) * scale reduces to pageWidth / page.width, then
				// divides by sampleSize.
				matrix.setScale(pageWidth / (page.width * scale) * scale / sampleSize, pageWidth / (page.width * scale) * scale / sampleSize)
				// Shifts the page so the rect's top-left corner lands at the bitmap origin, and
				// moves each later page one scaled page height further down.
				matrix.postTranslate(
					(-rect.left / sampleSize).toFloat(),
					-((rect.top - pageHeight * firstVisiblePage) / sampleSize).toFloat() + (pageHeight / sampleSize.toFloat() * nextPageOffset.toFloat())
				)

				page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
				page.close()
			}
			nextPageOffset++
		}
		return bitmap
	}

	override fun isReady(): Boolean {
		return pageWidth > 0 && pageHeight > 0
	}

	override fun recycle() {
		// After this, isReady returns false until init runs again.
		renderer.close()
		descriptor.close()
		pageWidth = 0
		pageHeight = 0
	}
}
