package io.element.android.libraries.htmlrenderer.impl

import io.element.android.features.messages.impl.utils.DefaultTextPillificator
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser

/**
 * The room's parser of formatted (HTML) message bodies: its node walk reads links through
 * [permalinkParser] (a link to a user, or to a room without an event, becomes a mention) and the
 * text pills through [textPillificator].
 */
class DefaultHtmlMessageParser(
    @JvmField val permalinkParser: DefaultPermalinkParser,
    @JvmField val textPillificator: DefaultTextPillificator,
)
