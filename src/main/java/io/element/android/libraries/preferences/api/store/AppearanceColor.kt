package io.element.android.libraries.preferences.api.store

/**
 * The colors the user can override in the appearance settings.
 */
enum class AppearanceColor {
    Accent,
    Incoming,
    Outgoing,
}
