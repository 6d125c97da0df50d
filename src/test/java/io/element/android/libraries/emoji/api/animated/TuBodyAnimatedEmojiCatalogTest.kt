/*
 * Checks TuBodyAnimatedEmojiCatalog. findSingleAnimatedEmoji returns an entry only when the
 * trimmed text is exactly one catalogued emoji, with or without the presentation selector.
 * emojibaseList exposes every TuBodyAnimatedEmoji entry, in order, to the picker.
 */
package io.element.android.libraries.emoji.api.animated

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TuBodyAnimatedEmojiCatalogTest {
    @Test
    fun `a lone animated emoji is found with or without the presentation selector`() {
        // Surrounding spaces are ignored and the selector is optional, so both forms give Heart.
        assertEquals(TuBodyAnimatedEmoji.Heart, TuBodyAnimatedEmojiCatalog.findSingleAnimatedEmoji(" \u2764\uFE0F "))
        assertEquals(TuBodyAnimatedEmoji.Heart, TuBodyAnimatedEmojiCatalog.findSingleAnimatedEmoji("\u2764"))
        assertEquals(TuBodyAnimatedEmoji.Fire, TuBodyAnimatedEmojiCatalog.findSingleAnimatedEmoji("\uD83D\uDD25"))
    }

    @Test
    fun `text around an emoji, two emojis or other emojis find nothing`() {
        assertNull(TuBodyAnimatedEmojiCatalog.findSingleAnimatedEmoji("hot \uD83D\uDD25"))
        assertNull(TuBodyAnimatedEmojiCatalog.findSingleAnimatedEmoji("\uD83D\uDD25\uD83D\uDD25"))
        // An emoji that is not in the catalog gives null, as does empty text.
        assertNull(TuBodyAnimatedEmojiCatalog.findSingleAnimatedEmoji("\uD83E\uDD84"))
        assertNull(TuBodyAnimatedEmojiCatalog.findSingleAnimatedEmoji(""))
    }

    @Test
    fun `the picker list mirrors every entry tagged animated`() {
        val list = TuBodyAnimatedEmojiCatalog.emojibaseList
        assertEquals(TuBodyAnimatedEmoji.entries.map { it.unicode }, list.map { it.unicode })
        // Indexing by ordinal relies on the list keeping the enum's order; Party is tagged
        // animated and tada.
        assertEquals(listOf("animated", "tada"), list[TuBodyAnimatedEmoji.Party.ordinal].tags)
    }
}
