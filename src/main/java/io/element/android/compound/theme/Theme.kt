package io.element.android.compound.theme

/** The theme choice: follow the system, or force dark or light. */
enum class Theme {
    System,
    Dark,
    Light,
}
