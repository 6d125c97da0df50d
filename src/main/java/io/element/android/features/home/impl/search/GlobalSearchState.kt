package io.element.android.features.home.impl.search

import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.roomselect.impl.SelectRoomInfo

/** The search over the whole account: the query, the user's rooms and the people that match it. */
data class GlobalSearchState(
    val query: String,
    val rooms: List<SelectRoomInfo>,
    val people: List<MatrixUser>,
    val eventSink: (GlobalSearchEvents) -> Unit,
)

sealed interface GlobalSearchEvents {
    data class UpdateQuery(val query: String) : GlobalSearchEvents
}
