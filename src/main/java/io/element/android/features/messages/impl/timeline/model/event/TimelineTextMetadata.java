/*
 * Derives display metadata from a text-based timeline item once, in the constructor: the body
 * parsed by the experience message codec, a lone animated emoji, and whether the text is plain
 * with no spans.
 */
package io.element.android.features.messages.impl.timeline.model.event;

import android.text.Spanned;

import io.element.android.libraries.emoji.api.animated.TuBodyAnimatedEmoji;
import io.element.android.libraries.emoji.api.animated.TuBodyAnimatedEmojiCatalog;
import io.element.android.libraries.matrix.api.experience.TuBodyExperienceMessageCodec;

import org.jsoup.nodes.Document;

public final class TimelineTextMetadata {
    public final TuBodyExperienceMessageCodec.ParsedExperienceMessage experienceParsed;
    public final boolean isPlainUnspannedText;
    public final TuBodyAnimatedEmoji animatedEmoji;

    public TimelineTextMetadata(TimelineItemTextBasedContent timelineItemTextBasedContent) {
        this.experienceParsed = TuBodyExperienceMessageCodec.INSTANCE.parse(timelineItemTextBasedContent.getBody());
        // Only items with no HTML document get an emoji lookup; the others get null.
        this.animatedEmoji = timelineItemTextBasedContent.getHtmlDocument() == null ? TuBodyAnimatedEmojiCatalog.INSTANCE.findSingleAnimatedEmoji(timelineItemTextBasedContent.getBody()) : null;
        Document htmlDocument = timelineItemTextBasedContent.getHtmlDocument();
        // Only non-HTML text without any spans counts as plain
        boolean isPlain = false;
        if (htmlDocument == null) {
            CharSequence formattedBody = timelineItemTextBasedContent.getFormattedBody();
            // A body that isn't Spanned, null included, counts as plain; a Spanned one is plain
            // only with zero spans over its whole length.
            Spanned spanned = formattedBody instanceof Spanned ? (Spanned) formattedBody : null;
            isPlain = true;
            if (spanned != null) {
                Object[] spans = spanned.getSpans(0, spanned.length(), Object.class);
                isPlain = spans.length == 0;
            }
        }
        this.isPlainUnspannedText = isPlain;
    }
}
