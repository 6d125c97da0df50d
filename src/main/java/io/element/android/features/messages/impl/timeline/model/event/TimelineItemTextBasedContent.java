package io.element.android.features.messages.impl.timeline.model.event;

import io.element.android.libraries.htmlrenderer.api.DocumentNode;

import org.jsoup.internal.QuietAppendable.BaseAppendable;
import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.NodeUtils;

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
        Element body = htmlDocument.body();
        // The borrowed builder must be handed back through releaseBuilder, which also yields the
        // built string.
        StringBuilder borrowBuilder = StringUtil.borrowBuilder();
        body.html(QuietAppendable$BaseAppendable.wrap(borrowBuilder));
        String releaseBuilder = StringUtil.releaseBuilder(borrowBuilder);
        // Pretty printing can leave leading and trailing whitespace, so only that output is
        // trimmed.
        if (NodeUtils.outputSettings(body).prettyPrint) {
            releaseBuilder = releaseBuilder.trim();
        }
        return releaseBuilder;
    }

    String getBody();

    CharSequence getFormattedBody();

    Document getHtmlDocument();

    DocumentNode getMessageTree();

    String getPlainText();
}
