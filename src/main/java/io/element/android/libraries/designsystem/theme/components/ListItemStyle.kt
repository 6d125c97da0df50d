package io.element.android.libraries.designsystem.theme.components

/** The colour role of a list row: plain, emphasised, or for a destructive action. */
enum class ListItemStyle {
    Default,
    Primary,
    Destructive,
}
