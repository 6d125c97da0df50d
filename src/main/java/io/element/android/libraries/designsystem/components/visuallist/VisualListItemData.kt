package io.element.android.libraries.designsystem.components.visuallist

import androidx.compose.ui.graphics.vector.ImageVector

/** One row of a visual list: its text and the icon shown before it. */
data class VisualListItemData(
    val text: String,
    val icon: ImageVector,
)
