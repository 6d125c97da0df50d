package io.element.android.features.preferences.impl.moderation

/**
 * State of the moderation and safety settings: media previews, presence sharing and the blocked
 * users entry (shown only while someone is blocked).
 */
data class ModerationAndSafetyState(
    val mediaPreviewConfigState: MediaPreviewConfigState,
    val isSharePresenceEnabled: Boolean,
    val showBlockedUsersItem: Boolean,
    val numberOfBlockedUsers: Int,
    val eventSink: (ModerationAndSafetyEvent) -> Unit,
)
