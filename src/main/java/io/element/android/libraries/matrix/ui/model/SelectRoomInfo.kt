package io.element.android.libraries.matrix.ui.model

/** A room picked in a room selection: its id (the callers compare it as a plain string), name and avatar. */
data class SelectRoomInfo(
    val roomId: String,
    val name: String?,
    val avatarUrl: String?,
)
