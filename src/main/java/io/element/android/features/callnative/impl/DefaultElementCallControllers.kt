package io.element.android.features.callnative.impl

import android.content.Context
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.call.api.ElementCallData
import io.element.android.call.impl.CallAudioDeviceController
import io.element.android.call.impl.DefaultElementCallController
import io.element.android.call.impl.audio.DefaultCallSoundEffectRenderer
import io.element.android.call.impl.DefaultElementCallPreferencesStore
import io.element.android.call.impl.ElementCallLifecycleListener
import io.element.android.call.impl.ElementCallOptions
import io.element.android.call.impl.ElementCallPlatform
import io.element.android.call.impl.ElementCallStack
import io.element.android.call.impl.ElementCallStoredPreferences
import io.element.android.call.impl.ElementCallStateCollector
import io.element.android.call.impl.RustMatrixRtcClient
import io.element.android.call.impl.rtc.RustMatrixRtcCallSpecialInlinedMap1
import io.element.android.call.ui.ElementCallReaction
import io.element.android.features.call.impl.utils.CallState
import io.element.android.features.call.api.CallData
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.features.call.impl.utils.DefaultCurrentCallService
import io.element.android.features.callnative.impl.analytics.ElementXCallAnalytics
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.impl.rtc.DefaultMatrixRtcBackendFactory
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.gallarel.rtc.MatrixBackend
import org.gallarel.rtc.RtcRoom

/**
 * The native calls of every session: at most one call runs on the device; starting it builds the
 * session's call stack (MatrixRTC client over the session's client, and the call's controller),
 * and the stack goes away when the call ends; the active call manager and the current call
 * service (when given) know the running call. [newBackend] gives the call engine's backend over a
 * session's client, living in the call's scope.
 */
