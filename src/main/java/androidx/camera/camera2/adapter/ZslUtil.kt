/*
 * Adapts camera-pipe metadata and graph state to CameraX types. It computes the input sizes usable
 * for private reprocessing and maps stop and error states of the graph to combined camera states.
 * It also translates pipe error codes, mirrors one deferred's outcome onto another and unwraps
 * CameraInfo. resolveErrorEvent depends on toCameraStateError for its error values; the other
 * functions are independent.
 */
@file:JvmName("ZslUtil")

package androidx.camera.camera2.adapter

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.util.Log
import android.util.Size

import androidx.camera.camera2.pipe.CameraError
import androidx.camera.camera2.pipe.CameraMetadata
import androidx.camera.camera2.pipe.CameraMetadata.Companion.supportsPrivateReprocessing
import androidx.camera.camera2.pipe.GraphState
import androidx.camera.camera2.pipe.compat.Camera2CameraMetadata
import androidx.camera.camera2.pipe.UnsafeWrapper
import androidx.camera.core.CameraState
import androidx.camera.core.CameraInfo
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.CameraInternal

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Shared fallback when no output formats are reported for a PRIVATE input.
 */
@JvmField
val EMPTY_INT_ARRAY: IntArray = intArrayOf()

/**
 * Requires Camera2CameraMetadata, or the cast throws. With physical cameras, the result is the
 * intersection of PRIVATE input sizes, for example {4000x3000, 1920x1080} and {1920x1080, 640x480}
 * give [1920x1080]. Any physical camera without private reprocessing, a stream map or JPEG output
 * yields an empty list.
 */
