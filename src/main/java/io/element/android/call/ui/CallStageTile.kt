package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import io.element.android.call.api.rtc.MatrixRtcVideoFrame
import io.element.android.call.ui.theme.ElementCallColors
import io.element.android.call.ui.theme.LocalElementCallStyle
import io.element.android.call.ui.video.CallVideoRenderer
import kotlinx.coroutines.flow.Flow
import ua.tubody.messenger.R

/**
 * A tile of the call stage: the member's video from [videoFrames] (fitted by [fit], zoomed and
 * panned by [transform]), else the initial of their name; the name pill when [showLabels]; the
 * stats overlay when [stats] is given. A fullscreen tile has square edges, a spotlight tile
 * rounded ones. [ownTileCorner] is taken as the callers give it; no file shows what the tile
 * does with it.
 */
@Composable
internal fun CallStageTile(
    data: CallTileData,
    videoFrames: Flow<MatrixRtcVideoFrame>?,
    modifier: Modifier,
    appearance: CallTileAppearance,
    stats: TileStats?,
    fit: Float,
    showLabels: Boolean,
    transform: VideoTransform,
    onVideoSizeChange: ((IntSize) -> Unit)?,
    @Suppress("UNUSED_PARAMETER") ownTileCorner: ElementCallOwnTileCorner?,
) {
    val colors = LocalElementCallStyle.current?.colors ?: ElementCallColors.Dark
    val shape = if (appearance == CallTileAppearance.Fullscreen) RectangleShape else RoundedCornerShape(12.dp)
    val name = if (data.isLocal) stringResource(R.string.element_call_you) else data.roomMember?.displayName ?: data.userId
    val frameCounter = remember(data.tileId) { TileFrameCounter() }
    Box(
        modifier = modifier
            .clip(shape)
            .background(colors.bgSubtleSecondary)
            .then(if (data.isActiveSpeaker) Modifier.border(2.dp, colors.borderSpeakingAvatar, shape) else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        if (videoFrames != null && data.hasVideo) {
            CallVideoRenderer(
                flow = videoFrames,
                mirror = data.isVideoMirrored,
                modifier = Modifier.fillMaxSize().graphicsLayer {
                    scaleX = transform.scale
                    scaleY = transform.scale
                    translationX = transform.offset.x
                    translationY = transform.offset.y
                },
                frameCounter = frameCounter,
                onVideoSizeChange = onVideoSizeChange,
                scaleFraction = fit,
            )
        } else {
            SpeakingPulsesLambda2(Modifier.size(112.dp), data.isActiveSpeaker, 0).invoke(currentComposer, 0)
            CallTileInitial(name, colors)
        }
        if (showLabels) {
            CallTileLambda0(data, Modifier.align(Alignment.BottomStart).padding(8.dp), videoFrames != null && data.hasVideo, 0, 0).invoke(currentComposer, 0)
        }
        // The raised hand's badge (CallTileKtExternalSyntheticLambda8 0) and the media indicator (CallTileLambda2 0).
        Row(modifier = Modifier.align(Alignment.TopEnd).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            data.handPosition?.let { CallTileKtExternalSyntheticLambda8(Modifier.padding(end = 4.dp), it, 0).invoke(currentComposer, 0) }
            CallTileLambda2(data.mediaState, 0, 0).invoke(currentComposer, 0)
        }
        if (stats != null) {
            Column(modifier = Modifier.align(Alignment.TopStart).background(colors.bgCanvas.copy(alpha = 0.6f)).padding(4.dp)) {
                Text("${stats.requestedWidth}x${stats.requestedHeight} · ${frameCounter.count} frames", color = colors.textPrimary)
                stats.receiveStats?.let {
                    Text("video ${it.framesDecoded} decoded, ${it.framesDropped} dropped, ${it.packetsLost}/${it.packetsReceived} lost, jitter ${it.jitter}", color = colors.textPrimary)
                }
                stats.audioStats?.let {
                    Text("audio ${it.concealedSamples}/${it.totalSamplesReceived} concealed, ${it.packetsLost}/${it.packetsReceived} lost", color = colors.textPrimary)
                }
                stats.frameEncryption?.let { Text("frames $it", color = colors.textPrimary) }
            }
        }
    }
}

/**
 * A tile's name pill: the raised hand's place, the member's name and the muted mark; over video
 * ([overVideo]) on the overlay scrim, so that it stays readable.
 */
@Composable
internal fun NamePill(data: CallTileData, modifier: Modifier, overVideo: Boolean) {
    val colors = LocalElementCallStyle.current?.colors ?: ElementCallColors.Dark
    val name = if (data.isLocal) stringResource(R.string.element_call_you) else data.roomMember?.displayName ?: data.userId
    Text(
        text = callTileLabel(name, data.isMuted),
        color = colors.onOverlay,
        modifier = modifier.then(if (overVideo) Modifier.background(colors.overlayScrim, RoundedCornerShape(8.dp)).padding(horizontal = 6.dp) else Modifier),
    )
}

/** A tile's media indicator: a dot in the corner whose description tells the state of the tile's media. */
@Composable
internal fun MediaIndicator(state: CallTileMediaState) {
    val colors = LocalElementCallStyle.current?.colors ?: ElementCallColors.Dark
    Box(modifier = Modifier.size(8.dp).background(colors.borderSpeakingAvatar, CircleShape).semantics { contentDescription = state.name })
}
