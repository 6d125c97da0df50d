package io.element.android.features.startchat.impl.userlist

import io.element.android.libraries.matrix.api.user.MatrixUser

/** A search of users to pick: the query, the users found, and those picked so far. */
data class UserListState(
    val searchQuery: String,
    val searchResults: List<MatrixUser>,
    val selectedUsers: List<MatrixUser>,
    val isSearchActive: Boolean,
    val selectionMode: SelectionMode,
    val eventSink: (UserListEvents) -> Unit,
)

enum class SelectionMode {
    Single,
    Multiple,
}

sealed interface UserListEvents {
    data class UpdateSearchQuery(val query: String) : UserListEvents
    data class OnSearchActiveChanged(val active: Boolean) : UserListEvents
    data class AddToSelection(val matrixUser: MatrixUser) : UserListEvents
    data class RemoveFromSelection(val matrixUser: MatrixUser) : UserListEvents
}
