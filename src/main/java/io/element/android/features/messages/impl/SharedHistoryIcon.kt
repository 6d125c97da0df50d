package io.element.android.features.messages.impl

/** Which shared-history badge the room's top bar shows. */
enum class SharedHistoryIcon {
    None,
    Shared,
    WorldReadable,
}
