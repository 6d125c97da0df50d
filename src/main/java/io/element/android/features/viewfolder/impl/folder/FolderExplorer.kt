/*
 * Lists one device folder on the IO dispatcher: sub-folders, then files, each file with its size
 * formatted for display.
 */
package io.element.android.features.viewfolder.impl.folder

import io.element.android.libraries.androidutils.filesize.AndroidFileSizeFormatter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Lists a folder of the device: sub-folders first, then files, each group by name. */
class FolderExplorer(
    private val fileSizeFormatter: AndroidFileSizeFormatter,
    private val dispatchers: CoroutineDispatchers,
) {
    suspend fun getItems(path: String): List<FolderItem> = withContext(dispatchers.io) {
        // listFiles gives null when the path is not a readable folder, and orEmpty turns that into
        // an empty listing instead of an error.
        val entries = File(path).listFiles().orEmpty()
        // Sorting by name is case-sensitive, so "Zeta" comes before "alpha".
        val folders = entries.filter { it.isDirectory }.sortedBy { it.name }.map { FolderItem.Folder(it.name, it.path) }
        val files = entries.filter { it.isFile }.sortedBy { it.name }.map { FolderItem.File(it.name, it.path, fileSizeFormatter.format(it.length())) }
        folders + files
    }

}
