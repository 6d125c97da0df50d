/*
 * Decides whether decorative motion should run and, if so, adds press and entrance animations to
 * modifiers through graphics layers. springPress and staggeredEntrance both call
 * areTuBodyAnimationsEnabled first and return the receiver unchanged when it returns false. That
 * check shares a file-level cache of the system animator duration scale, which all callers reuse
 * and which is re-read at most once every 30 seconds.
 */
package io.element.android.libraries.architecture.animation

import android.os.SystemClock
import android.provider.Settings
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Lets a subtree switch off the additional TuBody animations.
 */
val LocalAdditionalAnimationsEnabled = staticCompositionLocalOf { true }

/**
 * Reads the OS "animator duration scale" so TuBody animations become no-ops when the user
 * disables animations (`Settings.Global.getFloat(... "animator_duration_scale")` returns `0`).
 * Also returns false when [LocalAdditionalAnimationsEnabled] is off or in inspection mode.
 */
@Composable
fun areTuBodyAnimationsEnabled(): Boolean {
    if (!LocalAdditionalAnimationsEnabled.current) return false
    // Previews and inspection tooling get no animation layers, so elements render exactly as laid
    // out.
    if (LocalInspectionMode.current) return false
    val context = LocalContext.current
    // This clock counts from boot and ignores wall-clock changes, so adjusting the device time
    // cannot make the cache look fresh or stale.
    val now = SystemClock.elapsedRealtime()
    // Re-read the system animator scale only when the cached value is missing or expired.
    if (cachedSystemAnimatorDurationScale < 0f || now - lastSystemAnimatorDurationScaleReadMs >= SYSTEM_ANIMATOR_DURATION_SCALE_CACHE_MS) {
        // Falls back to a normal scale of 1f both when the setting is absent and when the read
        // throws, so a failed read leaves animations on.
        cachedSystemAnimatorDurationScale = runCatching {
            Settings.Global.getFloat(
                context.contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE,
                1f,
            )
        }.getOrDefault(1f)
        // The next refresh is due 30_000 ms after this stamp: a read at 5_000 ms is reused until
        // 35_000 ms.
        lastSystemAnimatorDurationScaleReadMs = now
    }
    // Only a scale of exactly 0 turns animations off; any positive scale, such as 0.5 or 10, keeps
    // them on.
    return cachedSystemAnimatorDurationScale > 0f
}

private const val SYSTEM_ANIMATOR_DURATION_SCALE_CACHE_MS = 30_000L

/**
 * -1f means never read, which forces the first call to query Settings.
 */
private var cachedSystemAnimatorDurationScale: Float = -1f
private var lastSystemAnimatorDurationScaleReadMs: Long = 0L

/**
 * Apply a spring scale-down on press, returning to 1f on release.
 */
@Composable
fun Modifier.springPress(
    interactionSource: MutableInteractionSource,
    enabled: Boolean = true,
    pressedScale: Float = 0.95f,
): Modifier {
    // Returning before the press-state and animation calls means nothing is collected or
    // remembered while animations are off or enabled is false.
    if (!areTuBodyAnimationsEnabled() || !enabled) return this
    val isPressed by interactionSource.collectIsPressedAsState()
    val targetScale = if (isPressed) pressedScale else 1f
    // A damping ratio below 1 lets the spring overshoot the target slightly before it settles,
    // which gives the bounce on both press and release.
    val animatedScale by animateFloatAsState(
        targetValue = targetScale,
        animationSpec = spring(
            dampingRatio = 0.62f,
            stiffness = 680f,
        ),
        label = "TuBodySpringPress",
    )
    // Scaling in a graphics layer changes only drawing, so the pressed element keeps its layout
    // size and neighbours do not shift.
    return this.graphicsLayer {
        scaleX = animatedScale
        scaleY = animatedScale
    }
}

/**
 * Slide-and-fade entrance with index-based stagger.
 *
 * Each row arrives after `index * 24ms` with a layered slide-up + optional scale-pop spring.
 * The stagger is capped at [maxAnimatedIndex].
 */
@Composable
fun Modifier.staggeredEntrance(
    index: Int,
    maxAnimatedIndex: Int = 8,
    offsetY: Dp,
    scaleStart: Float,
    usePopSpring: Boolean = false,
): Modifier {
    if (!areTuBodyAnimationsEnabled()) return this
    // Converted on every composition, but the Animatable below keeps only the first value as its
    // start.
    val offsetPx = with(LocalDensity.current) { offsetY.toPx() }
    // Elements start fully transparent and reach alpha 1 after 180 ms, a little before the 210 ms
    // slide ends.
    val alpha = remember { Animatable(0f) }
    val scale = remember { Animatable(scaleStart) }
    val offset = remember { Animatable(offsetPx) }
    // Keyed on Unit, the entrance runs once when the element enters composition; later changes to
    // index, offsetY or usePopSpring do not replay it.
    LaunchedEffect(Unit) {
        // Clamping bounds the wait: index 3 waits 72 ms, index 20 with the default cap of 8 waits
        // 192 ms, and a negative index starts at once.
        val clamped = index.coerceIn(0, maxAnimatedIndex)
        val delayMs = clamped * 24L
        if (delayMs > 0) delay(delayMs)
        val enter: AnimationSpec<Float> = if (usePopSpring) {
            TuBodyMotion.popSpring()
        } else {
            tween(durationMillis = 210, delayMillis = 0, easing = TuBodyMotion.EmphasizedDecelerate)
        }
        // All three animations run at the same time as children of the effect's scope, and they
        // are cancelled if the element leaves composition.
        launch { alpha.animateTo(1f, tween(durationMillis = 180, delayMillis = 0, easing = TuBodyMotion.EmphasizedDecelerate)) }
        // With usePopSpring the scale can briefly overshoot 1 before it settles, because the pop
        // spring's damping is below 1.
        launch { scale.animateTo(1f, enter) }
        launch { offset.animateTo(0f, tween(durationMillis = 210, delayMillis = 0, easing = TuBodyMotion.EmphasizedDecelerate)) }
    }
    // The values are read inside the layer block, so each animation frame updates the layer
    // without recomposing the caller.
    return this.then(
        Modifier.graphicsLayer {
            this.alpha = alpha.value
            this.scaleX = scale.value
            this.scaleY = scale.value
            this.translationY = offset.value
        },
    )
}
