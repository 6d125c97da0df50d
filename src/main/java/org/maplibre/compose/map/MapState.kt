/*
 * Builds the per-map authorities in declaration order: the lifecycle from the runtime's
 * scheduling, the style authority over that lifecycle, the camera input authority over this state,
 * and the attachment authority that combines all three with the initial camera position. Camera
 * commands first take a programmatic mutation from the input authority and then act through the
 * attachment authority. animateCamera suspends until an attachment exists and rescales the
 * animation by the system animator duration scale. setCameraPosition runs synchronously on the
 * main thread and writes the intended camera state directly.
 */
package org.maplibre.compose.map

import androidx.compose.runtime.Composable

import kotlin.time.Duration

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext

import org.maplibre.compose.camera.CameraAnimation
import org.maplibre.compose.camera.CameraMoveReason
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.compose.camera.CameraUpdate
import org.maplibre.compose.camera.internal.CameraInputAuthority
import org.maplibre.compose.style.BaseStyle
import org.maplibre.compose.style.systemAnimatorDurationScaleState

/**
 * The framework class behind Compose map state objects.
 */
internal class MapState(
    mapContent: @Composable () -> Unit,
    initialCameraPosition: CameraPosition,
    internal val runtime: MapRuntime,
    initialBaseStyle: BaseStyle,
) {
    /** Root composable hosting the map content of this map instance. */
    internal val content: @Composable () -> Unit = { mapContent() }

    /** Physical scheduling evidence shared by all ownership planes of this map instance. */
    internal val lifecycle =
        MapLifecycleAuthority(
            this,
            runtime.physicalScope,
            runtime.mainDispatcher,
            runtime.mainThread,
        )

    /**
     * Kept private and built before attachmentAuthority, which takes it as an argument; Kotlin
     * initializes properties in declaration order, so this order is required.
     */
    private val styleAuthority =
        MapStyleAuthority(
            lifecycle,
            runtime,
            initialBaseStyle,
        )

    /** The single owner of visible style/runtime structure for this map instance. */
    val style: MapStyleState = styleAuthority.style

    /** The exclusive authority over sampled camera input and animation cancellation. */
    internal val gestureAuthority = CameraInputAuthority(this)

    /**
     * The Compose authority for camera state observed or commanded by this map instance.
     */
    internal val attachmentAuthority =
        MapAttachmentAuthority(
            lifecycle,
            gestureAuthority,
            styleAuthority,
            initialCameraPosition,
        )

    /**
     * Animates the camera.
     */
    suspend fun animateCamera(
        update: CameraUpdate,
        animation: CameraAnimation,
    ) {
        coroutineScope {
            // The mutation is taken before awaiting an attachment and is given this call's Job, so
            // the input authority has the coroutine it can cancel. The attachment authority later
            // receives the same mutation.
            val mutation = gestureAuthority.beginProgrammatic(currentCoroutineContext()[Job])
            val animatedAttachment = attachmentAuthority.awaitAttachment()

            // Durations follow the system animator duration scale.
            val scaledAnimation = run {
                val scale = systemAnimatorDurationScaleState.value
                // The scale is validated before any arithmetic, and 1 returns the animation
                // unchanged.
                requireScale(scale)
                when {
                    scale == 1f -> animation
                    // Ease durations are multiplied by the scale, so 300 ms at scale 2 becomes 600
                    // ms and at 0.5 becomes 150 ms.
                    animation is CameraAnimation.Ease ->
                        CameraAnimation.Ease(base = animation) {
                            duration = animation.duration.scaledBy(scale)
                        }
                    animation is CameraAnimation.Fly -> {
                        val duration = animation.duration
                        when {
                            // A Fly with no duration is timed by speed. Dividing by a scale of 0f
                            // would give an infinite speed, so a zero duration is set instead.
                            duration == null && scale == 0f ->
                                CameraAnimation.Fly(base = animation) { this.duration = Duration.ZERO }
                            // Dividing speed by the scale stretches time like the other branches:
                            // at scale 2 the speed halves, so the flight takes twice as long.
                            duration == null ->
                                CameraAnimation.Fly(base = animation) { speed = animation.speed / scale }
                            else ->
                                CameraAnimation.Fly(base = animation) {
                                    this.duration = duration.scaledBy(scale)
                                }
                        }
                    }
                    else -> animation
                }
            }

            animatedAttachment.animateCamera(mutation, update, scaledAnimation)
        }
    }

    /**
     * Reads attachmentAuthority.current and then returns None whatever it holds; isCameraMoving
     * does the same with false.
     */
    val cameraMoveReason: CameraMoveReason
        get() {
            attachmentAuthority.current
            return CameraMoveReason.None
        }

    val isCameraMoving: Boolean
        get() {
            attachmentAuthority.current
            return false
        }

    /** True if the map state is closed. */
    val isClosed: Boolean
        get() = attachmentAuthority.isClosing || lifecycle.closeRequested.get()

    /**
     * Must be called on the main thread. A close request throws, but only after the mutation has
     * been started.
     */
    fun setCameraPosition(value: CameraPosition) {
        with(attachmentAuthority) {
            lifecycle.requireMain()
            val mutation = gestureAuthority.beginProgrammatic()
            if (lifecycle.closeRequested.get()) error("The map state is closed")
            // If the mutation is no longer current, the write is dropped without error.
            if (!mutation.isCurrent()) return@with
            intendedCameraState.value = value
            // The counter goes up once per accepted write, so even two writes of an equal position
            // stay distinct.
            intendedTimestampNanos += 1
            current
        }
    }

    override fun toString(): String =
        formatToString(
            "MapState",
            Pair("closed", isClosed),
            Pair("cameraPosition", attachmentAuthority.cameraPositionState),
            Pair("style", style),
        )
}
