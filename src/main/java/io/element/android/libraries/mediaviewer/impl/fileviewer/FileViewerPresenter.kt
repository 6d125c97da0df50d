/*
 * Reads a local file's lines for the file viewer. present starts the read once per file on the IO
 * dispatcher and yields Loading until it ends. It then gives Success with the lines, or Failure
 * with the exception.
 */
package io.element.android.libraries.mediaviewer.impl.fileviewer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.mediaviewer.api.local.LocalMedia
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Reads the text file [localMedia] off the main thread ([ioDispatcher]) for the file viewer; a
 * file that is missing or not text fails.
 */
class FileViewerPresenter(
    private val localMedia: LocalMedia,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : Presenter<FileViewerState> {
    interface Factory {
        fun create(localMedia: LocalMedia): FileViewerPresenter

        /**
         * Lets the graph's generated factory class be named as Factory.Impl.
         */
        typealias Impl = `FileViewerPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): FileViewerState {
        val lines by produceState<AsyncData<List<String>>>(AsyncData.Loading(), localMedia) {
            value = withContext(ioDispatcher) {
                runCatching {
                    // A mime type not starting with "text/", a uri with no path, or a read error
                    // each throws inside runCatching, so each becomes a Failure rather than a
                    // crash.
                    require(localMedia.info.mimeType.startsWith("text/")) { "Not a text file: ${localMedia.info.mimeType}" }
                    File(checkNotNull(localMedia.uri.path) { "No file at ${localMedia.uri}" }).readLines()
                }
            }.fold({ AsyncData.Success(it) }, { AsyncData.Failure(it) })
        }
        return FileViewerState(localMedia, lines)
    }
}
