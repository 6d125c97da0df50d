package io.element.android.features.preferences.impl.premium

import androidx.compose.ui.graphics.vector.ImageVector

/** One choice of [PremiumSegmentedControl]: its label and icon. */
data class PremiumSegment(
    val label: String,
    val icon: ImageVector,
)
