package io.element.android.features.messages.impl.pinned.banner

sealed interface PinnedMessagesBannerEvent {
    /** Shows the next pinned message (after the last, the first again). */
    data object MoveToNextPinned : PinnedMessagesBannerEvent
}
