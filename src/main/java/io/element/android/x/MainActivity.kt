/*
 * Draws a full-screen launch splash in which an app logo sits over a circular halo. Five
 * remembered Animatable values are handed to runSplashAnimations inside a LaunchedEffect, and the
 * drawing code reads the same instances in its graphicsLayer blocks, so each animation step is
 * applied without rebuilding the layout. When animations are disabled the effect still starts, but
 * nothing is drawn.
 */
package io.element.android.x

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.architecture.animation.areTuBodyAnimationsEnabled
import kotlinx.coroutines.internal.PathSymbol
import ua.tubody.messenger.R

val loggerTag = PathSymbol("MainActivity", null)

/**
 * Full-screen splash overlay with a pulsing halo behind the app logo.
 * [onAnimationEnd] is handed to the launch animation effect.
 */
@Composable
fun TuBodyLaunchSplashOverlay(onAnimationEnd: () -> Unit) {
    val animationsEnabled = areTuBodyAnimationsEnabled()
    // These are the starting values: the overlay is fully opaque, the logo is at 78% scale and
    // invisible, and the halo is at 84% scale and 28% alpha. remember keeps the same instances
    // across recompositions.
    val overlayAlpha = remember { Animatable(1f) }
    val logoScale = remember { Animatable(0.78f) }
    val logoAlpha = remember { Animatable(0f) }
    val haloScale = remember { Animatable(0.84f) }
    val haloAlpha = remember { Animatable(0.28f) }

    // The effect is keyed on the flag, so if the flag changes, the coroutine restarts on the same
    // Animatables from their current values.
    LaunchedEffect(animationsEnabled) {
        runSplashAnimations(
            animationsEnabled = animationsEnabled,
            onAnimationEnd = onAnimationEnd,
            overlayAlpha = overlayAlpha,
            logoScale = logoScale,
            logoAlpha = logoAlpha,
            haloScale = haloScale,
            haloAlpha = haloAlpha
        )
    }

    // Nothing is drawn when animations are disabled; the effect above still runs.
    if (!animationsEnabled) return

    // The alpha is read inside graphicsLayer, so it is applied in the draw phase as the animation
    // runs.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer { alpha = overlayAlpha.value }
            .background(ElementTheme.colors.bgCanvasDefault, RectangleShape),
        contentAlignment = Alignment.Center
    ) {
        // The halo is 132dp, so at the starting scale of 0.84 it is about 111dp across. It is
        // drawn before the 104dp logo, so it stays behind it.
        Box(
            modifier = Modifier
                .size(132.dp)
                .graphicsLayer {
                    scaleX = haloScale.value
                    scaleY = haloScale.value
                    alpha = haloAlpha.value
                }
                .background(ElementTheme.colors.bgAccentRest, CircleShape)
        )
        // A null contentDescription marks the logo as decorative for accessibility services.
        Image(
            painter = painterResource(R.drawable.element_logo),
            contentDescription = null,
            modifier = Modifier
                .size(104.dp)
                .graphicsLayer {
                    scaleX = logoScale.value
                    scaleY = logoScale.value
                    alpha = logoAlpha.value
                }
        )
    }
}
