/*
 * Builds the picker's emoji store from the device's Unicode character data in one background job
 * started at construction. The job scans two code point ranges, keeps emoji code points, sorts
 * each into a category through a first-match range table and turns it into an emoji record. It
 * then appends the flags and orders the groups by the category enum. The text emoticon table is
 * also shared with the picker's search, which uses it to match emoticons.
 */
package io.element.android.libraries.emoji.impl

import android.content.Context
import android.icu.lang.UCharacter
import android.icu.lang.UProperty
import io.element.android.emojibasebindings.Emoji
import io.element.android.emojibasebindings.EmojiSkin
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.emoji.impl.picker.EmojibaseCategory
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import java.util.Locale

/**
 * Loads the emoji data set once, in the background, from the platform's Unicode character data:
 * every emoji code point (with the emoji presentation selector where it is text by default), named by its Unicode name, with the five skin tones
 * where it takes them, grouped by the Unicode blocks of each picker category; flags are built from
 * the ISO country codes.
 */
class DefaultEmojibaseProvider(
    private val context: Context,
    private val dispatchers: CoroutineDispatchers,
    appCoroutineScope: CoroutineScope,
) {
    /**
     * The job starts as soon as the provider is built, not on first use; callers await the store,
     * and an exception thrown in load is rethrown by await.
     */
    val deferred: Deferred<EmojibaseStore> = appCoroutineScope.async(dispatchers.computation) { load() }

    /** Whether [query] reads as the start of a text emoticon such as `:)` or `<3`. */
    fun isEmoticon(query: CharSequence): Boolean {
        val text = query.trim().toString()
        // Blank or whitespace-only input never counts as an emoticon.
        if (text.isEmpty()) return false
        // Input made only of letters and digits must equal a whole key, ignoring case: "xd"
        // matches xD, but "b" does not match B), so a plain word does not trigger an emoticon
        // search.
        if (text.none { !it.isLetterOrDigit() }) return EMOTICONS.keys.any { it.equals(text, ignoreCase = true) }
        // Any other input is a prefix test: a lone ":" already matches, because many keys start
        // with it, and ">" matches >:(.
        return EMOTICONS.keys.any { it.startsWith(text, ignoreCase = true) }
    }

    /**
     * The result follows the platform's Unicode version, because every code point is tested
     * against the emoji property rather than against a fixed list.
     */
    private fun load(): EmojibaseStore {
        val byCategory = linkedMapOf<EmojibaseCategory, MutableList<Emoji>>()
        for ((start, end) in SCANNED_RANGES) {
            for (cp in start..end) {
                if (!UCharacter.hasBinaryProperty(cp, UProperty.EMOJI)) continue
                // Skin tone modifiers get no entry of their own; they appear only inside the skins
                // of a modifier base.
                if (UCharacter.hasBinaryProperty(cp, UProperty.EMOJI_MODIFIER)) continue
                // Single regional indicator letters are dropped; they appear only in pairs, as the
                // flags built below.
                if (cp in REGIONAL_INDICATORS) continue
                val category = categoryOf(cp)
                // Groups fill in scan order, so within a category the emojis run by ascending code
                // point.
                byCategory.getOrPut(category) { mutableListOf() }.add(emojiOf(cp))
            }
        }
        // No range in the table maps to Flags, so this list holds only the built flags.
        byCategory.getOrPut(EmojibaseCategory.Flags) { mutableListOf() }.addAll(flags())
        // Groups follow the enum's declaration order; Recent is left out, and a category that
        // received no emoji gets no group.
        return EmojibaseStore(
            EmojibaseCategory.entries
                .filter { it != EmojibaseCategory.Recent }
                .mapNotNull { category -> byCategory[category]?.let { EmojibaseStore.Group(category, it) } }
        )
    }

    private fun emojiOf(cp: Int): Emoji {
        // A code point with no Unicode name falls back to its upper-case hex as its label.
        val label = UCharacter.getName(cp)?.lowercase(Locale.ROOT) ?: hex(cp)
        // Code points shown as text by default take the emoji presentation selector.
        val selector = !UCharacter.hasBinaryProperty(cp, UProperty.EMOJI_PRESENTATION)
        // Each run of characters other than lower-case letters and digits becomes one underscore,
        // and underscores at the ends are trimmed: a label "smiling face with heart-eyes" gives
        // smiling_face_with_heart_eyes.
        val shortcode = label.replace(Regex("[^a-z0-9]+"), "_").trim('_')
        // A modifier base gets five skins, one per tone, each being the base followed by the tone
        // with no selector; any other code point gets null, not an empty list.
        val skins = if (UCharacter.hasBinaryProperty(cp, UProperty.EMOJI_MODIFIER_BASE)) {
            SKIN_TONES.map { tone -> EmojiSkin(hexcode = "${hex(cp)}-${hex(tone)}", unicode = String(intArrayOf(cp, tone), 0, 2)) }
                .toImmutableList()
        } else {
            null
        }
        // Tags split the label on spaces and hyphens, so "heart-eyes" yields heart and eyes; the
        // one selector flag sets both the -FE0F hexcode suffix and the appended selector, so the
        // two stay in step.
        return Emoji(
            hexcode = if (selector) "${hex(cp)}-FE0F" else hex(cp),
            label = label,
            tags = label.split(' ', '-').filter { it.isNotBlank() }.toImmutableList(),
            shortcodes = persistentListOf(shortcode),
            unicode = String(Character.toChars(cp)) + if (selector) "\uFE0F" else "",
            skins = skins,
        )
    }

    /**
     * Flags are ordered by country code, not by name; each code is expected to hold two upper-case
     * letters.
     */
    private fun flags(): List<Emoji> = Locale.getISOCountries().sorted().map { country ->
        val first = 0x1F1E6 + (country[0] - 'A')
        // Each letter maps onto the regional indicators from 0x1F1E6 for A: the code BE gives
        // 0x1F1E7 and 0x1F1EA, hexcode 1F1E7-1F1EA.
        val second = 0x1F1E6 + (country[1] - 'A')
        // The English country name is used whatever the device locale, and it is lower-cased so
        // that it matches the search's lower-cased query.
        val name = Locale("", country).getDisplayCountry(Locale.ENGLISH).lowercase(Locale.ROOT)
        Emoji(
            hexcode = "${hex(first)}-${hex(second)}",
            label = "flag: $name",
            tags = persistentListOf("flag", name),
            shortcodes = persistentListOf("flag_${country.lowercase(Locale.ROOT)}"),
            unicode = String(intArrayOf(first, second), 0, 2),
            skins = null,
        )
    }

    /**
     * The first matching range wins, so list order settles overlaps: 0x26BD falls in Activity
     * before the wider Places range; a code point no range covers becomes Symbols.
     */
    private fun categoryOf(cp: Int): EmojibaseCategory = CATEGORY_RANGES.firstOrNull { (range, _) -> cp in range }?.second
        ?: EmojibaseCategory.Symbols

    /**
     * Upper-case hex without leading zeros: 0xA9 gives A9.
     */
    private fun hex(cp: Int) = Integer.toHexString(cp).uppercase(Locale.ROOT)

    companion object {
        /** Text emoticons and the emoji each one stands for. */
        val EMOTICONS: Map<String, String> = mapOf(
            ":)" to "\uD83D\uDE42", ":-)" to "\uD83D\uDE42", ":D" to "\uD83D\uDE03", ":-D" to "\uD83D\uDE03",
            ";)" to "\uD83D\uDE09", ";-)" to "\uD83D\uDE09", ":(" to "\uD83D\uDE41", ":-(" to "\uD83D\uDE41",
            ":'(" to "\uD83D\uDE22", ":P" to "\uD83D\uDE1B", ":-P" to "\uD83D\uDE1B", ":O" to "\uD83D\uDE2E",
            ":-O" to "\uD83D\uDE2E", ":*" to "\uD83D\uDE18", ":-*" to "\uD83D\uDE18", "<3" to "\u2764\uFE0F",
            "</3" to "\uD83D\uDC94", ":|" to "\uD83D\uDE10", ":/" to "\uD83D\uDE15", "B)" to "\uD83D\uDE0E",
            "xD" to "\uD83D\uDE06", ">:(" to "\uD83D\uDE20",
        )

        // Five tones, 0x1F3FB to 0x1F3FF, so a modifier base always gets five skins.
        private val SKIN_TONES = 0x1F3FB..0x1F3FF
        private val REGIONAL_INDICATORS = 0x1F1E6..0x1F1FF
        // Code points lying between the two ranges are never tested.
        private val SCANNED_RANGES = listOf(0x00A9 to 0x3299, 0x1F000 to 0x1FAFF)
        private val CATEGORY_RANGES: List<Pair<IntRange, EmojibaseCategory>> = listOf(
            0x1F600..0x1F64F to EmojibaseCategory.People,
            0x1F910..0x1F92F to EmojibaseCategory.People,
            0x1F970..0x1F97F to EmojibaseCategory.People,
            0x1F9D0..0x1F9DF to EmojibaseCategory.People,
            0x1F440..0x1F4A9 to EmojibaseCategory.People,
            0x1FAE0..0x1FAFF to EmojibaseCategory.People,
            0x270A..0x270D to EmojibaseCategory.People,
            0x1F300..0x1F320 to EmojibaseCategory.Nature,
            0x1F330..0x1F344 to EmojibaseCategory.Nature,
            0x1F400..0x1F43F to EmojibaseCategory.Nature,
            0x1F980..0x1F9AF to EmojibaseCategory.Nature,
            0x1FAB0..0x1FABF to EmojibaseCategory.Nature,
            0x1F345..0x1F37F to EmojibaseCategory.Foods,
            0x1F950..0x1F96F to EmojibaseCategory.Foods,
            0x1F9C0..0x1F9CF to EmojibaseCategory.Foods,
            0x1FAD0..0x1FADF to EmojibaseCategory.Foods,
            0x1F380..0x1F3CF to EmojibaseCategory.Activity,
            0x1F930..0x1F94F to EmojibaseCategory.Activity,
            0x26BD..0x26BE to EmojibaseCategory.Activity,
            0x1F3D0..0x1F3F0 to EmojibaseCategory.Places,
            0x1F5FB..0x1F5FF to EmojibaseCategory.Places,
            0x1F680..0x1F6FF to EmojibaseCategory.Places,
            0x2600..0x26FF to EmojibaseCategory.Places,
            0x1F4AA..0x1F5FA to EmojibaseCategory.Objects,
            0x1F9E0..0x1F9FF to EmojibaseCategory.Objects,
            0x1FA70..0x1FAAF to EmojibaseCategory.Objects,
            0x2300..0x23FF to EmojibaseCategory.Objects,
        )
    }
}
