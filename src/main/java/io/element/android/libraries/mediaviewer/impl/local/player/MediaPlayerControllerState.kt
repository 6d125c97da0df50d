package io.element.android.libraries.mediaviewer.impl.local.player

/** State of a media player's controls: whether they are showing. */
data class MediaPlayerControllerState(
    val isVisible: Boolean,
)
