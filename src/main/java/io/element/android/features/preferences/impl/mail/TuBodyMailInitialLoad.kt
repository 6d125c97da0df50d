/*
 * Performs the screen's initial data load by passing everything straight to the presenter's shared
 * loadFoldersAndMessages routine, the same one the delete flow runs after a successful deletion.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.MutableState
import io.element.android.libraries.tubodymail.TuBodyMailFolder
import io.element.android.libraries.tubodymail.TuBodyMailMessage

internal suspend fun loadOnStart(
    presenter: TuBodyMailPresenter,
    isBusy: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    folders: MutableState<List<TuBodyMailFolder>>,
    selectedFolderId: MutableState<String?>,
    flaggedOnly: MutableState<Boolean>,
    selectedFolderTitle: MutableState<String?>,
    searchQuery: MutableState<String>,
    messages: MutableState<List<TuBodyMailMessage>>,
    isRefreshing: MutableState<Boolean>,
) {
    // Each holder is passed by name, so the loader writes its results directly into the caller's
    // state; this function adds no state or error handling of its own.
    TuBodyMailPresenter.loadFoldersAndMessages(
        presenter = presenter,
        isBusy = isBusy,
        errorMessage = errorMessage,
        folders = folders,
        selectedFolderId = selectedFolderId,
        flaggedOnly = flaggedOnly,
        selectedFolderTitle = selectedFolderTitle,
        searchQuery = searchQuery,
        messages = messages,
        isRefreshing = isRefreshing,
    )
}
