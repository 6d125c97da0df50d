package io.element.android.features.viewfolder.impl.folder

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Lists a folder of the device: sub-folders first, then files, each group by name. */
class FolderExplorer(
    private val dispatchers: CoroutineDispatchers,
) {
    suspend fun getItems(path: String): List<FolderItem> = withContext(dispatchers.io) {
        val entries = File(path).listFiles().orEmpty()
        val folders = entries.filter { it.isDirectory }.sortedBy { it.name }.map { FolderItem.Folder(it.name, it.path) }
        val files = entries.filter { it.isFile }.sortedBy { it.name }.map { FolderItem.File(it.name, it.path, formatSize(it.length())) }
        folders + files
    }

    private fun formatSize(bytes: Long): String = when {
        bytes < 1024 -> "$bytes B"
        bytes < 1024 * 1024 -> "%.1f KB".format(bytes / 1024.0)
        else -> "%.1f MB".format(bytes / (1024.0 * 1024.0))
    }
}
