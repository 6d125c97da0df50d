package io.element.android.features.space.impl.root

/** Whether the space's full topic is shown over the space screen. */
sealed interface TopicViewerState {
    data object Hidden : TopicViewerState

    data class Shown(val topic: String) : TopicViewerState
}
