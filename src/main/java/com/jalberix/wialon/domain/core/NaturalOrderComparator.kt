/*
 * Compares strings so that runs of digits are ordered by numeric size, not character by character,
 * so "a2" sorts before "a10". compare walks both strings in step, skips leading zeros, and hands
 * each pair of digit runs to compareRight; any other differing pair of characters is settled by an
 * English Collator. Reading past the end yields the NUL character, which both methods treat as the
 * end marker.
 */
package com.jalberix.wialon.domain.core

import java.text.Collator
import java.util.Locale

class NaturalOrderComparator : Comparator<String> {
    override fun compare(s1: String, s2: String): Int {
        var index1 = 0
        var index2 = 0

        while (true) {
            var ch1: Char = charAt(s1, index1)
            var ch2: Char = charAt(s2, index2)
            // Zero counts start again on every pass of the outer loop, so they decide the result
            // only when both strings end right after the zeros in the same pass: "a0" against "a"
            // gives 1 - 0 = 1.
            var l = 0

            // skip leading zeros, counting them
            while (ch1 == '0') {
                if (ch1 == '0') {
                    ++l
                } else {
                    l = 0
                }

                charAt(s1, ++index1).also { ch1 = it }
            }

            var l2 = 0

            while (ch2 == '0') {
                if (ch2 == '0') {
                    ++l2
                } else {
                    l2 = 0
                }

                charAt(s2, ++index2).also { ch2 = it }
            }

            var result: Int
            if (Character.isDigit(ch1) && Character.isDigit(ch2)) {
                // Both substrings start at the current digit; a nonzero result ends the
                // comparison, while 0 (equal runs) falls through to compare the current characters
                // one at a time.
                result = compareRight(s1.substring(index1), s2.substring(index2))
                if (result != 0) {
                    return result
                }
            }

            if (Character.isSpaceChar(ch1)) {
                ch1 = 255.toChar()
            }

            if (Character.isSpaceChar(ch2)) {
                ch2 = 255.toChar()
            }

            if (ch1 == 0.toChar() && ch2 == 0.toChar()) {
                return l - l2
            }

            // Only the direction of the difference is checked here; the returned value itself
            // comes from the Collator.
            if (ch1 < ch2) {
                return Collator.getInstance(Locale.ENGLISH).compare(ch1.toString(), ch2.toString())
            }

            if (ch1 > ch2) {
                return Collator.getInstance(Locale.ENGLISH).compare(ch1.toString(), ch2.toString())
            }

            ++index1
            ++index2
        }
    }

    private fun charAt(s: String, i: Int): Char = if (i >= s.length) 0.toChar() else s[i]

    /**
     * The longer digit run wins; for equal lengths the first differing digit, kept in bias,
     * decides. For "2" against "10", '2' > '1' sets bias to 1, then a ends while b still has '0',
     * so -1 is returned.
     */
    private fun compareRight(a: String, b: String): Int {
        var bias = 0
        var ia = 0
        var ib = 0

        while (true) {
            val ca = charAt(a, ia)
            val cb = charAt(b, ib)
            if (!Character.isDigit(ca) && !Character.isDigit(cb)) {
                return bias
            }

            if (!Character.isDigit(ca)) {
                return -1
            }

            if (!Character.isDigit(cb)) {
                return 1
            }

            if (ca == 0.toChar() && cb == 0.toChar()) {
                return bias
            }

            if (bias == 0) {
                if (ca < cb) {
                    bias = -1
                } else if (ca > cb) {
                    bias = 1
                }
            }

            ++ia
            ++ib
        }
    }
}
