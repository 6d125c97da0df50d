package io.element.android.features.messages.impl.timeline.model.event

import io.element.android.libraries.htmlrenderer.api.DocumentNode
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * The content of a text message (also an emote or a notice, by [msgType]): its plain [text], its
 * HTML form if it has one, and whether it was edited.
 */
data class TimelineItemTextContent(
    val text: String,
    val html: String?,
    val isEdited: Boolean,
    val msgType: String = "m.text",
) : TimelineItemTextBasedContent {
    private val document: Document? = html?.let(Jsoup::parse)

    override fun getBody(): String = text

    override fun getHtmlDocument(): Document? = document

    override fun getFormattedBody(): CharSequence = document?.text() ?: text

    override fun getMessageTree(): DocumentNode = DocumentNode(listOf(getFormattedBody().toString()))

    override fun getPlainText(): String = getFormattedBody().toString()
}
