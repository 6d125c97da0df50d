package io.element.android.x

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * The launch splash: the logo fades and grows in while its halo swells and fades, then the whole
 * overlay fades out and [onAnimationEnd] is called. With animations disabled nothing moves and
 * [onAnimationEnd] is called at once.
 */
internal suspend fun runSplashAnimations(
    animationsEnabled: Boolean,
    onAnimationEnd: () -> Unit,
    overlayAlpha: Animatable<Float, AnimationVector1D>,
    logoScale: Animatable<Float, AnimationVector1D>,
    logoAlpha: Animatable<Float, AnimationVector1D>,
    haloScale: Animatable<Float, AnimationVector1D>,
    haloAlpha: Animatable<Float, AnimationVector1D>,
) {
    if (animationsEnabled) {
        coroutineScope {
            launch { TuBodyLaunchSplashLogoAnimation(logoAlpha, 0).run() }
            launch { TuBodyLaunchSplashLogoAnimation(logoScale, 5).run() }
            launch { TuBodyLaunchSplashLogoAnimation(haloScale, 10).run() }
            launch { TuBodyLaunchSplashLogoAnimation(haloAlpha, 11).run() }
        }
        TuBodyLaunchSplashLogoAnimation(overlayAlpha, 7).run()
    }
    onAnimationEnd()
}
