package com.jalberix.wialon.presentation.support

import com.bumptech.glide.load.model.GlideUrl
import kotlin.math.roundToInt

/**
 * An icon address on the tracking server, loaded with the session id. The server wants the sid as
 * the `sid` query parameter, but a sid changes with every session: the cache key is the address
 * without it, so an icon loaded once is not loaded again after a new sign-in.
 *
 * Icon addresses carry the icon's size in pixels (`/avl_item_image/<id>/<size>/...`,
 * `/avl_library_image/<library>/<size>/...`); it is scaled by the screen [density], so icons are
 * requested at the pixel size they are shown in.
 */
class GlideUrlWithSid(
    private val url: String,
    private val sid: String?,
    private val density: Float = 1f
) : GlideUrl(withSid(scaleSize(url, density), sid)) {

    override fun getCacheKey(): String = scaleSize(url, density)

    override fun equals(other: Any?): Boolean =
        other is GlideUrlWithSid && other.cacheKey == cacheKey

    override fun hashCode(): Int = cacheKey.hashCode()

    companion object {
        private val SIZED_IMAGE_PATH = Regex("(/avl_(?:item|library)_image/[^/]+/)(\\d+)(/)")

        private fun scaleSize(url: String, density: Float): String {
            if (density == 1f) return url
            return SIZED_IMAGE_PATH.replace(url) { match ->
                val size = match.groupValues[2].toInt()
                match.groupValues[1] + (size * density).roundToInt() + match.groupValues[3]
            }
        }

        private fun withSid(url: String, sid: String?): String = when {
            sid.isNullOrEmpty() -> url
            url.contains('?') -> "$url&sid=$sid"
            else -> "$url?sid=$sid"
        }
    }
}
