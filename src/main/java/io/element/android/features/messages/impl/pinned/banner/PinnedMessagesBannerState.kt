package io.element.android.features.messages.impl.pinned.banner

/** The banner of the room's pinned messages above the timeline. */
sealed interface PinnedMessagesBannerState {
    /** The room has no pinned message. */
    data object Hidden : PinnedMessagesBannerState

    /** The banner is shown: loading, then [Loaded]. */
    sealed interface Visible : PinnedMessagesBannerState

    data object Loading : Visible

    /** [currentPinnedMessage] is shown, the [currentPinnedMessageIndex]th of [pinnedMessagesCount]. */
    data class Loaded(
        val currentPinnedMessage: PinnedMessagesBannerItem,
        val currentPinnedMessageIndex: Int,
        val pinnedMessagesCount: Int,
        val eventSink: (PinnedMessagesBannerEvent) -> Unit,
    ) : Visible
}
