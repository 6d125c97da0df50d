/*
 * Builds text contents from a body, an optional formatted body and optional HTML parsed with
 * Jsoup. It checks what TimelineTextMetadata derives from them: the animated emoji for a lone
 * catalog emoji, and whether the text is plain with no spans. It also checks the htmlBody
 * extension.
 */
package io.element.android.features.messages.impl.timeline.model.event

import android.text.SpannableString
import android.text.style.StyleSpan
import io.element.android.libraries.emoji.api.animated.TuBodyAnimatedEmoji
import io.element.android.libraries.htmlrenderer.api.DocumentNode
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimelineTextMetadataTest {
    /**
     * No message tree is ever given, and the plain text always equals the body.
     */
    private fun content(body: String, formatted: CharSequence? = null, html: String? = null) = object : TimelineItemTextBasedContent {
        override fun getBody() = body
        override fun getFormattedBody() = formatted
        override fun getHtmlDocument(): Document? = html?.let(Jsoup::parse)
        override fun getMessageTree(): DocumentNode? = null
        override fun getPlainText() = body
    }

    @Test
    fun `a lone emoji of the catalog is animated and plain text`() {
        // The spaces around the emoji do not stop it from counting as a lone emoji.
        val metadata = TimelineTextMetadata(content(" \uD83D\uDE02 "))
        assertEquals(TuBodyAnimatedEmoji.Joy, metadata.animatedEmoji)
        assertTrue(metadata.isPlainUnspannedText)
    }

    @Test
    fun `html is never animated nor plain, and its body is the inner html`() {
        val text = content("\uD83D\uDE02", html = "<p>\uD83D\uDE02</p>")
        val metadata = TimelineTextMetadata(text)
        // The same emoji as in the first case, but having HTML turns off both the animation and
        // the plain flag.
        assertNull(metadata.animatedEmoji)
        assertFalse(metadata.isPlainUnspannedText)
        // htmlBody is the inner HTML of the parsed body, without the html and body wrappers Jsoup
        // adds.
        assertEquals("<p>\uD83D\uDE02</p>", text.htmlBody)
    }

    @Test
    fun `a formatted body with a span is not plain`() {
        val spanned = SpannableString("hello").apply { setSpan(StyleSpan(1), 0, 2, 0) }
        // One span over the first two characters is enough to clear the plain flag.
        assertFalse(TimelineTextMetadata(content("hello", spanned)).isPlainUnspannedText)
        // Without HTML there is no htmlBody.
        assertNull(content("hello").htmlBody)
    }
}
