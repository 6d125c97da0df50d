@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.call.impl

import coil3.ComponentRegistry
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import androidx.lifecycle.Lifecycle
import io.element.android.call.api.ElementCallData
import io.element.android.call.api.ElementCallPreferences
import io.element.android.call.api.ElementCallSnapshot
import io.element.android.call.api.ElementCallWindowRect
import io.element.android.call.api.rtc.MatrixRtcInterruptions
import io.element.android.call.api.rtc.MatrixRtcMemberId
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcReaction
import io.element.android.call.api.rtc.MatrixRtcCallEvent
import kotlin.time.Duration
import io.element.android.call.api.rtc.MatrixRtcStreamKind
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.MatrixRtcVideoConstraints
import io.element.android.call.impl.audio.DefaultCallSoundEffectRenderer
import io.element.android.call.api.rtc.MatrixRtcDetailWindow
import io.element.android.call.impl.rtc.RustMatrixRtcCall
import android.os.SystemClock
import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.Failed
import io.element.android.call.api.Other
import io.element.android.call.api.ElementCallInterruption
import io.element.android.call.api.rtc.MatrixRtcSignallingHealth
import io.element.android.call.api.rtc.MatrixRtcTileRoster
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.persistentSetOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CancellationException
import timber.log.Timber
import io.element.android.call.impl.rtc.RustMatrixRtcMediaSession
import io.element.android.call.impl.rtc.RustMatrixRtcMediaSessionPumpTiles
import io.element.android.call.ui.ElementCallReaction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

/**
 * Runs one native call: holds its state for the call screens, the media session ([call]) and the
 * MatrixRTC call ([rtcCall]) once joined, and the choices made before joining (camera, composed
 * tiles, detail window), which are applied to the media session when it starts.
 *
 * The coroutine bodies live in [DefaultElementCallControllerObserver] (by classId),
 * [SetCameraEnabledLambda], [StartObserversLambda], [StartObserversCollector] and
 * [ElementCallStateCollector]; this class starts them in [scope].
 */
