package io.element.android.features.preferences.impl.moderation

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.media.MediaPreviewValue

/**
 * Media preview settings: whether avatars of invites are hidden and when timeline media is shown,
 * each with the state of its last change (Loading while it is written).
 */
data class MediaPreviewConfigState(
    val hideInviteAvatars: Boolean,
    val timelineMediaPreviewValue: MediaPreviewValue?,
    val setHideInviteAvatarsAction: AsyncAction<Unit>,
    val setTimelineMediaPreviewAction: AsyncAction<Unit>,
)
