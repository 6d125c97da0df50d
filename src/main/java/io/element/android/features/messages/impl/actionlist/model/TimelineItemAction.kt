package io.element.android.features.messages.impl.actionlist.model

/**
 * Actions offered on a timeline item that a room's rules may hide (see SecretChatRestrictions).
 */
enum class TimelineItemAction {
    Forward,
    CopyText,
    CopyCaption,
    CopyLink,
    ViewSource,
}
