package io.element.android.features.messages.impl.timeline

import io.element.android.libraries.textcomposer.mentions.MentionSpanProvider
import org.jsoup.Jsoup

/**
 * Turns the HTML of a message into the text shown or copied. [mentionSpanProvider] is the graph's
 * maker of mention pills, which the plain text here does without.
 */
class DefaultHtmlConverterProvider(
    @Suppress("unused") private val mentionSpanProvider: MentionSpanProvider,
) {
    /** The text of [html], line breaks and paragraphs kept as new lines. */
    fun toPlainText(html: String): String {
        val document = Jsoup.parse(html)
        document.select("br").append("\\n")
        document.select("p, li, blockquote").prepend("\\n")
        return document.text().replace("\\n", "\n").lines().joinToString("\n") { it.trim() }.trim()
    }
}
