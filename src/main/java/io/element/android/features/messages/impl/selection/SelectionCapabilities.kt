package io.element.android.features.messages.impl.selection

/** What the selection-mode top bar may offer for the messages currently selected. */
data class SelectionCapabilities(
    val canEdit: Boolean,
    val canForward: Boolean,
    val canDelete: Boolean,
    val canCopyText: Boolean,
    val canCopyLink: Boolean,
    val canPin: Boolean,
    val canUnpin: Boolean,
    val canReport: Boolean,
    val canViewSource: Boolean,
)
