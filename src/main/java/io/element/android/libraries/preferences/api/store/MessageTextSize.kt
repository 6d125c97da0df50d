package io.element.android.libraries.preferences.api.store

/**
 * The text size of messages, in sp.
 */
object MessageTextSize {
    val range: IntRange = 12..24
}
