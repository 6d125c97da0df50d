/*
 * The gallery's user actions; switching tabs is the only one.
 */
package io.element.android.libraries.mediaviewer.impl.gallery

sealed interface MediaGalleryEvent {
    data class ChangeMode(val mode: MediaGalleryMode) : MediaGalleryEvent
}
