/*
 * Validates status text and counts its visible width in units. An emoji grapheme counts as two
 * units and any other grapheme as one, with the total capped at ten.
 */
package io.element.android.libraries.matrix.api.user

import com.sigpwned.emoji4j.core.Grapheme
import com.sigpwned.emoji4j.core.GraphemeMatcher

const val MAX_STATUS_TEXT_LENGTH = 512
const val MAX_STATUS_VISIBLE_UNITS = 10

/**
 * The unit count runs only after the blank and length checks pass, because && stops at the first
 * false.
 */
fun isValidTuBodyStatusText(text: String): Boolean =
    text.isNotBlank() &&
            text.length <= MAX_STATUS_TEXT_LENGTH &&
            tuBodyStatusUnits(text) <= MAX_STATUS_VISIBLE_UNITS &&
            text.none { it.isISOControl() }

val statusGrapheme = Regex("\\X")

fun tuBodyStatusUnits(text: String): Int {
    var total = 0
    var textStart = 0
    val matcher = GraphemeMatcher(text)
    while (matcher.find()) {
        // Emoji graphemes count as two units; the text between them is counted per grapheme
        if (matcher.grapheme().type != Grapheme.Type.EMOJI) continue
        // The plain text between emojis is counted before the emoji's two units. For example,
        // "hi👍" gives 2 + 2 = 4.
        total += statusTextUnits(text.substring(textStart, matcher.start()))
        total += 2
        textStart = matcher.end()
    }
    // This adds the text after the last emoji, or the whole text if it has none.
    return total + statusTextUnits(text.substring(textStart))
}

fun statusTextUnits(text: String): Int =
    statusGrapheme.findAll(text).sumOf(MatchResult::statusGraphemeUnits)

/**
 * Any grapheme that sanitizeEmoji accepts counts as two units.
 */
private fun MatchResult.statusGraphemeUnits(): Int =
    if (sanitizeEmoji(value) != null) 2 else 1
