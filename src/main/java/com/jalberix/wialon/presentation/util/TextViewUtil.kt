/*
 * Turns words wrapped in a separator into clickable, colored spans. Every separator is removed
 * from the shown text, and a tap reports the zero-based index of the word.
 */
package com.jalberix.wialon.presentation.util

import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

fun TextView.makeInteractive(wordSeparator: String, textColor: Int, onWordClick: (wordIndex: Int) -> Unit) {
    // The separator is used as a regex pattern, and the lazy group matches the shortest text
    // between two separators.
    val rg = wordSeparator + "(.*?)" + wordSeparator
    val matches = rg.toRegex().findAll(text)
    val body = text.replace(wordSeparator.toRegex(), "")

    val spannable = SpannableString(body)
    val separatorsLength = wordSeparator.length * 2

    // If no word is wrapped, the text stays unchanged.
    matches.toList().takeIf { it.isNotEmpty() } ?: return
    // Each earlier match lost two separators, so offsets shift back. With "#", the text "a #b# c
    // #d#" has d at 8..10, which maps to 6..7 in "a b c d".
    matches.forEachIndexed { index, matchElement ->
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onWordClick(index)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = textColor
                }
            },
            matchElement.range.first - (separatorsLength * index),
            matchElement.range.last - (separatorsLength * (index + 1)) + 1,
            0
        )
    }

    // LinkMovementMethod is what routes taps to the ClickableSpans.
    movementMethod = LinkMovementMethod.getInstance()
    linksClickable = true
    isClickable = true
    text = spannable
}
