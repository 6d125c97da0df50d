/*
 * Events that the start chat screen sends to its presenter: a new search text, a request to chat
 * with a user, and dropping the current chat action.
 */
package io.element.android.features.startchat.impl.root

import io.element.android.libraries.matrix.api.user.MatrixUser

sealed interface StartChatEvents {
    data class UpdateSearchQuery(val query: String) : StartChatEvents
    data class StartDM(val matrixUser: MatrixUser) : StartChatEvents
    data object CancelStartDM : StartChatEvents
}
