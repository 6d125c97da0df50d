package io.element.android.libraries.matrix.api.createroom

/** The preset a new room starts from. */
enum class RoomPreset {
    PRIVATE_CHAT,
}
