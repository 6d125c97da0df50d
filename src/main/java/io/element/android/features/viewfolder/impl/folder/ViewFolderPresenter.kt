package io.element.android.features.viewfolder.impl.folder

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import dev.zacsweers.metro.Provider
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.tubodymail.TuBodyJmapClient

/** The content of the folder at [path], with an entry back up unless it is the folder the flow began in. */
class ViewFolderPresenter(
    private val canGoUp: Boolean,
    private val path: String,
    private val folderExplorer: FolderExplorer,
) : Presenter<ViewFolderState> {
    fun interface Factory {
        fun create(canGoUp: Boolean, path: String): ViewFolderPresenter

        class Impl(private val folderExplorer: Provider<FolderExplorer>) : Factory {
            /**
             * The graph's form: the slot holder of the generated factory, whose first slot is the
             * provider of the folder explorer (its second, the build meta, is not read here).
             */
            @Suppress("UNCHECKED_CAST")
            constructor(dependencies: TuBodyJmapClient) : this(dependencies.baseUrl as Provider<FolderExplorer>)

            override fun create(canGoUp: Boolean, path: String) = ViewFolderPresenter(canGoUp, path, folderExplorer())
        }
    }

    @Composable
    override fun present(): ViewFolderState {
        var content by remember { mutableStateOf(emptyList<FolderItem>()) }
        LaunchedEffect(path) {
            content = buildList {
                if (canGoUp) add(FolderItem.Parent)
                addAll(folderExplorer.getItems(path))
            }
        }
        return ViewFolderState(path = path, content = content)
    }
}
