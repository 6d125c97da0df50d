package io.element.android.call.ui

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.ui.geometry.Offset

/**
 * The spring that brings a released offset (a dragged tile) back to rest, without bouncing past it;
 * the launch logo's release takes its damping and stiffness.
 */
val RELEASE_SPEC: SpringSpec<Offset> = spring(
    dampingRatio = Spring.DampingRatioNoBouncy,
    stiffness = Spring.StiffnessMediumLow,
    visibilityThreshold = Offset.VisibilityThreshold,
)
