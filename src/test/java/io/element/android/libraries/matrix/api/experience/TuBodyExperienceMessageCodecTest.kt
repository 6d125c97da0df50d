/*
 * Checks TuBodyExperienceMessageCodec.parse, which reads a leading bracketed tag from a message
 * body. A known effect or gift key is returned and stripped together with the whitespace after it.
 * An unknown or differently cased key leaves the body untouched. Legacy game invites, tagged or
 * sent as plain invitation text, become a note in the default locale's language.
 */
package io.element.android.libraries.matrix.api.experience

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Locale

class TuBodyExperienceMessageCodecTest {
    @Test
    fun `an effect prefix gives the effect and the body without it`() {
        val parsed = TuBodyExperienceMessageCodec.parse("[tubody:fx=snow]  Hi")
        assertEquals("snow", parsed.effectKey)
        assertEquals("Hi", parsed.cleanBody)
    }

    @Test
    fun `unknown effect and gift keys leave the body as it is`() {
        // Key matching is case-sensitive: SNOW is not snow, so that body stays whole.
        for (raw in listOf("[tubody:fx=rain] Hi", "[tubody:gift=plain] Hi", "[tubody:fx=SNOW] Hi")) {
            val parsed = TuBodyExperienceMessageCodec.parse(raw)
            assertNull(parsed.effectKey)
            assertNull(parsed.giftStyleKey)
            assertEquals(raw, parsed.cleanBody)
        }
    }

    @Test
    fun `a gift prefix gives the style`() {
        val parsed = TuBodyExperienceMessageCodec.parse("[tubody:gift=gold]For you")
        assertEquals("gold", parsed.giftStyleKey)
        assertEquals("For you", parsed.cleanBody)
    }

    @Test
    fun `legacy games are replaced by a note in the device language`() {
        // Locale.setDefault changes the whole JVM, so the old default is restored in finally even
        // if an assertion fails.
        val saved = Locale.getDefault()
        try {
            Locale.setDefault(Locale.forLanguageTag("uk"))
            val envelope = TuBodyExperienceMessageCodec.parse("[tubody:game=chess:v2-1] move")
            assertTrue(envelope.isLegacyGameInvite)
            assertEquals("Гра більше недоступна", envelope.cleanBody)
            Locale.setDefault(Locale.ENGLISH)
            // A plain-text invite without the tag is recognised too, and under the English locale
            // the note is in English.
            val invite = TuBodyExperienceMessageCodec.parse("🎮 Приглашение в мини-игру TuBody: chess")
            assertEquals("Game is no longer available", invite.cleanBody)
        } finally {
            Locale.setDefault(saved)
        }
    }
}
