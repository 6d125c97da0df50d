package io.element.android.libraries.mediaupload.impl

import java.io.File

/** A media file made ready for upload by [AndroidMediaPreProcessor], with its mime type. */
data class MediaUploadInfo(
    val file: File,
    val mimeType: String,
)
