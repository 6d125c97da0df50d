package io.element.android.libraries.preferences.api.store

/**
 * Global appearance preferences.
 *
 * Color fields hold an ARGB [Int], or null when the user hasn't overridden that slot.
 *
 * @property accentColor global accent override, null = default.
 * @property incomingColor bubble color for messages received from others.
 * @property outgoingColor bubble color for the user's own messages.
 * @property animationsEnabled whether UI animations are enabled.
 */
data class AppearancePreferences(
    val accentColor: Int? = null,
    val incomingColor: Int? = null,
    val outgoingColor: Int? = null,
    val animationsEnabled: Boolean = true,
)
