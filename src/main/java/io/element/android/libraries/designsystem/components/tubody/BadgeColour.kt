package io.element.android.libraries.designsystem.components.tubody

/** The colour family of a verified badge: violet badges pulse, gold ones sweep more slowly. */
enum class BadgeColour {
    VIOLET,
    GOLD,
}
