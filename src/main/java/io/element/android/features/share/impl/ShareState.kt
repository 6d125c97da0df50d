package io.element.android.features.share.impl

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.core.RoomId

/** Sending what was shared into the app to the rooms the user chose. */
data class ShareState(
    val shareAction: AsyncAction<List<RoomId>>,
    val eventSink: (ShareEvents) -> Unit,
)
