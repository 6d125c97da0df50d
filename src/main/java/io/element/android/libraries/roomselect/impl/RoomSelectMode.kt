package io.element.android.libraries.roomselect.impl

/** Whether the rooms are picked to forward messages to or to share content with. */
enum class RoomSelectMode {
    Forward,
    Share,
}
