/*
 * Shows a video tile that collects MatrixRTC frames from a flow and pushes them into a
 * CallTextureView through a shared RendererHandle. The handle's sink is set when the Android view
 * is created, and the handle is closed when the view is released. Frame sizes flow back into
 * Compose state on the main thread. That state drives a layout modifier that can shrink the view
 * toward the video's aspect-fit size. The render extension wraps each frame as a WebRTC VideoFrame
 * for the view's EGL renderer, and previews draw only placeholder text.
 */
package io.element.android.call.ui.video

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.viewinterop.AndroidView
import io.element.android.call.api.rtc.MatrixRtcVideoFrame
import io.element.android.call.ui.TileFrameCounter
import io.element.android.call.ui.theme.ElementCallColors
import io.element.android.call.ui.theme.ElementCallTypography
import io.element.android.call.ui.theme.LocalElementCallStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import livekit.org.webrtc.JavaI420Buffer
import livekit.org.webrtc.VideoFrame
import timber.log.Timber
import kotlin.math.roundToInt

/**
 * Renders the frames of the video [flow] and reports each frame to [frameCounter].
 *
 * In inspection mode (previews), shows a "video" placeholder text instead of the view.
 */
@Composable
fun CallVideoRenderer(
    flow: Flow<MatrixRtcVideoFrame>,
    mirror: Boolean,
    modifier: Modifier,
    frameCounter: TileFrameCounter? = null,
    onVideoSizeChange: ((IntSize) -> Unit)? = null,
    scaleFraction: Float = 0f,
    onFirstFrame: (() -> Unit)? = null,
) {
    // Held as updated state so the preview effect and the view's first-frame callback always call
    // the latest lambda without being recreated.
    val currentOnFirstFrame = rememberUpdatedState(onFirstFrame)
    if (LocalInspectionMode.current) {
        LaunchedEffect(Unit) { currentOnFirstFrame.value?.invoke() }
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            val typography = LocalElementCallStyle.current?.typography ?: ElementCallTypography.Default
            val colors = LocalElementCallStyle.current?.colors ?: ElementCallColors.Dark
            Text(text = "video", style = typography.bodyXsRegular, color = colors.textSecondary)
        }
        return
    }
    
    val handle = remember { RendererHandle() }
    val firstFrame = remember { mutableStateOf(false) }
    val currentOnVideoSizeChange = rememberUpdatedState(onVideoSizeChange)
    val videoSize = remember { mutableStateOf(IntSize.Zero) }

    // Keying on firstFrame restarts collection once the view reports its first frame, and keying
    // on flow restarts it when the stream changes.
    LaunchedEffect(firstFrame.value, flow) {
        flow.collect { frame ->
            frameCounter?.onReceive()
            // Frames are counted before this check, so the counter sees frames that arrive while
            // no view is attached, but those frames are dropped.
            val sink = handle.sink ?: return@collect
            sink.render(frame)
            val size = IntSize(frame.width, frame.height)
            // Comparing first means the main-thread hop happens only when the dimensions change,
            // not on every frame.
            if (size != videoSize.value) {
                withContext(Dispatchers.Main) {
                    videoSize.value = size
                    currentOnVideoSizeChange.value?.invoke(size)
                }
            }
        }
    }

    // Interpolates the measured size between the full constraints and the video's aspect-fit size.
    val currentVideoSize = videoSize.value
    val layoutModifier = modifier.layout { measurable, constraints ->
        val (cw, ch) = constraints.maxWidth to constraints.maxHeight
        val (vw, vh) = currentVideoSize
        if (scaleFraction > 0f && vw > 0 && vh > 0 && constraints.hasBoundedWidth && constraints.hasBoundedHeight) {
            val containScale = minOf(cw.toFloat() / vw, ch.toFloat() / vh)
            // Each side moves from the constraint size toward the aspect-fit size by
            // scaleFraction. With cw=ch=1000, a 1920x1080 video gives containScale 0.5208, so the
            // fit size is 1000x562.5. With scaleFraction 0.5 the height is
            // 1000+(562.5-1000)*0.5=781, and the width stays 1000.
            val width = (cw + (vw * containScale - cw) * scaleFraction).roundToInt().coerceIn(0, cw)
            val height = (ch + (vh * containScale - ch) * scaleFraction).roundToInt().coerceIn(0, ch)
            val placeable = measurable.measure(Constraints.fixed(width, height))
            // The node still reports the full constraint size, and the shrunken child is centered
            // in it. In the example above the child is placed at (0,109).
            layout(cw, ch) { placeable.place((cw - width) / 2, (ch - height) / 2) }
        } else {
            // This path is used when scaling is off, the video size is still zero, or either
            // constraint is unbounded.
            val placeable = measurable.measure(constraints)
            layout(placeable.width, placeable.height) { placeable.place(0, 0) }
        }
    }

    // Storing the view as the sink is what lets the collector start rendering.
    val createView = remember(handle, currentOnFirstFrame) {
        { context: Context ->
            CallTextureView(context).also { view ->
                handle.sink = view
                view.onFirstFrame = {
                    firstFrame.value = true
                    currentOnFirstFrame.value?.invoke()
                }
            }
        }
    }
    // Closing the handle on release stops frames from being rendered into a discarded view.
    val releaseView = remember(handle) {
        { _: CallTextureView ->
            handle.close()
        }
    }
    // Remembered per mirror value, so a change in mirroring produces a new update lambda that
    // reapplies it.
    val updateView = remember(mirror) {
        { view: CallTextureView ->
            view.setMirror(mirror)
        }
    }

    AndroidView(
        factory = createView,
        modifier = layoutModifier,
        onRelease = releaseView,
        update = updateView,
    )
}

/**
 * Render a video frame to the view.
 *
 * The frame is retained while it is wrapped as an I420 buffer and released when that buffer is released.
 */
fun CallTextureView.render(frame: MatrixRtcVideoFrame) {
    // If retain fails, the frame has already been released, so it is logged and skipped rather
    // than rendered.
    if (!frame.retain()) {
        Timber.w("MatrixRTC: dropped a video frame that was already released - something is buffering past its release")
        return
    }

    val buffer = JavaI420Buffer.wrap(
        frame.width,
        frame.height,
        frame.dataY,
        frame.strideY,
        frame.dataU,
        frame.strideU,
        frame.dataV,
        frame.strideV,
    ) {
        // This callback balances the retain above and runs when the wrapped buffer is released.
        frame.release()
    }

    val libFrame = VideoFrame(
        buffer,
        frame.rotationDegrees,
        frame.timestampUs * 1000L
    )

    try {
        this.eglRenderer.onFrame(libFrame)
    } finally {
        // The finally block drops this function's reference even if onFrame throws.
        libFrame.release()
    }
}
