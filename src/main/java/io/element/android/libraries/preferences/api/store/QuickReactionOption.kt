package io.element.android.libraries.preferences.api.store

/**
 * The reaction a double tap on a message sends. The order is the order of the choices shown.
 */
enum class QuickReactionOption(val storageValue: String) {
    Heart("heart"),
    ThumbsUp("thumbs_up"),
    Disabled("disabled");

    companion object {
        val DEFAULT = Heart
    }
}
