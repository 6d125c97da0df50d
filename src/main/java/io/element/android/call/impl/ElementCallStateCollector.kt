/*
 * Turns values emitted by call, session and audio-device flows into changes on
 * DefaultElementCallController. There is one collector per source, and classId picks its branch.
 * Most branches cast the value and copy it into one field of _state through update, which retries
 * on concurrent writes. A null state stays null, so values that arrive outside a call are dropped.
 * Branch 0 drives the proximity wake lock, branch 9 writes interruptionRecord, and every classId
 * above 14 passes the homeserver's online flag to the RTC client. A value of the wrong type makes
 * its cast throw ClassCastException.
 */
package io.element.android.call.impl

import io.element.android.appnav.room.joined.JoinedRoomFlowNodeOnBuilt2
import io.element.android.call.api.ElementCallRoomContext
import io.element.android.call.api.audio.CallAudioDevice
import io.element.android.call.api.rtc.MatrixRtcInterruptions
import io.element.android.call.api.rtc.MatrixRtcTile
import io.element.android.call.api.rtc.MatrixRtcTileRoster
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Applies the values of one observed flow to the controller; [classId] selects which flow it serves.
 */
class ElementCallStateCollector(
    private val controller: DefaultElementCallController,
    private val classId: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (classId) {
            0 -> {
                val allowed = value as Boolean
                val audioDeviceController = controller.audioDeviceController
                // The wake lock is re-evaluated only when the allowed flag actually changes, and
                // it uses the device that is selected at that moment.
                if (audioDeviceController.isProximityBlankingAllowed != allowed) {
                    audioDeviceController.isProximityBlankingAllowed = allowed
                    audioDeviceController.updateProximityWakeLock(audioDeviceController._selectedDevice.value)
                }
            }
            1 -> {
                // Room name, DM flag and members are set in a single copy, so the state never
                // shows them out of step.
                val context = value as ElementCallRoomContext
                controller.updateState {
                    copy(roomName = context.displayName, isDm = context.isDm, roomMembers = context.members.asImmutableMap())
                }
            }
            2 -> {
                val devices = value as List<CallAudioDevice>
                controller._state.update { it?.copy(audioDevices = devices.toImmutableList()) }
            }
            3 -> {
                val device = value as CallAudioDevice?
                controller._state.update { it?.copy(selectedAudioDevice = device) }
            }
            4 -> {
                // Any Number is accepted and truncated to Int.
                val attempt = (value as Number).toInt()
                controller._state.update { it?.copy(reconnectAttempt = attempt) }
            }
            5 -> {
                val enabled = value as Boolean
                controller._state.update { it?.copy(isCameraEnabled = enabled) }
            }
            6 -> {
                val sharing = value as Boolean
                controller._state.update { it?.copy(isScreenSharing = sharing) }
            }
            7 -> {
                val front = value as Boolean
                controller._state.update { it?.copy(isFrontCamera = front) }
            }
            8 -> {
                // A null roster is stored as MatrixRtcTileRoster.EMPTY, so this branch never
                // leaves the roster null.
                val roster = value as MatrixRtcTileRoster?
                controller._state.update { it?.copy(roster = roster ?: MatrixRtcTileRoster.EMPTY) }
            }
            // Unlike the branches that go through _state, this one writes interruptionRecord even
            // when there is no call state.
            9 -> controller.interruptionRecord.value = value as MatrixRtcInterruptions?
            10 -> {
                val tile = value as MatrixRtcTile?
                controller._state.update { it?.copy(ownTile = tile) }
            }
            11 -> {
                val levels = value as Map<*, *>
                controller._state.update { it?.copy(audioLevels = levels.asImmutableMap()) }
            }
            12 -> {
                val stats = value as Map<*, *>
                controller._state.update { it?.copy(receiveStats = stats.asImmutableMap()) }
            }
            13 -> {
                val muted = value as Boolean
                controller._state.update { it?.copy(isMicrophoneMuted = muted) }
            }
            14 -> {
                val enabled = value as Boolean
                controller._state.update { it?.copy(isAudioTestToneEnabled = enabled) }
            }
            else -> {
                // Covers every classId from 15 up.
                val online = value as Boolean
                Timber.i("NativeCall: client online=$online")
                val rtcClient = controller.rtcClient
                Timber.i("MatrixRTC: the host reports the homeserver " + if (online) "online" else "offline")
                // The work is launched on the client's session scope with its ffiDispatcher, so
                // emit returns without waiting for it.
                rtcClient.sessionCoroutineScope.launch(
                    rtcClient.ffiDispatcher,
                    block = JoinedRoomFlowNodeOnBuilt2(rtcClient, online),
                )
            }
        }
    }

    /**
     * Casts without checking key or value types. A mismatch shows up only when an entry is later
     * read as the wrong type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <K, V> Map<*, *>.asImmutableMap(): ImmutableMap<K, V> = (this as Map<K, V>).toImmutableMap()
}
