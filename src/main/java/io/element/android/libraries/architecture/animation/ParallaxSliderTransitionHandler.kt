/*
 * Turns back-stack state changes into a horizontal slide of each screen, drawn through a graphics
 * layer. The handler animates an offset fraction from the Transition over BackStack.State and
 * multiplies it by the element's measured width.
 */
package io.element.android.libraries.architecture.animation

import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.snap
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import com.bumble.appyx.core.navigation.transition.ModifierTransitionHandler
import com.bumble.appyx.core.navigation.transition.TransitionDescriptor
import com.bumble.appyx.navmodel.backstack.BackStack

class ParallaxSliderTransitionHandler<NavTarget : Any>(
    private val animationsEnabled: Boolean,
) : ModifierTransitionHandler<NavTarget, BackStack.State>() {
    override fun createModifier(
        modifier: Modifier,
        transition: Transition<BackStack.State>,
        descriptor: TransitionDescriptor<NavTarget, BackStack.State>,
    ): Modifier {
        // composed gives each element its own animation state. When animationsEnabled is false the
        // spec is snap, so each state change jumps straight to its target offset.
        return modifier.composed {
            // Horizontal offset as a fraction of the element width; stashed screens move only partly.
            val offsetFraction by transition.animateFloat(
                transitionSpec = {
                    if (animationsEnabled) TuBodyMotion.screenEnterSpec() else snap()
                },
                label = "ParallaxSlider",
            ) { state ->
                when (state) {
                    // New and removed screens sit one full width to the right, so a push slides in
                    // from the right and a pop slides out to the right.
                    BackStack.State.CREATED, BackStack.State.DESTROYED -> 1f
                    BackStack.State.ACTIVE -> 0f
                    // A screen covered by a newer one moves left by 30% of its width, for example
                    // 324 px on a 1080 px element, which gives the parallax against the incoming
                    // screen.
                    BackStack.State.STASHED -> -0.3f
                }
            }
            graphicsLayer {
                // size is the layer's size in pixels, so the fraction scales to any width, and the
                // translation leaves layout untouched.
                translationX = offsetFraction * size.width
            }
        }
    }
}
