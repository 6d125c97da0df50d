package io.element.android.features.messages.impl.timeline

/**
 * Actions of the timeline's selection mode, on the selected messages.
 */
enum class SelectionAction {
    Forward,
    Manage,
}
