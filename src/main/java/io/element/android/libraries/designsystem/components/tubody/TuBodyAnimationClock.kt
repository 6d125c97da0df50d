/*
 * Keeps an animation clock in seconds that runs only while the caller asks for it, the local
 * visibility flag is true, power-save mode is off, the lifecycle is at least RESUMED and the
 * TuBody animation switch allows it. While running, each frame sets the time from the frame
 * timestamp. When any condition fails, the value stops where it was, and the next run continues
 * from there.
 */
package io.element.android.libraries.designsystem.components.tubody

import android.content.Context
import android.os.PowerManager
import androidx.compose.animation.core.withInfiniteAnimationFrameNanos
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import io.element.android.libraries.architecture.animation.areTuBodyAnimationsEnabled

internal val LocalTuBodyAnimationsVisible = staticCompositionLocalOf { true }

@Suppress("DEPRECATION")
@Composable
internal fun rememberTuBodyAnimationTime(active: Boolean): MutableFloatState {
    val time = remember { mutableFloatStateOf(0f) }
    val lifecycleState = LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()
    val isVisibleForUi = LocalTuBodyAnimationsVisible.current
    val context = LocalContext.current
    // Power-save mode is read again only when the lifecycle state changes, such as on resume.
    val isPowerSaveMode = remember(lifecycleState.value) {
        (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isPowerSaveMode == true
    }
    val isEnabled = active && isVisibleForUi && !isPowerSaveMode &&
        lifecycleState.value >= Lifecycle.State.RESUMED && areTuBodyAnimationsEnabled()
    // Keying on isEnabled restarts the effect whenever it flips, and cancelling the old effect
    // ends the endless frame loop.
    LaunchedEffect(isEnabled) {
        // When disabled, the effect returns and leaves the time frozen at its last value.
        if (!isEnabled) return@LaunchedEffect
        val startTime = time.floatValue
        // Waits for the first frame so that elapsed time is measured from a real frame timestamp.
        val startFrameTimeNanos = withInfiniteAnimationFrameNanos { it }
        var lastFrameTimeNanos = startFrameTimeNanos
        while (true) {
            withInfiniteAnimationFrameNanos { frameTimeNanos ->
                val deltaSeconds = (frameTimeNanos - lastFrameTimeNanos) / 1_000_000_000f
                lastFrameTimeNanos = frameTimeNanos
                time.floatValue += deltaSeconds.coerceAtLeast(0f)
                // Time is the start value plus the time since the first frame, so a clock paused
                // at 3.2 reads 3.7 half a second after it resumes.
                time.floatValue = startTime + ((frameTimeNanos - startFrameTimeNanos) / 1_000_000_000f)
            }
        }
    }
    return time
}