class DefaultElementCallController(
    val callData: ElementCallData,
    val scope: CoroutineScope,
    val platform: ElementCallPlatform,
    val rtcClient: RustMatrixRtcClient,
    val audioDeviceController: CallAudioDeviceController,
    val lifecycleListener: ElementCallLifecycleListener,
    val soundEffectRenderer: DefaultCallSoundEffectRenderer?,
    val storedPreferences: ElementCallStoredPreferences,
    val options: ElementCallOptions,
    val reactionCatalogue: List<ElementCallReaction>,
) {
    /** The call state; null before the call starts and after it ends. */
    val _state = MutableStateFlow<ElementCallSnapshot?>(null)
    val state: StateFlow<ElementCallSnapshot?> = _state.asStateFlow()

    /** The stored call settings, as the settings sheets change them. */
    val preferences: StateFlow<ElementCallPreferences>
        get() = storedPreferences.cssRules.asStateFlow()

    val _isInPictureInPicture = MutableStateFlow(false)

    /** Where the tile shown in picture-in-picture sits on screen, kept while not in picture-in-picture. */
    val _pictureInPictureSource = MutableStateFlow<ElementCallWindowRect?>(null)

    /** The rect the call window takes while in picture-in-picture; null otherwise. */
    val pictureInPictureEntry: StateFlow<ElementCallWindowRect?> =
        combine(_isInPictureInPicture, _pictureInPictureSource) { isInPictureInPicture, source ->
            if (isInPictureInPicture) source else null
        }.stateIn(scope, SharingStarted.Eagerly, null)

    /** Reactions received, each emitted once after its delivery delay. */
    val _reactions = MutableSharedFlow<MatrixRtcReaction>(extraBufferCapacity = 64)
    val reactions: SharedFlow<MatrixRtcReaction> = _reactions.asSharedFlow()

    /** The latest interruptions reported by the media session, kept even while no state exists. */
    val interruptionRecord = MutableStateFlow<MatrixRtcInterruptions?>(null)

    /** The pending hold before new interruptions are shown; at most one runs. */
    var interruptionHoldJob: Job? = null

    /** One pulse job per speaking key, see [StartObserversCollector]. */
    val keySpells = mutableMapOf<String, Job>()

    /** The media session, once joined. */
    var call: RustMatrixRtcMediaSession? = null

    /** The MatrixRTC call, once joined. */
    var rtcCall: RustMatrixRtcCall? = null

    /** Whether the camera is turned on when joining; set before the call starts. */
    var joinsWithCamera: Boolean = !callData.isAudioCall
    var isCameraChosenByUser: Boolean = false
    var isUpFrontCameraAnswerPending: Boolean = false

    /** The tiles the stage composes, and the window of tiles it details; kept without a call too. */
    var composedTiles: Set<MatrixRtcTileId> = emptySet()
    var detailWindow: MatrixRtcDetailWindow? = null

    private var startJob: Job? = null

    /** Applies [block] to the current state; a null state stays null. */
    fun updateState(block: ElementCallSnapshot.() -> ElementCallSnapshot) {
        _state.update { it?.block() }
    }

    /**
     * Starts the call once per controller (later calls do nothing): the state appears at once,
     * the observers start, and the call is joined; a failed join shows as a failed connection.
     */
    fun start() {
        if (startJob != null) return
        _state.value = initialSnapshot()
        audioDeviceController.refresh()
        startJob = scope.launch {
            launch { DefaultElementCallControllerObserver(this@DefaultElementCallController, 0).invoke(this) }
            launch { DefaultElementCallControllerObserver(this@DefaultElementCallController, 4).invoke(this) }
            launch { DefaultElementCallControllerObserver(this@DefaultElementCallController, 5).invoke(this) }
            launch { DefaultElementCallControllerObserver(this@DefaultElementCallController, 6).invoke(this) }
            try {
                suspendCoroutineUninterceptedOrReturn<Any?> { runCall(callData, null, it) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w(e, "MatrixRTC: could not join the call")
                updateState { copy(connection = Failed(Other(e.message ?: e.toString(), isJoinFailure = true))) }
            }
        }
    }

    /**
     * Joins the call, starts its media session with the choices made so far and observes it in
     * [observerScope] (the call's job: the observers end with the call).
     */
    suspend fun connectMediaAndObserve(observerScope: CoroutineScope) {
        val joined = rtcClient.joinCall(callData.roomId)
        rtcCall = joined
        val session = RustMatrixRtcMediaSession(scope, joined.memberId, preferences.value.videoCodec)
        session.mediaSession = joined.mediaSession
        session.setCameraEnabled(joinsWithCamera)
        session.setMicrophoneMuted(_state.value?.isMicrophoneMuted == true)
        session.composedTiles.value = composedTiles
        detailWindow?.let(session::setDetailWindow)
        call = session
        updateState {
            copy(
                connection = ElementCallConnection.Connected,
                connectedAtElapsedMs = SystemClock.elapsedRealtime(),
                joiningFormat = preferences.value.membershipFormat,
            )
        }
        for (classId in 0..9) {
            observerScope.launch { StartObserversLambda(session, this@DefaultElementCallController, classId).invoke() }
        }
        // The engine's roster, local state and interruptions; the per-member state follows the roster.
        for (classId in intArrayOf(0, 2, 3, 4)) {
            observerScope.launch { RustMatrixRtcMediaSessionPumpTiles(session, classId)() }
        }
        observerScope.launch {
            joined.memberships.collect { members -> updateState { copy(memberCount = members.size) } }
        }
        observerScope.launch {
            joined.events.collect { event ->
                if (event is MatrixRtcCallEvent.Reaction) receiveReaction(event, observerScope)
            }
        }
        observerScope.launch {
            session.interruptions.map { interruptions ->
                interruptions.signalling to ElementCallInterruption.entries(interruptions.signalling, interruptions)
            }.collect(StartObserversCollector(this@DefaultElementCallController, this, 1))
        }
    }

    /**
     * The compiled form of [connectMediaAndObserve] that [ConnectMediaAndObserveContinuation]
     * resumes: a first call runs the join in [scope] with that continuation as its completion; the
     * continuation's resume (label with the sign bit set) hands back the join's result.
     */
    fun connectMediaAndObserve(
        scope: CoroutineScope?,
        call: RustMatrixRtcCall?,
        builder: ComponentRegistry.Builder?,
        session: RustMatrixRtcMediaSession?,
        continuation: Continuation<Any?>,
    ): Any? {
        (continuation as? ConnectMediaAndObserveContinuation)?.let {
            if (it.label < 0) {
                it.label -= Int.MIN_VALUE
                return (it.result as Result<*>).getOrThrow()
            }
        }
        val state = ConnectMediaAndObserveContinuation(this, continuation as ContinuationImpl)
        state.scope = scope
        return suspend { connectMediaAndObserve(scope!!) }.startCoroutineUninterceptedOrReturn(state)
    }

    /** Runs the call of [data]: joins it and observes it; returns once the call's observers have ended. */
    suspend fun runCall(data: ElementCallData) {
        check(data == callData) { "this controller runs the call of ${callData.roomId}" }
        coroutineScope {
            suspendCoroutineUninterceptedOrReturn<Any?> { connectMediaAndObserve(this, null, null, null, it) }
        }
    }

    /**
     * The compiled form of [runCall] that [RunCallContinuation] resumes: a first call runs the call
     * with that continuation as its completion; the continuation's resume (label with the sign bit
     * set) hands back the run's result.
     */
    fun runCall(data: ElementCallData?, builder: ComponentRegistry.Builder?, continuation: Continuation<Any?>): Any? {
        (continuation as? RunCallContinuation)?.let {
            if (it.label < 0) {
                it.label -= Int.MIN_VALUE
                return (it.result as Result<*>).getOrThrow()
            }
        }
        val state = RunCallContinuation(this, continuation as ContinuationImpl)
        state.data = data
        state.builder = builder
        state.codec = preferences.value.videoCodec
        return suspend { runCall(data!!) }.startCoroutineUninterceptedOrReturn(state)
    }

    private var nextReactionId = 0L

    /** Shows a member's reaction (see [ReceiveReactionLambda]), with its sound when the settings say so. */
    private fun receiveReaction(event: MatrixRtcCallEvent.Reaction, observerScope: CoroutineScope) {
        val userId = call?.tileOf(event.memberId)?.userId ?: event.memberId
        val reaction = MatrixRtcReaction(nextReactionId++, event.memberId, userId, event.emoji, Duration.ZERO)
        val playsSound = preferences.value.playsReactionSounds
        observerScope.launch { ReceiveReactionLambda(0L, playsSound, this@DefaultElementCallController, event, reaction).invoke(this) }
    }

    private fun initialSnapshot() = ElementCallSnapshot(
        callData = callData,
        connection = ElementCallConnection.RequestingPermission,
        roomName = null,
        isDm = false,
        roomMembers = persistentMapOf(),
        memberCount = 0,
        audioLevels = persistentMapOf(),
        receiveStats = persistentMapOf(),
        frameEncryption = persistentMapOf(),
        roster = MatrixRtcTileRoster.EMPTY,
        ownTile = null,
        isMicrophoneMuted = false,
        isAudioTestToneEnabled = false,
        audioDevices = audioDeviceController.devices.value.toImmutableList(),
        selectedAudioDevice = audioDeviceController.selectedDevice.value,
        isMicrophonePermissionGranted = false,
        isCameraEnabled = joinsWithCamera,
        isFrontCamera = true,
        isCameraSwitchAvailable = true,
        isCameraPermissionGranted = false,
        isScreenSharing = false,
        connectedAtElapsedMs = null,
        isMaximized = true,
        isTileStatsVisible = false,
        joiningFormat = null,
        handRequestFailure = null,
        signalling = MatrixRtcSignallingHealth.Reachable,
        interruptions = persistentListOf(),
        membersMissingKeys = persistentSetOf(),
    )

    fun setCameraEnabled(enabled: Boolean) {
        scope.launch(block = SetCameraEnabledLambda(this, enabled, 0))
    }

    fun setCameraPermissionGranted(granted: Boolean) {
        scope.launch(block = SetCameraEnabledLambda(this, granted, 1))
    }

    fun setMicrophoneMuted(muted: Boolean) {
        scope.launch(block = SetCameraEnabledLambda(this, muted, 2))
    }

    fun switchCamera() {
        scope.launch { DefaultElementCallControllerObserver(this@DefaultElementCallController, 7).invoke(this) }
    }

    fun setScreenSharing(enabled: Boolean) {
        val call = call ?: return
        scope.launch { call.setScreenSharing(enabled) }
    }

    fun setVideoConstraints(memberId: MatrixRtcMemberId, kind: MatrixRtcStreamKind, constraints: MatrixRtcVideoConstraints) {
        call?.setVideoConstraints(memberId, kind, constraints)
    }

    /** Stores the membership format used from the next join. */
    fun setMembershipFormat(format: MatrixRtcMembershipFormat) {
        storedPreferences.cssRules.update { it.copy(membershipFormat = format) }
    }

    /** Leaves the call at the user's request. */
    fun hangUp() {
        scope.launch { DefaultElementCallControllerObserver(this@DefaultElementCallController, 1).invoke(this) }
    }

    /** Leaves the call and clears its state; [byUser] tells a hang-up from an end the app decided. */
    suspend fun endCall(byUser: Boolean) {
        interruptionHoldJob?.cancel()
        interruptionHoldJob = null
        keySpells.values.forEach { it.cancel() }
        keySpells.clear()
        val rtcCall = rtcCall
        val session = call
        this.rtcCall = null
        call = null
        session?.let { RustMatrixRtcMediaSessionPumpTiles(it, 1)() }
        rtcCall?.leave(byUser)
        _state.value = null
        startJob?.cancel()
    }

    fun onPictureInPictureModeChanged(isInPictureInPicture: Boolean) {
        _isInPictureInPicture.value = isInPictureInPicture
    }

    /** A destroyed call activity is no longer in picture-in-picture. */
    fun onLifecycleEvent(event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            _isInPictureInPicture.value = false
        }
    }

    /**
     * While the stage is not mounted ([isInCallStage] false), only the tile picture-in-picture
     * would show ([tileId], none for a ringing callee) is composed; the controller keeps it without
     * a call too.
     */
    fun onUnmountedStage(isInCallStage: Boolean, tileId: MatrixRtcTileId?) {
        if (isInCallStage) return
        composedTiles = setOfNotNull(tileId)
        call?.composedTiles?.value = composedTiles
    }

    companion object {
        /** How long new interruptions must last before they are shown. */
        val INTERRUPTION_HOLD = 2.seconds
    }
}
