package io.element.android.libraries.mediaviewer.api

/** What the viewers show of a piece of media besides its content. */
data class MediaInfo(
    val filename: String,
    val caption: String?,
    val mimeType: String,
    val formattedFileSize: String,
    val fileExtension: String,
)
