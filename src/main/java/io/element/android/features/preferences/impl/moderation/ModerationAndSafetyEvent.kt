/*
 * The changes the moderation and safety page asks its presenter to make.
 */
package io.element.android.features.preferences.impl.moderation

import io.element.android.libraries.matrix.api.media.MediaPreviewValue

sealed interface ModerationAndSafetyEvent {
    data class SetHideInviteAvatars(val value: Boolean) : ModerationAndSafetyEvent
    data class SetTimelineMediaPreviewValue(val value: MediaPreviewValue) : ModerationAndSafetyEvent
    /**
     * Presence is kept per session; the other two settings are app-wide.
     */
    data class SetSharePresenceEnabled(val enabled: Boolean) : ModerationAndSafetyEvent
}
