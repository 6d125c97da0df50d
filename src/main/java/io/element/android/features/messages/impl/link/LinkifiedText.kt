package io.element.android.features.messages.impl.link

import android.util.Patterns
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemTextBasedContent
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode

/**
 * The text of a message as shown. With an HTML body: its anchors are links (their text, going to
 * their address), its colours (`font color`, `data-mx-color`) and emphasis are drawn, and each
 * spoiler (`data-mx-spoiler`) is hidden behind [SPOILER_MASK] marks, with a click that reveals it
 * ([onSpoilerClick] with its index), until its index is in [revealedSpoilers]. Without one, the web
 * addresses written in its text are links (https when they name no scheme). A click on a link goes
 * to [onLinkClick].
 */
fun linkifiedText(
    content: TimelineItemTextBasedContent,
    onLinkClick: (Link) -> Unit,
    revealedSpoilers: Set<Int> = emptySet(),
    onSpoilerClick: (Int) -> Unit = {},
): AnnotatedString {
    val body = content.htmlDocument?.body() ?: return plainLinkifiedText(content.formattedBody.toString(), onLinkClick)
    var spoilers = 0
    val linkStyles = TextLinkStyles(SpanStyle(textDecoration = TextDecoration.Underline))
    return buildAnnotatedString {
        fun appendNode(node: Node) {
            when (node) {
                is TextNode -> append(node.text())
                is Element -> {
                    val style = styleOf(node)
                    val start = length
                    when {
                        node.hasAttr("data-mx-spoiler") -> {
                            val index = spoilers++
                            if (index in revealedSpoilers) {
                                node.childNodes().forEach(::appendNode)
                            } else {
                                val hidden = node.text()
                                withStyle(SpanStyle(background = Color.Gray, color = Color.Gray)) {
                                    append(SPOILER_MASK.repeat(hidden.length.coerceAtLeast(1)))
                                }
                                addLink(LinkAnnotation.Clickable("spoiler:$index") { onSpoilerClick(index) }, start, length)
                            }
                        }
                        node.tagName() == "br" -> append('\n')
                        else -> node.childNodes().forEach(::appendNode)
                    }
                    style?.let { addStyle(it, start, length) }
                    if (node.tagName() == "a" && node.hasAttr("href")) {
                        val link = Link(node.attr("href"), node.text())
                        addLink(LinkAnnotation.Clickable(link.url, linkStyles) { onLinkClick(link) }, start, length)
                    }
                    if (node.tagName() == "p" && node.nextSibling() != null) append('\n')
                }
            }
        }
        body.childNodes().forEach(::appendNode)
    }
}

/** What an element of a message's HTML adds to its text's style: colour, weight, slant, code, strike, underline. */
private fun styleOf(element: Element): SpanStyle? {
    val color = (element.attr("data-mx-color").ifEmpty { element.attr("color") }).takeIf { it.startsWith("#") }
        ?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() }
    return when (element.tagName()) {
        "b", "strong" -> SpanStyle(fontWeight = FontWeight.Bold)
        "i", "em" -> SpanStyle(fontStyle = FontStyle.Italic)
        "code", "pre" -> SpanStyle(fontFamily = FontFamily.Monospace)
        "del", "s", "strike" -> SpanStyle(textDecoration = TextDecoration.LineThrough)
        "u" -> SpanStyle(textDecoration = TextDecoration.Underline)
        else -> null
    }?.let { if (color != null) it.copy(color = color) else it } ?: color?.let { SpanStyle(color = it) }
}

/** A plain text with the web addresses written in it as links. */
private fun plainLinkifiedText(text: String, onLinkClick: (Link) -> Unit): AnnotatedString {
    val links = Patterns.WEB_URL.matcher(text).let { matcher ->
        generateSequence { if (matcher.find()) matcher.group() else null }
            .map { Link(if ("://" in it) it else "https://$it", it) }
            .toList()
    }
    return buildAnnotatedString {
        append(text)
        var from = 0
        links.forEach { link ->
            val start = text.indexOf(link.text, from)
            if (link.text.isEmpty() || start < 0) return@forEach
            val style = TextLinkStyles(SpanStyle(textDecoration = TextDecoration.Underline))
            addLink(LinkAnnotation.Clickable(link.url, style) { onLinkClick(link) }, start, start + link.text.length)
            from = start + link.text.length
        }
    }
}

/** The mark that stands for each character of a hidden spoiler. */
const val SPOILER_MASK = "\u2591"
