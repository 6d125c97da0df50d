package io.element.android.features.preferences.impl.admin

import androidx.compose.ui.graphics.vector.ImageVector

/** Одна запись в навигации админ-панели. */
data class NavEntry(
    val section: AdminPanelSection,
    val icon: ImageVector,
    val accent: AdminAccent,
    val title: Int,
    val subtitle: Int,
    val badge: Int?,
)
