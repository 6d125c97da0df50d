package io.element.android.libraries.mediaupload.impl

import android.content.Context
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom

/** Gives the media sender of the room graph's room (one per screen that sends media). */
class DefaultMediaSenderFactory(
    private val context: Context,
    private val room: JoinedRustRoom,
) {
    fun create(): DefaultMediaSender = DefaultMediaSender(context, room)
}
