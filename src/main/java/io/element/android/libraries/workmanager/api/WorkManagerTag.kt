package io.element.android.libraries.workmanager.api

import io.element.android.libraries.matrix.api.core.SessionId

/** The tag of one session's work of one kind, so that it can be found and cancelled by session and kind. */
fun workManagerTag(sessionId: SessionId, requestType: WorkManagerRequestType): String =
    "${sessionId.value}-${requestType.name.lowercase()}"
