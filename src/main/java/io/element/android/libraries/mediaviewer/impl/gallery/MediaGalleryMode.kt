package io.element.android.libraries.mediaviewer.impl.gallery

/** The gallery's two tabs: images and videos, or files and audio. */
enum class MediaGalleryMode {
    Images,
    Files,
}
