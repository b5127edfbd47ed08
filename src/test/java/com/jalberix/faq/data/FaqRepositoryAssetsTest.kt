/*
 * Checks that FaqRepositoryAssets under a German default locale gives entries keyed 1 to 5 in file
 * order, with English texts and a non-blank answer for each. A set-up Activity supplies the
 * context whose assets are read.
 */
package com.jalberix.faq.data

import android.app.Activity
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The FAQ read from the app's assets: faq_<language>.json, English when the language has none. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class FaqRepositoryAssetsTest {
    /**
     * Saved when the instance is made and restored after each test, because Locale.setDefault
     * changes the whole JVM.
     */
    private val saved = Locale.getDefault()

    @After
    fun restore() = Locale.setDefault(saved)

    @Test
    fun questionsAreKeyedByIdInFileOrderWithEnglishAsFallback() {
        Locale.setDefault(Locale.GERMANY)
        val faq = FaqRepositoryAssets(Robolectric.buildActivity(Activity::class.java).setup().get()).loadFaq()!!
        assertEquals(listOf(1, 2, 3, 4, 5), faq.keys.toList())
        assertEquals("change_account", faq[2]!!.text_id)
        assertEquals("Why don't I see my units?", faq[1]!!.q)
        faq.values.forEach { assertEquals(true, it.a.isNotBlank()) }
    }
}
