package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcAudioLevel
import io.element.android.call.api.rtc.MatrixRtcDetailWindow
import io.element.android.call.api.rtc.MatrixRtcInterruptions
import io.element.android.call.api.rtc.MatrixRtcLocalState
import io.element.android.call.api.rtc.MatrixRtcMemberId
import io.element.android.call.api.rtc.MatrixRtcReceiveStats
import io.element.android.call.api.rtc.MatrixRtcStreamKind
import io.element.android.call.api.rtc.MatrixRtcTile
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.MatrixRtcTileKind
import io.element.android.call.api.rtc.MatrixRtcTileRoster
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import io.element.android.call.api.rtc.MatrixRtcVideoConstraints
import io.element.android.call.api.rtc.MatrixRtcVideoFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.internal.CombineInternalLambda
import kotlinx.coroutines.launch
import org.gallarel.rtc.MediaSession
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The media side of a joined MatrixRTC call, as the controller sees it: the tile roster, this
 * device's state (camera, microphone, screen share), audio levels, receive stats and
 * interruptions, and what the stage asks for (composed tiles, detail window, video constraints).
 * The media engine feeds these flows; the local choices are applied here at once.
 */
class RustMatrixRtcMediaSession(
    /** The call's scope; the session's jobs run in it and end with it. */
    val callScope: CoroutineScope,
    /** This device's member id in the call. */
    val localMemberId: MatrixRtcMemberId,
    /** The video codec the session publishes with. */
    val videoCodec: MatrixRtcVideoCodec,
) {
    val _tiles = MutableStateFlow(MatrixRtcTileRoster.EMPTY)
    val tiles: StateFlow<MatrixRtcTileRoster> = _tiles.asStateFlow()

    val _localState = MutableStateFlow(MatrixRtcLocalState(tile = null, isScreenSharing = false))
    val localState: StateFlow<MatrixRtcLocalState> = _localState.asStateFlow()

    val _interruptions = MutableStateFlow(MatrixRtcInterruptions.NONE)
    val interruptions: StateFlow<MatrixRtcInterruptions> = _interruptions.asStateFlow()

    /** The audio level of each member, by member id. */
    val _audioLevels = MutableStateFlow<Map<MatrixRtcMemberId, MatrixRtcAudioLevel>>(emptyMap())
    val audioLevels: StateFlow<Map<MatrixRtcMemberId, MatrixRtcAudioLevel>> = _audioLevels.asStateFlow()

    /** Inbound stats per remote member. */
    val _receiveStats = MutableStateFlow<Map<MatrixRtcMemberId, MatrixRtcReceiveStats>>(emptyMap())
    val receiveStats: StateFlow<Map<MatrixRtcMemberId, MatrixRtcReceiveStats>> = _receiveStats.asStateFlow()

    val _isCameraEnabled = MutableStateFlow(false)
    val isCameraEnabled: StateFlow<Boolean> = _isCameraEnabled.asStateFlow()

    val _isFrontCamera = MutableStateFlow(true)
    val isFrontCamera: StateFlow<Boolean> = _isFrontCamera.asStateFlow()

    val _isScreenSharing = MutableStateFlow(false)
    val isScreenSharing: StateFlow<Boolean> = _isScreenSharing.asStateFlow()

    val _isMicrophoneMuted = MutableStateFlow(false)
    val isMicrophoneMuted: StateFlow<Boolean> = _isMicrophoneMuted.asStateFlow()

    val _isAudioTestToneEnabled = MutableStateFlow(false)
    val isAudioTestToneEnabled: StateFlow<Boolean> = _isAudioTestToneEnabled.asStateFlow()

    /** The local camera preview; a frame that finds no room is dropped. */
    val localVideoFrames = MutableSharedFlow<MatrixRtcVideoFrame>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** The tiles the stage composes; media is received only for these. */
    val composedTiles = MutableStateFlow<Set<MatrixRtcTileId>>(emptySet())

    /** The video size and visibility the stage asks of each member's streams. */
    val _videoConstraints = MutableStateFlow<Map<Pair<MatrixRtcMemberId, MatrixRtcStreamKind>, MatrixRtcVideoConstraints>>(emptyMap())
    val videoConstraints: SharedFlow<Map<Pair<MatrixRtcMemberId, MatrixRtcStreamKind>, MatrixRtcVideoConstraints>> = _videoConstraints.asSharedFlow()

    var detailWindow: MatrixRtcDetailWindow? = null
        private set

    /** The engine's media session, which the pumps read ([RustMatrixRtcMediaSessionPumpTiles]); set on joining. */
    lateinit var mediaSession: MediaSession

    /**
     * Reads the subscription that [open] gives, value by value through [next], into [update] until
     * it ends ([name] names it in the log).
     */
    suspend fun pump(name: String, open: () -> Any, next: suspend (Any) -> Any?, update: (Any) -> Unit) {
        val subscription = open()
        while (true) {
            update(next(subscription) ?: break)
        }
        Timber.d("MatrixRTC: $name ended")
    }

    val videoCapture = VideoCapture()
    val audioCapture = AudioCapture()

    /** The person tile of [memberId] in the current roster (this device's own tile included), if any. */
    fun tileOf(memberId: MatrixRtcMemberId): MatrixRtcTile? =
        _tiles.value.detail[MatrixRtcTileId(memberId, MatrixRtcTileKind.PERSON)]
            ?: _localState.value.tile?.takeIf { it.id.memberId == memberId }

    fun setCameraEnabled(enabled: Boolean) {
        Timber.i("MatrixRTC: camera enabled=$enabled")
        _isCameraEnabled.value = enabled
    }

    fun setMicrophoneMuted(muted: Boolean) {
        Timber.i("MatrixRTC: microphone muted=$muted")
        _isMicrophoneMuted.value = muted
    }

    fun setScreenSharing(enabled: Boolean) = setScreenShareEnabled(enabled, null)

    /** Starts or stops sharing the screen; [captureToken] is the user's consent to capture it. */
    fun setScreenShareEnabled(enabled: Boolean, captureToken: Any?) {
        if (enabled && captureToken == null) {
            Timber.w("MatrixRTC: screen share needs the user's capture consent")
            return
        }
        _isScreenSharing.value = enabled
        _localState.update { it.copy(isScreenSharing = enabled) }
        if (enabled) callScope.launch { RustMatrixRtcMediaSessionPumpTiles(this@RustMatrixRtcMediaSession, 6)() }
    }

    fun setVideoConstraints(memberId: MatrixRtcMemberId, kind: MatrixRtcStreamKind, constraints: MatrixRtcVideoConstraints) {
        _videoConstraints.update { it + ((memberId to kind) to constraints) }
    }

    fun setDetailWindow(window: MatrixRtcDetailWindow) {
        detailWindow = window
        // The engine is told the window (`CombineInternalLambda` 4: its range's ends and its tiles).
        callScope.launch { CombineInternalLambda(null, this@RustMatrixRtcMediaSession, window, window.range.last, 4, window.range.first)(null) }
    }

    /** The camera: which lens it uses. */
    inner class VideoCapture {
        /** Switches to the other lens and reports whether the front one is now in use. */
        fun switchCamera(onSwitched: (Boolean) -> Unit) {
            onSwitched(!_isFrontCamera.value)
        }
    }

    /** The microphone capture: [testTone] replaces the microphone by a test tone. */
    class AudioCapture {
        val testTone = AtomicBoolean(false)
    }
}
