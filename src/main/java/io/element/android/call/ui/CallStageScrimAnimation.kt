/*
 * Two suspending helpers drive a scrim's alpha with a tween, and each suspends until its animation
 * ends or is cancelled.
 */
package io.element.android.call.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import io.element.android.libraries.matrix.api.experience.TuBodyExperiencePlaybackGuard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

// Shows the scrim while a tile is fullscreen, hides it otherwise
suspend fun CoroutineScope.animateScrimForFullscreen(
    scrimAlpha: Animatable<Float, AnimationVector1D>,
    fullscreenTileId: String?,
) {
    val targetAlpha = if (fullscreenTileId != null) 1f else 0f
    // Entering fullscreen fades in over 150 ms and leaving fades out over 350 ms. A new animateTo
    // on the same Animatable cancels any running one.
    val duration = if (fullscreenTileId != null) 150 else 350
    scrimAlpha.animateTo(targetAlpha, tween(durationMillis = duration))
}

// Shows the scrim, then adds the gift to the unwrapped ones
suspend fun CoroutineScope.animateScrimAndRememberGift(
    scrimAlpha: Animatable<Float, AnimationVector1D>,
    giftId: String,
) {
    scrimAlpha.animateTo(
        targetValue = 1f,
        animationSpec = tween(durationMillis = 520),
    )
    // The id is added only after the fade-in completes. If the animation is cancelled, animateTo
    // throws and nothing is recorded, and blank ids are never recorded.
    if (giftId.isNotBlank()) {
        TuBodyExperiencePlaybackGuard._unwrappedGiftIds.update { (it as Set<*>) + giftId }
    }
}
