package io.element.android.libraries.designsystem.theme.components

/** How an [IconColorButton] is filled: the accent colour, or greyed out and not clickable. */
enum class IconColorButtonStyle {
    Default,
    Disabled,
}
