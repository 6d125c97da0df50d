package io.element.android.libraries.preferences.api.store

/**
 * What a message notification shows: the sender and the text, the sender only, or neither.
 *
 * @property storageValue what is persisted.
 */
enum class NotificationPreviewMode(val storageValue: String) {
    ShowAll("show_all"),
    SenderOnly("sender_only"),
    HideAll("hide_all");

    companion object {
        val DEFAULT = ShowAll

        fun fromStorageValue(value: String?): NotificationPreviewMode = entries.firstOrNull { it.storageValue == value } ?: DEFAULT
    }
}
