/*
 * Runs one attachment download for the presenter. It marks the attachment as busy, fetches its
 * bytes through the repository and writes them to a file on the IO dispatcher. The outcome goes
 * into the shared Compose states: the path and a banner on success, or an error text on failure.
 * The busy mark is cleared once the result has been handled either way.
 */
package io.element.android.features.preferences.impl.mail

import android.os.Environment
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Downloads an attachment of the open message into the app's downloads folder; its path lands
 * in [lastDownloadedPath]. [downloadingBlobId] names the attachment while it downloads.
 */
internal class TuBodyMailDownloadAttachmentTask(
    private val event: TuBodyMailEvent.DownloadAttachment,
    private val presenter: TuBodyMailPresenter,
    private val downloadingBlobId: MutableState<String?>,
    private val lastDownloadedPath: MutableState<String?>,
    private val statusBanner: MutableState<String?>,
    private val errorMessage: MutableState<String?>,
) {
    suspend operator fun invoke() {
        downloadingBlobId.value = event.blobId
        presenter.repository.downloadAttachment(event.blobId, event.name)
            .mapCatching { bytes ->
                withContext(Dispatchers.IO) {
                    val context = presenter.context
                    // getExternalFilesDir returns null when external storage is unavailable, so
                    // the file then goes to a mail folder in internal storage.
                    val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, "mail")
                    dir.mkdirs()
                    // Slashes and backslashes become underscores, so "a/b.pdf" is written as
                    // "a_b.pdf" directly in dir; a name that is blank after trimming becomes
                    // "attachment".
                    val name = event.name.replace(Regex("[/\\\\]"), "_").trim().ifBlank { "attachment" }
                    // writeBytes replaces any earlier file of the same name.
                    File(dir, name).apply { writeBytes(bytes) }
                }
            }
            .onSuccess { file ->
                lastDownloadedPath.value = file.absolutePath
                statusBanner.value = "Файл сохранён: ${file.name}"
            }
            .onFailure { errorMessage.value = it.message ?: "Не удалось скачать вложение" }
        downloadingBlobId.value = null
    }
}
