package io.element.android.features.viewfolder.impl.file

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import dev.zacsweers.metro.Provider
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.Presenter

/** The lines of the text file at [path]; its whole content can be copied to the clipboard. */
class ViewFilePresenter(
    private val path: String,
    private val name: String,
    private val fileContentReader: FileContentReader,
    private val context: Context,
) : Presenter<ViewFileState> {
    fun interface Factory {
        fun create(path: String, name: String): ViewFilePresenter

        class Impl(
            private val fileContentReader: Provider<FileContentReader>,
            private val context: Provider<Context>,
        ) : Factory {
            override fun create(path: String, name: String) = ViewFilePresenter(path, name, fileContentReader(), context())
        }
    }

    @Composable
    override fun present(): ViewFileState {
        var lines by remember { mutableStateOf<AsyncData<List<String>>>(AsyncData.Loading()) }
        LaunchedEffect(path) {
            lines = fileContentReader.getLines(path).fold({ AsyncData.Success(it) }, { AsyncData.Failure(it) })
        }
        return ViewFileState(
            name = name,
            lines = lines,
            eventSink = { event ->
                when (event) {
                    ViewFileEvent.CopyContent -> (lines as? AsyncData.Success)?.let { copy(it.data.joinToString("\n")) }
                }
            },
        )
    }

    private fun copy(text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(name, text))
    }
}
