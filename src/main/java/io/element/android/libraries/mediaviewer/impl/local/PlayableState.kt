package io.element.android.libraries.mediaviewer.impl.local

/** Whether the media shown can be played, and if so whether its controls are showing. */
sealed interface PlayableState {
    data object NotPlayable : PlayableState

    data class Playable(val isShowingControls: Boolean) : PlayableState
}
