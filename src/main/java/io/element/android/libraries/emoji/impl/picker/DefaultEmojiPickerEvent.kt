package io.element.android.libraries.emoji.impl.picker

/** Events of the emoji picker. */
sealed interface DefaultEmojiPickerEvent {
    /** The search bar was opened ([active] true) or closed. */
    data class SearchActiveChanged(val active: Boolean) : DefaultEmojiPickerEvent
}
