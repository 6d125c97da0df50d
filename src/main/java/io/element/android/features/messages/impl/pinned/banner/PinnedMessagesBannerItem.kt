package io.element.android.features.messages.impl.pinned.banner

/** One pinned message of the banner: its event and its text as the banner shows it. */
data class PinnedMessagesBannerItem(val eventId: String, val formatted: String)
