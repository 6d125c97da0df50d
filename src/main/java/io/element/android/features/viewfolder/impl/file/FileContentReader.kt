package io.element.android.features.viewfolder.impl.file

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Reads a text file of the device line by line. */
class FileContentReader(
    private val dispatchers: CoroutineDispatchers,
) {
    suspend fun getLines(path: String): Result<List<String>> = withContext(dispatchers.io) {
        runCatching { File(path).readLines() }
    }
}
