package io.element.android.libraries.mediaviewer.impl.gallery.di

import io.element.android.libraries.mediaviewer.impl.model.MediaItem

/**
 * How the gallery presents each kind of item in its lists: the line under an item's name
 * (its kind and, for a file, its extension).
 */
class MediaItemPresenterFactories {
    fun subtitle(item: MediaItem): String = when (item) {
        is MediaItem.Image -> "Image"
        is MediaItem.Video -> "Video"
        is MediaItem.Audio -> "Audio"
        is MediaItem.File -> item.event.filename.substringAfterLast('.', "").uppercase().ifEmpty { "File" }
    }
}
