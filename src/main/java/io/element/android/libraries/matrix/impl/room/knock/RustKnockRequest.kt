package io.element.android.libraries.matrix.impl.room.knock

/** A request to join a room, by the id of its knock event (`FlowExtKt$withPrevious$1` 7). */
class RustKnockRequest(val eventId: String)
