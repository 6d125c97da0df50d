package io.element.android.libraries.mediaviewer.impl.viewer

/** What the viewer's user does. */
sealed interface MediaViewerEvent {
    data class SelectPage(val index: Int) : MediaViewerEvent

    /** Loads the current medium again after a failure. */
    data object Retry : MediaViewerEvent
}
