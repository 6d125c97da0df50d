/*
 * What the start chat screen draws: the user search's query and results, the direct chat action's
 * progress, and the sink for its events.
 */
package io.element.android.features.startchat.impl.root

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.user.MatrixUser

data class StartChatState(
    val searchQuery: String,
    val searchResults: List<MatrixUser>,
    val startDmAction: AsyncAction<RoomId>,
    val eventSink: (StartChatEvents) -> Unit,
)
