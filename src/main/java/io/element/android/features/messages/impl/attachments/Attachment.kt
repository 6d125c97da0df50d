package io.element.android.features.messages.impl.attachments

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A local file chosen to be sent: where it is, its MIME type and its name. */
@Parcelize
data class Attachment(
    val uri: Uri,
    val mimeType: String,
    val fileName: String,
) : Parcelable {
    /** A medium to send as a merged holder (`CallStageLambda` 3) reads it: its local media. */
    data class Media(val localMedia: io.element.android.libraries.mediaviewer.api.local.LocalMedia)
}
