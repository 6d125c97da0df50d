/*
 * Runs one of several unrelated suspend tasks chosen by an integer tag. Each task casts the stored
 * target to the type its block expects and unpacks the stored Long into the value it needs. Float
 * pairs are packed with x in the high 32 bits and y in the low 32 bits. Delays store the count
 * shifted left by one, with the low bit choosing milliseconds (1) or nanoseconds (0). The caller
 * must pair each tag with a target of the matching type, or the cast throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package me.saket.telephoto.flick

import android.util.Log
import androidx.camera.camera2.pipe.CameraController
import androidx.camera.camera2.pipe.compat.Camera2CameraController
import androidx.compose.animation.core.SnapSpec
import androidx.compose.foundation.text.input.internal.selection.TextFieldMagnifierNodeImpl28
import androidx.compose.foundation.text.selection.MagnifierSpringSpec
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewHolder
import com.wireguard.crypto.Curve25519Merged as Curve25519
import io.element.android.features.lockscreen.api.LockScreenLockState
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnController
import kotlin.coroutines.resumeWithException
import kotlin.math.abs
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import me.saket.telephoto.zoomable.OverzoomEffect
import me.saket.telephoto.zoomable.RealZoomableState
import me.saket.telephoto.zoomable.ZoomableNode
import me.saket.telephoto.zoomable.internal.HardwareShortcutsNode
import me.saket.telephoto.zoomable.internal.ViewportCoordinateSpace
import me.saket.telephoto.zoomable.spatial.SpatialOffset

/**
 * [velocity] holds the packed value that each block works with: a [Velocity], an [Offset],
 * a [DpOffset], the raw value of a [kotlin.time.Duration] or a plain [Long].
 */
