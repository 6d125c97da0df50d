package io.element.android.libraries.matrix.api.media

/** The account's media preview settings: when timeline media shows without a tap, and whether invite avatars are hidden. */
data class MediaPreviewConfig(
    val mediaPreviewValue: MediaPreviewValue,
    val hideInviteAvatars: Boolean,
)
