package io.element.android.features.messages.impl.attachments

import android.net.Uri
import android.os.Parcelable
import io.element.android.libraries.mediaviewer.api.MediaInfo
import io.element.android.libraries.mediaviewer.api.local.LocalMedia
import kotlinx.parcelize.Parcelize

/** A local file chosen to be sent: where it is, its MIME type and its name. */
@Parcelize
data class Attachment(
    val uri: Uri,
    val mimeType: String,
    val fileName: String,
) : Parcelable {
    /** The file as the local media that the preview's renderer draws (its size not read). */
    val localMedia: LocalMedia get() = LocalMedia(uri, MediaInfo(fileName, null, mimeType, "", fileName.substringAfterLast('.', "")))

    /** A medium to send as a merged holder (`CallStageLambda` 3) reads it: its local media. */
    data class Media(val localMedia: LocalMedia)
}
