package io.element.android.libraries.matrix.api.experience

import java.util.Locale

/**
 * Decodes TuBody-specific experience types in Matrix messages.
 *
 * TuBody extends standard Matrix messages with visual experiences (effects, gifts, games)
 * using a prefix envelope in the message body.
 *
 * Prefix formats:
 * - `[tubody:fx=EFFECT_KEY]` — visual effect
 * - `[tubody:gift=STYLE_KEY]` — gift card with text
 * - `[tubody:game=GAME_KEY]` — legacy game envelope, replaced by a "no longer available" note
 */
object TuBodyExperienceMessageCodec {

    // ── Prefix regex patterns ───────────────────────────────────────────────

    val EFFECT_PREFIX_REGEX = Regex("""^\[tubody:fx=([a-z_]{2,24})\]\s*""")
    val GIFT_PREFIX_REGEX = Regex("""^\[tubody:gift=([a-z_]{2,24})\]\s*""")
    /**
     * Game keys also allow digits, colons and hyphens, and may be up to 64 characters long, unlike
     * effect and gift keys.
     */
    val GAME_PREFIX_REGEX = Regex("""^\[tubody:game=([a-z0-9_:-]{2,64})\]\s*""")

    // Text shown in place of a legacy game message, in the language of the given locale.
    fun legacyGameUnavailableText(locale: java.util.Locale): String =
        when (locale.language.lowercase(java.util.Locale.ROOT)) {
            "ru" -> "Игра больше недоступна"
            "uk" -> "Гра більше недоступна"
            else -> "Game is no longer available"
        }

    /**
     * Multi-locale set of known legacy game invite body prefixes. Any of these prefixes is
     * recognised regardless of its locale and replaced with the localized "no longer available" note.
     */
    val LEGACY_GAME_INVITE_PREFIXES: List<String> = listOf(
        // RU
        "🎮 Приглашение в мини-игру TuBody:",
        // UK
        "🎮 Запрошення у міні-гру TuBody:",
        // EN
        "🎮 TuBody Mini-Game invite:",
    )

    // Valid effect keys
    val VALID_EFFECTS = setOf(
        "hearts", "snow", "fire", "fireworks", "lightning", "confetti", "glow_particles", "shatter_glass"
    )

    // Valid gift styles
    val VALID_GIFT_STYLES = setOf(
        "classic", "romantic", "gold", "neon", "festive", "cosmic"
    )

    // ── Decoded result ──────────────────────────────────────────────────────

    data class ParsedExperienceMessage(
        /** Null if no effect prefix was found. */
        val effectKey: String? = null,
        val giftStyleKey: String? = null,
        /** True for legacy game messages, whose body is replaced by a "no longer available" note. */
        val isLegacyGameInvite: Boolean = false,
        /** The body text after stripping any experience prefix. */
        val cleanBody: String,
    )

    // ── Decoding ────────────────────────────────────────────────────────────

    /**
     * Parse a message body for TuBody experience prefixes.
     *
     * Returns a [ParsedExperienceMessage] with the extracted type and clean body text.
     * If no prefix is found, `cleanBody` equals `raw` and all experience fields are unset.
     */
    fun parse(raw: String): ParsedExperienceMessage {
        // The cheap prefix check skips the regex for ordinary messages; an unknown key falls
        // through, and the body is returned unchanged.
        if (raw.startsWith("[tubody:fx=")) {
            val match = EFFECT_PREFIX_REGEX.find(raw)
            if (match != null) {
                val key = match.groupValues[1]
                if (key in VALID_EFFECTS) {
                    // For example, "[tubody:fx=snow]  Hi" gives effectKey "snow" and cleanBody
                    // "Hi", because the regex also consumes trailing whitespace.
                    return ParsedExperienceMessage(
                        effectKey = key,
                        cleanBody = raw.removeRange(match.range).toString(),
                    )
                }
            }
        }

        if (raw.startsWith("[tubody:gift=")) {
            val match = GIFT_PREFIX_REGEX.find(raw)
            if (match != null) {
                val key = match.groupValues[1]
                // Styles outside VALID_GIFT_STYLES leave the prefix in the returned body.
                if (key in VALID_GIFT_STYLES) {
                    return ParsedExperienceMessage(
                        giftStyleKey = key,
                        cleanBody = raw.removeRange(match.range).toString(),
                    )
                }
            }
        }

        if (raw.startsWith("[tubody:game=")) {
            val match = GAME_PREFIX_REGEX.find(raw)
            // Any well-formed game key is accepted without a key list; the original text is
            // dropped and replaced with the note in the device's default locale.
            if (match != null) {
                return ParsedExperienceMessage(
                    isLegacyGameInvite = true,
                    cleanBody = legacyGameUnavailableText(java.util.Locale.getDefault()),
                )
            }
        }

        // Matching is exact and case-sensitive, and an invite in any locale still gets the note in
        // the device's language.
        if (LEGACY_GAME_INVITE_PREFIXES.any { raw.startsWith(it) }) {
            return ParsedExperienceMessage(
                isLegacyGameInvite = true,
                cleanBody = legacyGameUnavailableText(java.util.Locale.getDefault()),
            )
        }

        return ParsedExperienceMessage(cleanBody = raw)
    }
}
