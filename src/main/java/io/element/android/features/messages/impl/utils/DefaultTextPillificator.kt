package io.element.android.features.messages.impl.utils

import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkBuilder
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.textcomposer.mentions.MentionSpanProvider

/**
 * Turns the permalinks of a text (read by [permalinkParser], built by [permalinkBuilder]) into
 * the mention pills of [mentionSpanProvider], for the composer's draft and edits.
 */
class DefaultTextPillificator(
    val mentionSpanProvider: MentionSpanProvider,
    val permalinkParser: DefaultPermalinkParser,
    val permalinkBuilder: DefaultPermalinkBuilder,
)
