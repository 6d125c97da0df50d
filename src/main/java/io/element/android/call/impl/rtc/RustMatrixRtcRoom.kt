/*
 * Adapts a Rust RTC room to MatrixRtcRoom: joinCall creates a native call on the FFI dispatcher,
 * wraps it in RustMatrixRtcCall and launches its media feed and message handling in a new scope.
 * One mutex orders joins against shutdown, which sets a one-way flag, takes the stored call, then
 * destroys and closes the native room and closes the call. A join after shutdown returns a failed
 * Result instead of throwing.
 */
package io.element.android.call.impl.rtc

import android.content.Context
import io.element.android.call.api.ElementCallDispatchers
import io.element.android.call.api.rtc.MatrixRtcCall
import io.element.android.call.api.rtc.MatrixRtcCallKind
import io.element.android.call.api.rtc.MatrixRtcJoinException
import io.element.android.call.api.rtc.`MatrixRtcJoinException$NoLiveKitTransport`
import io.element.android.call.api.rtc.`MatrixRtcJoinException$Refused`
import io.element.android.call.api.rtc.`MatrixRtcJoinException$SlotClosed`
import io.element.android.call.api.rtc.`MatrixRtcJoinException$TimedOut`
import io.element.android.call.api.rtc.`MatrixRtcJoinException$TokenEndpointUnsupported`
import io.element.android.libraries.core.coroutine.childScope
import io.element.android.call.api.rtc.MatrixRtcRoom
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.gallarel.rtc.FfiJoinSessionParams
import org.gallarel.rtc.MatrixRtcFfiException
import org.gallarel.rtc.RtcCall
import org.gallarel.rtc.RtcRoom
import timber.log.Timber

/**
 * [MatrixRtcRoom] backed by the Rust [RtcRoom].
 */
class RustMatrixRtcRoom(
    private val rtcRoom: RtcRoom,
    private val roomId: String,
    private val dispatchers: ElementCallDispatchers,
    private val ffiDispatcher: CoroutineDispatcher,
    private val context: Context,
    private val sessionCoroutineScope: CoroutineScope,
) : MatrixRtcRoom {

    /**
     * Serializes joinCall and shutdown so the shutdown flag and the stored call change under one
     * lock.
     */
    private val mutex = Mutex()

    /**
     * One-way flag: once set, each later joinCall fails its check and each later shutdown returns
     * at once.
     */
    private var isShutdown = false
    /**
     * Most recently joined call, which shutdown takes and closes.
     */
    private var call: RustMatrixRtcCall? = null

    /**
     * Errors raised inside the lock, including the IllegalStateException from the shutdown check,
     * become Result.failure. Cancellation is rethrown so the caller's coroutine still cancels.
     */
    override suspend fun joinCall(kind: MatrixRtcCallKind): Result<MatrixRtcCall> = try {
        Result.success(
            mutex.withLock {
                check(!isShutdown) { "Room $roomId is shut down" }
                val rtcCall = withContext(ffiDispatcher) {
                    rtcCall(rtcRoom = rtcRoom, kind = kind.toFfi(), callId = null)
                }
                Timber.d("MatrixRTC: joined $roomId/${rtcCall.slotId()}, member id ${rtcCall.memberId()}, ${kind.describe()}")
                val callCoroutineScope = sessionCoroutineScope.childScope(dispatchers.io, "MatrixRtcCall-$roomId")
                val call = RustMatrixRtcCall(rtcCall, roomId, callCoroutineScope, dispatchers, ffiDispatcher, context).also {
                    this.call = it
                }
                callCoroutineScope.launch { call.startMediaFeed() }
                // Incoming messages are handled for as long as the call scope lives, and the
                // lambda passed in hangs up this call.
                callCoroutineScope.launch { call.incomingMessageFlow.collectAndHandleMessages { call.hangUp() } }
                call
            }
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    /** Joins the call through the FFI, mapping its typed errors to [MatrixRtcJoinException]. */
    private suspend fun joinCallTyped(params: FfiJoinSessionParams): RtcCall = try {
        // Only the listed FFI join errors are mapped. Any other exception passes through
        // unchanged.
        rtcRoom.joinCall(params)
    } catch (e: MatrixRtcFfiException.JoinTimedOut) {
        throw `MatrixRtcJoinException$TimedOut`("the join timed out")
    } catch (e: MatrixRtcFfiException.JoinRefused) {
        throw `MatrixRtcJoinException$Refused`(e.errcode, e.reason)
    } catch (e: MatrixRtcFfiException.NoLiveKitTransport) {
        throw `MatrixRtcJoinException$NoLiveKitTransport`("no LiveKit transport of type ${e.transportType}")
    } catch (e: MatrixRtcFfiException.TokenEndpointUnsupported) {
        throw `MatrixRtcJoinException$TokenEndpointUnsupported`("the homeserver has no MSC4195 token endpoint")
    } catch (e: MatrixRtcFfiException.SlotClosed) {
        throw `MatrixRtcJoinException$SlotClosed`("the call's slot is closed")
    }

    suspend fun shutdown() {
        val callToClose = mutex.withLock {
            // Returning from inside withLock still releases the mutex.
            if (isShutdown) return
            isShutdown = true
            // Clears the field while locked, so this call is closed only once, outside the lock.
            call.also { call = null }
        }
        // Native teardown runs after the lock is released. A join waiting on the mutex then fails
        // on the flag instead of waiting for destroy.
        withContext(ffiDispatcher) {
            rtcRoom.destroy()
        }
        callToClose?.close()
        rtcRoom.close()
        Timber.i("MatrixRTC: $roomId shut down")
    }

    /**
     * Builds log text only. A null notify or ring prints none, and a null lifetimeMs prints
     * default. For example, a Direct kind with lifetimeMs 30000 gives "direct, ring <intent> for
     * 30000 ms".
     */
    private fun MatrixRtcCallKind.describe(): String = when (this) {
        is MatrixRtcCallKind.Group ->
            "group, notify ${notify?.intent ?: "none"}"
        is MatrixRtcCallKind.Direct ->
            "direct, ring ${ring?.let { "${it.intent} for ${it.lifetimeMs ?: "default"} ms" } ?: "none"}"
    }
}
