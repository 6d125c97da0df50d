package io.element.android.libraries.architecture.animation

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

/**
 * TuBody motion primitives.
 */
object TuBodyMotion {

    /**
     * ParallaxSliderTransitionHandler uses this for every back stack change, so both pushes and
     * pops run 220ms on the decelerating curve.
     */
    fun screenEnterSpec(): TweenSpec<Float> = tween(
        durationMillis = 220,
        easing = EmphasizedDecelerate,
    )

    // The androidx naming of material 3 emphasized easing curve is a little confusing
    // - "EmphasizedDecelerate", use this for entering animations
    // - "EmphasizedAccelerate", use this for exiting animations
    val EmphasizedDecelerate: CubicBezierEasing = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f)
    val EmphasizedAccelerate: CubicBezierEasing = CubicBezierEasing(0.3f, 0.0f, 0.8f, 0.15f)

    /** Eased entrance curve. */
    val EnterEasing: CubicBezierEasing = CubicBezierEasing(0.2f, 0.0f, 0.0f, 1.0f)

    /** Spring for one-shot pop accents. */
    fun popSpring(): SpringSpec<Float> = spring(
        dampingRatio = 0.54f,
        stiffness = 520f,
    )
}
