package io.element.android.features.messages.impl.attachments

import android.net.Uri

/** A local file chosen to be sent: where it is, its MIME type and its name. */
data class Attachment(
    val uri: Uri,
    val mimeType: String,
    val fileName: String,
)
