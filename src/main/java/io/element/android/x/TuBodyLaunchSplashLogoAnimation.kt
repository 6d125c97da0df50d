/*
 * Animates one float Animatable to a target and timing picked by an integer case, suspending until
 * that motion ends. The case is fixed at construction, and run() must be called from a coroutine;
 * because each step is an animateTo on the same Animatable, starting another animation on it from
 * elsewhere cancels the one in progress.
 */
package io.element.android.x

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.withFrameNanos
import io.element.android.call.ui.RELEASE_SPEC
import io.element.android.libraries.architecture.animation.TuBodyMotion

class TuBodyLaunchSplashLogoAnimation(
    private val logoAlpha: Animatable<Float, AnimationVector1D>,
    private val classId: Int,
) {
    /**
     * Unknown case numbers fall to the else branch, which moves to 1.08 over 200 ms with
     * accelerate easing.
     */
    suspend fun run() {
        when (classId) {
            0 -> logoAlpha.animateTo(1f, tween(160, easing = TuBodyMotion.EmphasizedDecelerate))
            // No spec is passed, so the Animatable's default spring is used.
            1 -> logoAlpha.animateTo(0f)
            2 -> {
                // Suspends until the next frame before the release spring starts.
                withFrameNanos { }
                // Only the damping ratio and stiffness are taken from RELEASE_SPEC.
                logoAlpha.animateTo(0f, spring(RELEASE_SPEC.dampingRatio, RELEASE_SPEC.stiffness))
            }

            3 -> {
                // The bouncy spring overshoots to 1.25, and the 180 ms tween to 0.95 starts only
                // after it finishes.
                logoAlpha.animateTo(1.25f, spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessMedium))
                logoAlpha.animateTo(0.95f, tween(180, easing = FastOutSlowInEasing))
            }

            // Nothing here clamps targets, so values outside 0..1, such as -18 or 1.32, are passed
            // to animateTo as they are.
            4 -> logoAlpha.animateTo(-18f, tween(420, easing = FastOutSlowInEasing))
            5 -> logoAlpha.animateTo(1f, tween(210, easing = TuBodyMotion.EmphasizedDecelerate))
            6 -> logoAlpha.animateTo(1f, tween(160, easing = TuBodyMotion.EmphasizedDecelerate))
            7 -> logoAlpha.animateTo(0f, tween(210, easing = TuBodyMotion.EmphasizedDecelerate))
            8 -> logoAlpha.animateTo(1f, tween(160, easing = TuBodyMotion.EmphasizedDecelerate))
            9 -> logoAlpha.animateTo(0f, tween(210, easing = TuBodyMotion.EmphasizedDecelerate))
            10 -> {
                logoAlpha.animateTo(1.32f, tween(320, easing = TuBodyMotion.EmphasizedDecelerate))
            }

            11 -> logoAlpha.animateTo(0f, tween(320, easing = TuBodyMotion.EmphasizedDecelerate))
            else -> logoAlpha.animateTo(1.08f, tween(200, easing = TuBodyMotion.EmphasizedAccelerate))
        }
    }
}