fun computeZslIntersectionSizes(metadata: CameraMetadata): List<Size> {
	val physicalIds = (metadata as Camera2CameraMetadata).physicalCameraIds
	if (physicalIds.isNotEmpty()) {
		var minimumCommonOutputSizes: MutableSet<Size>? = null

		for (physicalCameraId in physicalIds) {
			val physicalMetadata = metadata.awaitPhysicalMetadata(physicalCameraId)
			if (!physicalMetadata.supportsPrivateReprocessing) return emptyList()
			val configs = (physicalMetadata as Camera2CameraMetadata)
				.get(android.hardware.camera2.CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
			// no stream configuration map reported, immediately fail
				?: return emptyList()

			// Null input sizes become an empty set, which empties the intersection and makes the
			// check below return an empty list.
			val inputs = configs.getInputSizes(ImageFormat.PRIVATE) ?: emptyArray()
			val formats = configs.getValidOutputFormatsForInput(ImageFormat.PRIVATE) ?: EMPTY_INT_ARRAY
			if (!formats.contains(ImageFormat.JPEG)) return emptyList()

			val allInputSizes = inputs.toSet()
			// The first physical camera seeds the set; each later one narrows it with retainAll.
			if (minimumCommonOutputSizes == null) {
				minimumCommonOutputSizes = allInputSizes.toMutableSet()
			} else {
				minimumCommonOutputSizes.retainAll(allInputSizes)
			}

			// outputSizes should never be null here
			if (minimumCommonOutputSizes!!.isEmpty()) return emptyList()
		}

		// If we reach here, we know that all cameras support private reprocessing with JPEG output
		return minimumCommonOutputSizes?.toList() ?: emptyList()
	}
	else {
		// With no physical cameras, the logical camera's PRIVATE input sizes are returned with no
		// reprocessing or JPEG check.
		val logicalMetadata = metadata as Camera2CameraMetadata
		val configs = logicalMetadata
			.get(android.hardware.camera2.CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
		// no stream configuration map reported, immediately fail
		?: return emptyList()

		return configs.getInputSizes(ImageFormat.PRIVATE)?.toList() ?: emptyList()
	}
}

/**
 * Checks run in priority order, so a pending retry with an error gives PENDING_OPEN whatever the
 * graph state. If the retry flag is set but lastError is null, the graph state decides; for
 * example, Stopped gives CLOSED. Any other graph state yields null.
 */
internal fun handleStateStop(
	graphState3A: GraphState,
	willAttemptRetry: Boolean,
	lastError: CameraState.StateError?,
): CameraStateAdapter.CombinedCameraState? {
	if (willAttemptRetry && lastError != null) {
		return CameraStateAdapter.CombinedCameraState(
			CameraInternal.State.PENDING_OPEN, lastError)
	}

	if (graphState3A == GraphState.GraphStateStopping) {
		return CameraStateAdapter.CombinedCameraState(CameraInternal.State.CLOSING, lastError)
	}

	if (graphState3A == GraphState.GraphStateStopped) {
		return CameraStateAdapter.CombinedCameraState(CameraInternal.State.CLOSED, lastError)
	}

	return null
}

/**
 * invokeOnCompletion also fires on cancellation, where the cause is non-null, so the target
 * completes exceptionally with that cause. getCompleted is only reached when there is no cause,
 * meaning this deferred has already finished normally.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun Deferred<Unit>.propagateTo(deferred: CompletableDeferred<Unit>) {
	this.invokeOnCompletion { cause ->
		// Mirror the outcome of this deferred onto the target
		if (cause != null) {
			deferred.completeExceptionally(cause)
		} else {
			deferred.complete(this.getCompleted())
		}
	}
}

/**
 * Codes 1, 2, 4 and 6, or a pending retry, count as recoverable; anything else closes with the
 * mapped error. For example, code 9 with retry gives OPENING with error 3, code 9 without retry
 * gives CLOSING with error 4, and code 2 without retry gives PENDING_OPEN with error 1.
 */
internal fun resolveErrorEvent(
	stateError: GraphState.GraphStateError,
): CameraStateAdapter.CombinedCameraState {
	val cameraError = stateError.cameraError;
	val willAttemptRetry = stateError.willAttemptRetry;

	val isRecoverableIssue = willAttemptRetry || cameraError.value == 6 ||
		cameraError.value == 1 || cameraError.value ==
		2 || cameraError.value == 4
	if (!isRecoverableIssue) {
		return CameraStateAdapter.CombinedCameraState(
			CameraInternal.State.CLOSING,
			cameraError.toCameraStateError()
		)
	}
	return CameraStateAdapter.CombinedCameraState(
		state = if (willAttemptRetry) CameraInternal.State.OPENING else CameraInternal.State.PENDING_OPEN,
		error = if (willAttemptRetry &&
			!(cameraError.value == 6 ||
				cameraError.value == 1 ||
				cameraError.value == 2 ||
				cameraError.value == 4)) {
			CameraState.StateError.create(3)
		}
		else {
			cameraError.toCameraStateError()
		}
	)
}

// Maps a camera-pipe error code to the CameraState error code
internal fun CameraError.toCameraStateError(): CameraState.StateError? {
	var errorCode = 6
	when (this.value) {
		0 -> errorCode = 6
		1 -> errorCode = 2
		2 -> errorCode = 1
		3 -> errorCode = 5
		4 -> errorCode = 3
		5 -> errorCode = 6
		6 -> errorCode = 2
		7 -> errorCode = 6
		8 -> errorCode = 6
		9 -> errorCode = 4
		10 -> errorCode = 7
		11 -> errorCode = 6
		12 -> errorCode = 6
		13 -> errorCode = 6
		else -> {
			Log.e("ZslUtil", "Unexpected CameraError: ${this}")
			return null
		}
	}

	return CameraState.StateError.create(errorCode)
}

/**
 * The identity check stops recursion when an implementation points to itself. Anything that is
 * neither an UnsafeWrapper nor a wrapping CameraInfoInternal yields null.
 */
fun CameraInfo.unwrapAs(): Any? {
    if (this is UnsafeWrapper) return this.unwrapAs(CameraMetadata::class)
    if (this is CameraInfoInternal && this.implementation !== this)
        return this.implementation.unwrapAs()
    return null
}
