package io.element.android.features.messages.impl.actionlist.model

/**
 * Actions offered on a timeline item; a room's rules may hide some (see SecretChatRestrictions).
 */
enum class TimelineItemAction {
    Reply,
    Edit,
    Redact,
    Pin,
    Unpin,
    Forward,
    CopyText,
    CopyCaption,
    CopyLink,
    ViewSource,
}