class DefaultElementCallControllers(
    private val context: Context,
    private val matrixClientsProvider: MatrixSessionCache,
    private val dispatchers: CoroutineDispatchers,
    private val activeCallManager: DefaultActiveCallManager,
    private val appForegroundStateService: DefaultAppForegroundStateService,
    private val currentCallService: DefaultCurrentCallService? = null,
    private val newBackend: (RustMatrixClient, CoroutineScope) -> MatrixBackend,
) {
    /**
     * The form the graph's shared factory builds (class id 1): the session cache as the client
     * provider, the MatrixRTC backend factory (its dispatchers and backends), the current call
     * service told of the running call; the preferences store and the call analytics are not
     * read.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        context: Context,
        matrixClientsProvider: MatrixClientProvider,
        rtcBackendFactory: DefaultMatrixRtcBackendFactory,
        currentCallService: DefaultCurrentCallService,
        activeCallManager: DefaultActiveCallManager,
        appForegroundStateService: DefaultAppForegroundStateService,
        appPreferencesStore: DefaultAppPreferencesStore,
        analytics: ElementXCallAnalytics,
    ) : this(
        context,
        matrixClientsProvider as MatrixSessionCache,
        rtcBackendFactory.dispatchers,
        activeCallManager,
        appForegroundStateService,
        currentCallService,
        { client, scope -> rtcBackendFactory.create(client, scope) },
    )

    private val _stacks = MutableStateFlow<Map<SessionId, ElementCallStack>>(emptyMap())

    /** The call stack of each session that has a call. */
    val stacks: StateFlow<Map<SessionId, ElementCallStack>> = _stacks.asStateFlow()

    /** The controller of the call running on this device; null when none runs. */
    fun withRunningCall(): DefaultElementCallController? =
        _stacks.value.values.firstOrNull { it.controller.state.value != null }?.controller

    /**
     * Starts the call of [callData] in [sessionId], or returns the running call when it is that
     * call; null while another call runs or when the session has no client.
     */
    fun startCall(sessionId: SessionId, callData: ElementCallData): DefaultElementCallController? {
        withRunningCall()?.let { running ->
            return running.takeIf { _stacks.value[sessionId]?.controller === running && running.callData == callData }
        }
        val client = matrixClientsProvider.getOrNull(sessionId) ?: return null
        val scope = CoroutineScope(SupervisorJob() + dispatchers.io)
        val rtcClient = RustMatrixRtcClient(newBackend(client, scope), scope, dispatchers.io)
        val storedPreferences = ElementCallStoredPreferences(
            DefaultElementCallPreferencesStore(context.getSharedPreferences("element_call_preferences", Context.MODE_PRIVATE)),
        )
        val controller = DefaultElementCallController(
            callData = callData,
            scope = scope,
            platform = ElementCallPlatform(context),
            rtcClient = rtcClient,
            audioDeviceController = CallAudioDeviceController(context),
            lifecycleListener = object : ElementCallLifecycleListener {
                override val isAppInForeground = appForegroundStateService.isInForeground
            },
            // The call's sounds play at the volume the user chose last.
            soundEffectRenderer = DefaultCallSoundEffectRenderer(context, storedPreferences.cssRules.value.soundEffectsVolume),
            storedPreferences = storedPreferences,
            options = ElementCallOptions(),
            reactionCatalogue = REACTIONS,
        )
        _stacks.update { it + (sessionId to ElementCallStack(rtcClient, controller)) }
        val activeCall = CallData(sessionId, RoomId(callData.roomId))
        controller.start()
        scope.launch {
            val room = client.getJoinedRoom(RoomId(callData.roomId)) ?: return@launch
            launch { ElementXRoomContextProvider(room).roomContext().collect(ElementCallStateCollector(controller, 1)) }
            // A direct call ends once its peer has left it.
            if (room.info().isDm) DirectCallPeerLeftGuard().guard(controller)
        }
        activeCallManager.joinedCall(activeCall)
        currentCallService?.onCallStarted(activeCall)
        scope.launch {
            // The stack goes away once the call has ended.
            controller.state.first { it == null }
            _stacks.update { stacks -> stacks.filterValues { it.controller !== controller } }
            activeCallManager.onCallEnded(activeCall)
            currentCallService?.onCallEnded(activeCall)
            scope.cancel()
        }
        return controller
    }

    /**
     * Stops the ring of [ringing] once the caller has left the call: after someone else was in it,
     * no one but this user is ([DirectCallPeerLeftGuardWatchMap] 1).
     */
    suspend fun watchRing(ringing: CallState.Ringing, activeCallManager: DefaultActiveCallManager) {
        val client = matrixClientsProvider.getOrNull(ringing.callData.sessionId) ?: return
        val ownUserId = client.sessionId.value
        coroutineScope {
            val backendScope = CoroutineScope(coroutineContext + SupervisorJob(coroutineContext[Job]))
            val room = RtcRoom(newBackend(client, backendScope), ringing.callData.roomId.value)
            val memberships = RustMatrixRtcCallSpecialInlinedMap1(room.participantsFlow())
                .dropWhile { members -> members.none { it.userId != ownUserId } }
            try {
                @Suppress("UNCHECKED_CAST")
                DirectCallPeerLeftGuardWatchMap(memberships as Flow<Any?>, activeCallManager, ringing, client, 1).first { it == true }
            } finally {
                room.close()
                backendScope.cancel()
            }
        }
    }

    companion object {
        /** The reactions a native call offers: one for each reaction sound, which its name picks. */
        val REACTIONS = listOf(
            ElementCallReaction("party", "🎉"),
            ElementCallReaction("clap", "👏"),
            ElementCallReaction("wave", "👋"),
            ElementCallReaction("lightbulb", "💡"),
            ElementCallReaction("rock", "🤘"),
            ElementCallReaction("bell", "🔔"),
            ElementCallReaction("baduntss", "🥁"),
            ElementCallReaction("crickets", "🦗"),
            ElementCallReaction("dog", "🐶"),
            ElementCallReaction("cat", "🐱"),
            ElementCallReaction("deer", "🦌"),
        )
    }
}
