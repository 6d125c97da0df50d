package io.element.android.libraries.matrix.ui.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Radius of the round edit button over the avatar picker's bottom corner; the avatar is cut out
 * 4dp around it. (The picker's composables are not written yet.)
 */
val editIconContainerRadius: Dp = 16.dp
