package io.element.android.features.messages.impl.link

import android.util.Patterns
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemTextBasedContent

/**
 * The text of a message with its links clickable: the anchors of its HTML body (their text, going
 * to their address), else the web addresses written in its text (https when they name no scheme).
 * A click on a link goes to [onLinkClick].
 */
fun linkifiedText(content: TimelineItemTextBasedContent, onLinkClick: (Link) -> Unit): AnnotatedString {
    val text = content.formattedBody.toString()
    val links = content.htmlDocument?.select("a[href]")?.map { Link(it.attr("href"), it.text()) }
        ?: Patterns.WEB_URL.matcher(text).let { matcher ->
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
