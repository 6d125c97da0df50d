package io.element.android.features.messages.impl.pinned.banner

import io.element.android.features.messages.impl.pinned.DefaultPinnedEventsTimelineProvider.PinnedEvent
import io.element.android.libraries.matrix.api.permalink.PermalinkData
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider

/** The text of a pinned message in the banner: its body, a link to a user shown as the user's id. */
class PinnedMessagesBannerFormatter(
    @Suppress("unused") private val stringProvider: AndroidStringProvider,
    private val permalinkParser: DefaultPermalinkParser,
) {
    fun format(event: PinnedEvent): String =
        (permalinkParser.parse(event.body.trim()) as? PermalinkData.UserLink)?.userId?.value ?: event.body
}