internal class FlickToDismissLambda(
  private val classId: Int,
  private val velocity: Long,
  private val target: Any,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Tags 0 to 9 each have their own block, and any other tag falls through to the dp pan at the
    // end.
    when (classId) {
      0 -> {
        val dragToDismissState = target as RealFlickToDismissState
        // For example, 0x3F800000_40000000 unpacks to Velocity(1f, 2f).
        val flickVelocity = Velocity(Float.fromBits((velocity shr 32).toInt()), Float.fromBits(velocity.toInt()))
        when (val gestureState = dragToDismissState.gestureState) {
          is FlickToDismissState.GestureState.Dragging -> {
            // A fast enough vertical fling dismisses the content even if it wasn't dragged far enough.
            val verticalVelocityThreshold =
              dragToDismissState.contentSize.height * dragToDismissState.dismissThresholdRatio * 10f
            // With a content height of 1000 and a ratio of 0.2, the threshold is 2000, so a
            // vertical velocity of -2500 dismisses even when willDismissOnRelease is false.
            val shouldDismiss = gestureState.willDismissOnRelease ||
              abs(flickVelocity.y) >= verticalVelocityThreshold
            if (shouldDismiss) {
              dragToDismissState.animateDismissal(flickVelocity)
            } else {
              dragToDismissState.animateReset()
            }
          }
          else -> {
            // Any state other than Dragging only resets, whatever the velocity.
            dragToDismissState.animateReset()
          }
        }
      }
      1 -> {
        // A stored 2001 shifts to 1000 with the low bit set, so this waits 1000 ms, while a stored
        // 2000 would wait 1000 ns.
        delay(
          (velocity shr 1).toDuration(
            if ((velocity and 1L) == 0L) DurationUnit.NANOSECONDS else DurationUnit.MILLISECONDS,
          ),
        )
        val camera2CameraController = target as Camera2CameraController
        // Holding the controller lock joins the state check and the restart into one step, so no
        // other code synchronized on the same lock can change the state between them.
        synchronized(camera2CameraController.lock) {
          if (!camera2CameraController.isClosed() &&
            camera2CameraController.controllerState != CameraController.ControllerState.ERROR &&
            camera2CameraController.controllerState != CameraController.ControllerState.DISCONNECTED
          ) {
            Log.d("CXCP", "Restarting $camera2CameraController...")
            camera2CameraController.surfaceTracker.registerAllSurfaces()
            camera2CameraController.stopLocked()
            camera2CameraController.startLocked()
          }
        }
      }
      2 -> {
        val animatable = (target as TextFieldMagnifierNodeImpl28).animatable
        // This uses the same packing as tag 0, read as the Offset target of the magnifier spring.
        val newPosition = Offset(Float.fromBits((velocity shr 32).toInt()), Float.fromBits(velocity.toInt()))
        animatable.animateTo(newPosition, MagnifierSpringSpec)
      }
      3 -> {
        val long = velocity
        // The two delays add up to exactly the stored millisecond count. Only then is the waiting
        // pointer awaiter, if there is one, failed with a timeout exception that carries that
        // count.
        delay(long - 8L)
        delay(8L)
        (target as SuspendingPointerInputModifierNodeImpl.PointerEventHandlerCoroutine<*>).pointerAwaiter?.resumeWithException(
          PointerEventTimeoutCancellationException(long),
        )
      }
      4 -> {
        // The velocity is offered to nested-scroll parents before the fling, and the consumed part
        // that the dispatcher returns is dropped.
        val nestedScrollDispatcher = (target as AndroidViewHolder).dispatcher
        nestedScrollDispatcher.dispatchPreFling(
          Velocity(Float.fromBits((velocity shr 32).toInt()), Float.fromBits(velocity.toInt())),
        )
      }
      5 -> {
        val service = target as DefaultLockScreenService
        // first() suspends until the flow emits and then reads only that one value, so a PIN added
        // afterwards does not trigger this lock.
        val hasPinCode = service.pinCodeManager.hasPinCode().first()
        if (hasPinCode) {
          delay(
            (velocity shr 1).toDuration(
              if ((velocity and 1L) == 0L) DurationUnit.NANOSECONDS else DurationUnit.MILLISECONDS,
            ),
          )
          // The lock is applied only after the delay. Without a PIN, the service's lock state is
          // left untouched.
          service._lockState.value = LockScreenLockState.Locked
        }
      }
      6 -> {
        val state = target as MutableLongState
        // The stored Long is an end time in milliseconds, compared against a state that each pass
        // sets to System.currentTimeMillis(). The loop exits once the state reaches that time.
        while (state.longValue < velocity) {
          // This wakes at the next whole second. At 12_345 it waits 655 ms, and at an exact
          // boundary such as 12_000 it waits a full 1000 ms.
          val timeToNextSecond = 1000 - state.longValue % 1000
          delay(timeToNextSecond)
          state.longValue = System.currentTimeMillis()
        }
      }
      7 -> {
        val outputCallback = target as Curve25519
        val durationMs = velocity
        outputCallback.runPollingLoop(durationMs)
      }
      8 -> {
        val tuBodyVpnController = target as DefaultTuBodyVpnController
        tuBodyVpnController.monitor(velocity)
      }
      9 -> {
        val unlimitedOverzoom = OverzoomEffect.NoLimits
        val node = target as ZoomableNode
        val state = node.state
        // Inside the zoom limits the release velocity continues as a fling. Outside them, feedback
        // plays and the zoom settles.
        val overzoomBoundaryState = state.overzoomBoundaryState()
        if (overzoomBoundaryState is RealZoomableState.OverzoomBoundaryState.WithinBounds) {
          // Density comes from the node's layout node, so the node must be attached when this
          // runs.
          state.fling(
            Velocity(Float.fromBits((velocity shr 32).toInt()), Float.fromBits(velocity.toInt())),
            node.requireLayoutNode().density,
          )
        } else {
          // Limited and unlimited overzoom get different haptic feedback.
          val hapticFeedbackType = when (overzoomBoundaryState) {
            RealZoomableState.OverzoomBoundaryState.OverZoomed ->
              if (node.state.zoomSpec.maximum.overzoomEffect != unlimitedOverzoom) 17 else 13
            RealZoomableState.OverzoomBoundaryState.UnderZoomed ->
              if (node.state.zoomSpec.minimum.overzoomEffect != unlimitedOverzoom) 17 else 13
            RealZoomableState.OverzoomBoundaryState.WithinBounds ->
              error("will no longer be needed in a future kotlin release")
          }
          // The haptic feedback instance is read from the node's composition locals at the moment
          // this block runs.
          node.currentValueOf(LocalHapticFeedback).performHapticFeedback(HapticFeedbackType(hapticFeedbackType))
          state.animateSettlingOfZoomOnGestureEnd()
        }
      }
      else -> {
        val node = target as HardwareShortcutsNode
        val density = node.requireLayoutNode().density
        // Here the packed floats are dp values. At density 2, DpOffset(10.dp, -4.dp) becomes
        // Offset(20f, -8f) in pixels.
        val dpOffset = DpOffset(Float.fromBits((velocity shr 32).toInt()).dp, Float.fromBits(velocity.toInt()).dp)
        val offset = with(density) { Offset(dpOffset.x.toPx(), dpOffset.y.toPx()) }
        // SnapSpec(0) applies the pan at once, with no animation delay.
        node.state.panBy(
          SpatialOffset(offset, ViewportCoordinateSpace),
          SnapSpec(0),
        )
      }
    }
  }

}
