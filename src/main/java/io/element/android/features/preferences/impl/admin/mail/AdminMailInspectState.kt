/*
 * Holds the immutable state of a mail inspection screen: the session, its folders and the selected
 * one, a search query, the loaded messages, the one opened message with its remote-image toggle,
 * and loading and download progress.
 */
package io.element.android.features.preferences.impl.admin.mail

import io.element.android.libraries.tubodymail.TuBodyMailFolder
import io.element.android.libraries.tubodymail.TuBodyMailInspectMessage
import io.element.android.libraries.tubodymail.TuBodyMailInspectSession
import io.element.android.libraries.tubodymail.TuBodyMailMessageDetail
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * The defaults describe the first load: no session, empty lists, isLoading true and a preset
 * folder title while no folder id is selected.
 */
data class AdminMailInspectState(
    val session: TuBodyMailInspectSession? = null,
    val folders: ImmutableList<TuBodyMailFolder> = persistentListOf(),
    val selectedFolderId: String? = null,
    val selectedFolderTitle: String = "Входящие",
    val searchQuery: String = "",
    val messages: ImmutableList<TuBodyMailInspectMessage> = persistentListOf(),
    /** Открытое письмо (детали). */
    val openMessage: TuBodyMailMessageDetail? = null,
    /** Показывать удалённые картинки (по умолчанию нет). */
    val showRemoteImages: Boolean = false,
    val isLoading: Boolean = true,
    /** blobId вложения, которое сейчас скачивается/открывается. */
    val downloadingBlobId: String? = null,
)
