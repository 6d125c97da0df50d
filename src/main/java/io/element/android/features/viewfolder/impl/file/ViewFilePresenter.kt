package io.element.android.features.viewfolder.impl.file

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import coil3.ComponentRegistryMerged
import dev.zacsweers.metro.Provider
import io.element.android.libraries.androidutils.clipboard.ClipboardHelper
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.Presenter

/** The lines of the text file at [path]; its whole content can be copied to the clipboard. */
class ViewFilePresenter(
    private val path: String,
    private val name: String,
    private val fileContentReader: FileContentReader,
    private val clipboardHelper: ClipboardHelper,
) : Presenter<ViewFileState> {
    fun interface Factory {
        fun create(path: String, name: String): ViewFilePresenter

        class Impl(
            private val fileContentReader: Provider<FileContentReader>,
            private val clipboardHelper: Provider<ClipboardHelper>,
        ) : Factory {
            /**
             * The graph's form: the five-slot holder of the generated factory (content reader,
             * file sharing, file saving, clipboard helper, toast helper); the screen reads the
             * content reader and the clipboard helper.
             */
            @Suppress("UNCHECKED_CAST")
            constructor(dependencies: ComponentRegistryMerged.Builder) : this(
                dependencies.interceptors as Provider<FileContentReader>,
                dependencies.lazyFetcherFactories as Provider<ClipboardHelper>,
            )

            override fun create(path: String, name: String) = ViewFilePresenter(path, name, fileContentReader(), clipboardHelper())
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

    private fun copy(text: String) = clipboardHelper.copyPlainText(text, name)
}
