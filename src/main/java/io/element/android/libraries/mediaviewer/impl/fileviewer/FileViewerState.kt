package io.element.android.libraries.mediaviewer.impl.fileviewer

import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.mediaviewer.api.local.LocalMedia

/** The file shown and its text lines once read. */
data class FileViewerState(
    val localMedia: LocalMedia,
    val lines: AsyncData<List<String>>,
)
