package io.element.android.libraries.mediaviewer.api.local

import android.net.Uri
import io.element.android.libraries.mediaviewer.api.MediaInfo

/** A piece of media held on the device, at [uri], with its [info]. */
data class LocalMedia(val uri: Uri, val info: MediaInfo)
