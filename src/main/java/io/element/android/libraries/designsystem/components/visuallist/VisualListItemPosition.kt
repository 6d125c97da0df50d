package io.element.android.libraries.designsystem.components.visuallist

/** Where an item sits in a visual list: it decides which corners of its background are rounded. */
enum class VisualListItemPosition {
    Top,
    Middle,
    Bottom,
    Single,
}
