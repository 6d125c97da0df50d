/*
 * Wraps the caller's content in a segmented circular ring when the story ring state is Active, and
 * otherwise just centres the content with no ring. In the active case, a Canvas filling the Box
 * draws one arc per segment. The content sits in a second Box inset inside the ring. A lifecycle
 * observer keeps a remembered resumed flag, and that flag keys the re-read of the system animator
 * duration scale.
 */
package io.element.android.libraries.matrix.ui.stories

import android.provider.Settings
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.architecture.animation.areTuBodyAnimationsEnabled
import io.element.android.libraries.matrix.api.stories.TuBodyStoryRingState

val TuBodyStoryCyan = Color(0xFF06B6D4)

val TuBodyStoryBlue = Color(0xFF2563EB)

val TuBodyStoryPurple = Color(0xFF7C3AED)

@Composable
fun TuBodyStoryAvatarRing(
    state: TuBodyStoryRingState,
    modifier: Modifier = Modifier,
    strokeWidth: Dp,
    padding: Dp,
    content: @Composable () -> Unit,
) {
    // Any non-Active state returns here, so no effect, lifecycle observer or canvas is set up for
    // it.
    if (state !is TuBodyStoryRingState.Active) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center,
        ) {
            content()
        }
        return
    }

    val inspectionMode = LocalInspectionMode.current
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val isTuBodyAnimationEnabled = areTuBodyAnimationsEnabled()
    // Seeded from the current lifecycle state, then kept current by the observer below; it is
    // keyed on the owner, so a new owner starts a fresh flag.
    val isResumed = remember(lifecycleOwner) {
        mutableStateOf(lifecycleOwner.lifecycle.currentState >= Lifecycle.State.RESUMED)
    }
    // The observer is added and removed together with the owner, so a changed owner detaches the
    // old observer. ON_PAUSE and ON_STOP both clear the flag.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> isResumed.value = true
                Lifecycle.Event.ON_PAUSE,
                Lifecycle.Event.ON_STOP -> isResumed.value = false
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // Recomputed whenever the resumed flag or context changes. Preview rendering, and any
    // exception from the settings read, both give 1f.
    val systemAnimationScale = remember(isResumed.value, context) {
        if (inspectionMode) {
            1f
        } else {
            runCatching {
                Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
            }.getOrDefault(1f)
        }
    }

    // Every segment is drawn in this one theme colour at 45% opacity.
    val ringColor = ElementTheme.colors.borderInteractivePrimary.copy(alpha = 0.45f)
    val basePalette = remember {
        listOf(
            TuBodyStoryBlue,
            TuBodyStoryCyan,
            TuBodyStoryPurple,
            TuBodyStoryBlue,
        )
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Canvas(
            modifier = Modifier.matchParentSize(),
        ) {
            val strokePx = strokeWidth.toPx()
            // A stroke is centred on its path, so offsetting by half the width and shrinking the
            // oval by the full width keeps it inside the canvas. The 1px floor keeps the size
            // positive when the stroke is wider than the box.
            val inset = strokePx / 2f
            val artW = (size.width - strokePx).coerceAtLeast(1f)
            val artH = (size.height - strokePx).coerceAtLeast(1f)
            val topLeft = Offset(inset, inset)
            // The ring is split into at most five segments separated by small gaps.
            val segmentCount = state.totalCount.coerceIn(1, 5)
            val gapAngle = if (segmentCount > 1) 8f else 0f
            // For example, totalCount 3 gives 8° gaps and (360 − 24) / 3 = 112° per segment; one
            // segment gets no gap and a full 360° sweep.
            val sweepAngle = (360f - gapAngle * segmentCount) / segmentCount

            repeat(segmentCount) { index ->
                val startAngle = (index * (sweepAngle + gapAngle)) + (gapAngle / 2f) - 90f
                drawArc(
                    color = ringColor,
                    startAngle = startAngle,
                    sweepAngle = sweepAngle,
                    useCenter = false,
                    topLeft = topLeft,
                    size = Size(artW, artH),
                    style = Stroke(width = strokePx, cap = StrokeCap.Round),
                )
            }
        }

        Box(
            modifier = Modifier.padding(strokeWidth + padding),
            contentAlignment = Alignment.Center,
        ) {
            content()
        }
    }
}
