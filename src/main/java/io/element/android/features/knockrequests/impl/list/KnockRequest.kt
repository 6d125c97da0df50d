package io.element.android.features.knockrequests.impl.list

import io.element.android.libraries.matrix.api.core.UserId

/** Someone asking to join the room: who, under which name. */
data class KnockRequest(
    val userId: UserId,
    val displayName: String?,
)
