package io.element.android.features.messages.impl.timeline.model.event;

import io.element.android.libraries.htmlrenderer.api.DocumentNode;

import org.jsoup.nodes.Document;

public interface TimelineItemTextBasedContent extends TimelineItemEventContent, TimelineItemEventMutableContent {
    /**
     * Returns null when the content has no HTML document; otherwise the inner HTML of the body
     * element only.
     */
    default String getHtmlBody() {
        Document htmlDocument = getHtmlDocument();
        if (htmlDocument == null) {
            return null;
        }
        // The inner HTML of the body element, trimmed when the document pretty-prints (jsoup's
        // Element.html() does both).
        return htmlDocument.body().html();
    }

    String getBody();

    CharSequence getFormattedBody();

    Document getHtmlDocument();

    DocumentNode getMessageTree();

    String getPlainText();
}
