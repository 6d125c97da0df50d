/*
 * Turns a folder path into the list the folder screen draws. The list is loaded once through the
 * explorer and starts with a ".." entry when the screen can go up.
 */
package io.element.android.features.viewfolder.impl.folder

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import dev.zacsweers.metro.Provider
import io.element.android.libraries.architecture.Presenter

/** The content of the folder at [path], with an entry back up unless it is the folder the flow began in. */
class ViewFolderPresenter(
    private val canGoUp: Boolean,
    private val path: String,
    private val folderExplorer: FolderExplorer,
) : Presenter<ViewFolderState> {
    fun interface Factory {
        fun create(canGoUp: Boolean, path: String): ViewFolderPresenter

        class Impl(private val folderExplorer: Provider<FolderExplorer>) : Factory {
            override fun create(canGoUp: Boolean, path: String) = ViewFolderPresenter(canGoUp, path, folderExplorer())
        }
    }

    @Composable
    override fun present(): ViewFolderState {
        // Starts empty, so until the listing arrives the screen shows no entries, not even "..".
        var content by remember { mutableStateOf(emptyList<FolderItem>()) }
        // Keyed on path, which never changes for this presenter, so the listing loads once while
        // the screen stays composed.
        LaunchedEffect(path) {
            content = buildList {
                // Parent is added first so ".." sits at the top, above the sub-folders and files.
                if (canGoUp) add(FolderItem.Parent)
                addAll(folderExplorer.getItems(path))
            }
        }
        return ViewFolderState(path = path, content = content)
    }
}
