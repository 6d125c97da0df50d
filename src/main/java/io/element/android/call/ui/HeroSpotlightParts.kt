package io.element.android.call.ui

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import io.element.android.call.api.ElementCallWindowRect
import io.element.android.call.api.rtc.MatrixRtcVideoConstraints
import kotlin.math.roundToInt

/** How the tile's fit animates between its appearances. */
internal val FIT_SPEC: AnimationSpec<Float> = tween(durationMillis = 250)

/**
 * How much a tile's video is fitted into it ([CallVideoRenderer]'s scale fraction): a screen
 * share, and any tile in fullscreen, shows whole (1); a camera in the spotlight fills the tile (0).
 */
internal fun CallTileAppearance.fitFor(data: CallTileData): Float =
    if (this == CallTileAppearance.Fullscreen || data.isScreenShare) 1f else 0f

/**
 * Asks the media session for the tile's video at the size the tile takes ([bounds], times
 * [scaleFactor] when zoomed in) while it is live and has video; a tile that is not live is paused.
 */
internal fun ReportVideoConstraints(
    data: CallTileData,
    bounds: Rect,
    hasVideo: Boolean,
    isLive: Boolean,
    eventSink: (ElementCallScreenEvent) -> Unit,
    scaleFactor: Int,
    composer: Composer,
    @Suppress("UNUSED_PARAMETER") changed: Int,
) {
    ComposeUpdater.call(composer) {
        val constraints = when {
            !hasVideo -> null
            isLive -> MatrixRtcVideoConstraints(
                (bounds.width * scaleFactor).roundToInt(),
                (bounds.height * scaleFactor).roundToInt(),
                true,
                true,
            )
            else -> MatrixRtcVideoConstraints.Paused
        }
        LaunchedEffect(data.memberId, data.streamKind, constraints) {
            if (constraints != null) eventSink(ElementCallScreenEvent.SetVideoConstraints(data.memberId, data.streamKind, constraints))
        }
    }
}

/** [ReportLiveToHooks] by its compiled form: the tile [liveTo] and whether it is live. */
internal fun ReportLiveToHooks(@Suppress("UNUSED_PARAMETER") changed: Int, composer: Composer, liveTo: String, isLive: Boolean) {
    ComposeUpdater.call(composer) { ReportLiveToHooks(liveTo, isLive) }
}

/**
 * The stats overlay of [data]'s tile when the user shows tile stats: its receive stats, frame
 * decryption and the size it takes ([bounds]).
 */
internal fun tileStats(state: ElementCallScreenState, data: CallTileData, bounds: Rect): TileStats? {
    if (!state.isTileStatsVisible) return null
    val stream = ElementCallStreamId(data.memberId, data.streamKind)
    return TileStats(
        receiveStats = state.receiveStats[stream],
        audioStats = null,
        frameEncryption = null,
        requestedWidth = bounds.width.roundToInt(),
        requestedHeight = bounds.height.roundToInt(),
    )
}

/** A tap on a tile goes to [onTap], a double tap to [onDoubleTap] (fullscreen). */
internal fun tileTapGestures(modifier: Modifier, onTap: Function0<*>, onDoubleTap: Function0<*>, composer: Composer): Modifier =
    ComposeUpdater.call(composer) {
        val tap = rememberUpdatedState(onTap)
        val doubleTap = rememberUpdatedState(onDoubleTap)
        modifier.pointerInput(Unit) {
            detectTapGestures(onTap = { tap.value.invoke() }, onDoubleTap = { doubleTap.value.invoke() })
        }
    }

/**
 * While [isSource], reports where the tile sits in the window to [onSource] (the rect
 * picture-in-picture grows from), and no rect once it no longer is.
 */
internal fun pictureInPictureSourceModifier(
    isSource: Boolean,
    onSource: (ElementCallWindowRect?) -> Unit,
    composer: Composer,
    @Suppress("UNUSED_PARAMETER") changed: Int,
): Modifier = ComposeUpdater.call(composer) {
    DisposableEffect(isSource) {
        onDispose { if (isSource) onSource(null) }
    }
    if (isSource) {
        Modifier.onGloballyPositioned {
            val rect = it.boundsInWindow()
            onSource(ElementCallWindowRect(rect.left.roundToInt(), rect.top.roundToInt(), rect.right.roundToInt(), rect.bottom.roundToInt()))
        }
    } else {
        Modifier
    }
}
