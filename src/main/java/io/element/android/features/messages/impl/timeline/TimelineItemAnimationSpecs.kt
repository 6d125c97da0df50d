package io.element.android.features.messages.impl.timeline

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.ui.unit.IntOffset

/** How a timeline row moves to its new place when rows are added or removed around it. */
val placementSpec: FiniteAnimationSpec<IntOffset> = spring(stiffness = Spring.StiffnessMediumLow, visibilityThreshold = IntOffset(1, 1))

/** How a resized or inserted row's offset returns to 0. */
val offsetSpec: FiniteAnimationSpec<Float> = spring(stiffness = Spring.StiffnessMediumLow, visibilityThreshold = 0.5f)
