/*
 * Drives the web call screen. present() fetches the call widget once, starts its driver and joins
 * the call, then pipes messages both ways between the driver and the WebView interceptor while
 * watching them for hangup, close and encryption failure. Every way out of the call goes through
 * the companion's present$endCall. Its closed flag lets it act only once per set of state holders,
 * and it clears the active call, closes the driver and closes the navigator. A Failed encryption
 * status from either messages or screen events ends the call.
 */
package io.element.android.features.call.impl.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import dev.zacsweers.metro.Provider
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.call.api.CallData
import io.element.android.features.call.impl.data.WidgetMessage
import io.element.android.features.call.impl.utils.CallE2eeMonitor
import io.element.android.features.call.impl.utils.CallE2eeStatus
import io.element.android.features.call.impl.utils.CallSecurityError
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.features.call.impl.utils.DefaultCallWidgetProvider
import io.element.android.features.call.impl.utils.WebViewWidgetMessageInterceptor
import io.element.android.features.call.impl.utils.WidgetMessageSerializer
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.widget.RustWidgetDriver
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/**
 * Runs the web call of [callData]: gets the call widget, relays the widget messages between the
 * call page and the widget driver, follows the call's end-to-end encryption and ends the call on
 * hangup, on the page's close, or on a security failure.
 */
class CallScreenPresenter(
    val callData: CallData,
    private val navigator: CallScreenNavigator,
    private val callWidgetProvider: DefaultCallWidgetProvider,
    val matrixClientsProvider: MatrixSessionCache,
    private val activeCallManager: DefaultActiveCallManager,
    val appForegroundStateService: DefaultAppForegroundStateService,
    private val appCoroutineScope: CoroutineScope,
    val widgetMessageSerializer: WidgetMessageSerializer,
    private val languageTag: String? = null,
) : Presenter<CallScreenState> {
    /** Builds a presenter for a call from the graph's providers. */
    fun interface Factory {
        fun create(callData: CallData, navigator: CallScreenNavigator): CallScreenPresenter

        /**
         * Each provider is cast to its typed dependency without a check, so a provider at the
         * wrong position fails with a ClassCastException in create. Only the language tag uses a
         * safe cast and may end up null.
         */
        class Impl(private val delegateFactory: MetroFactory) : Factory {
            constructor(delegateFactory: CallScreenPresenterMetroFactory) : this(MetroFactory(delegateFactory))

            override fun create(callData: CallData, navigator: CallScreenNavigator): CallScreenPresenter = CallScreenPresenter(
                callData = callData,
                navigator = navigator,
                callWidgetProvider = delegateFactory.callWidgetProvider.invoke() as DefaultCallWidgetProvider,
                matrixClientsProvider = delegateFactory.matrixClientsProvider.invoke() as MatrixSessionCache,
                activeCallManager = delegateFactory.activeCallManager.invoke() as DefaultActiveCallManager,
                appForegroundStateService = delegateFactory.appForegroundStateService.invoke() as DefaultAppForegroundStateService,
                appCoroutineScope = delegateFactory.appCoroutineScope.invoke() as CoroutineScope,
                widgetMessageSerializer = delegateFactory.widgetMessageSerializer.invoke() as WidgetMessageSerializer,
                languageTag = delegateFactory.languageTagProvider.invoke() as? String,
            )
        }
    }

    /**
     * The graph's providers of a call screen presenter, in the graph's order. The graph builds this
     * same factory class with the eleven providers of the pending-notifications worker as well
     * (context, push history, network monitor, notifiable event resolver, sync on notifiable event,
     * notification result processor, analytics, clock, fetch-push foreground service manager, SDK
     * level, pending-notifications coordinator), which the worker's factory reads by position.
     */
    class MetroFactory(
        val callWidgetProvider: Provider<*>,
        val userAgentProvider: Provider<*>,
        val clock: Provider<*>,
        val dispatchers: Provider<*>,
        val matrixClientsProvider: Provider<*>,
        val screenTracker: Provider<*>,
        val activeCallManager: Provider<*>,
        val languageTagProvider: Provider<*>,
        val appForegroundStateService: Provider<*>,
        val appCoroutineScope: Provider<*>,
        val widgetMessageSerializer: Provider<*>,
    ) {
        constructor(factory: CallScreenPresenterMetroFactory) : this(
            factory.callWidgetProvider,
            factory.userAgentProvider,
            factory.clock,
            factory.dispatchers,
            factory.matrixClientsProvider,
            factory.screenTracker,
            factory.activeCallManager,
            factory.languageTagProvider,
            factory.appForegroundStateService,
            factory.appCoroutineScope,
            factory.widgetMessageSerializer,
        )
    }

    /**
     * Per-screen state lives in remembered holders. The Any?-typed holders are shared with the
     * companion's end-of-call functions, which cast them back to Boolean or RustWidgetDriver.
     */
    @Composable
    override fun present(): CallScreenState {
        val coroutineScope = rememberCoroutineScope()
        val callWidgetDriver = remember { mutableStateOf<Any?>(null) }
        val messageInterceptor = remember { mutableStateOf<Any?>(null) }
        val url = remember { mutableStateOf<String?>(null) }
        val closed = remember { mutableStateOf<Any?>(false) }
        val isEnding = remember { mutableStateOf<Any?>(false) }
        // This flag keeps the call manager's onCallEnded to a single call per screen.
        val clearedActiveCall = remember { mutableStateOf<Any?>(false) }
        val isWidgetLoaded = remember { mutableStateOf(false) }
        // Holds the request id of the hangup sent to the page; only a reply carrying this id ends
        // the call after a user hangup.
        val requestedHangup = remember { mutableStateOf<String?>(null) }
        val e2eeMonitor = remember { CallE2eeMonitor() }
        // A copy of the monitor's status, refreshed after each change the presenter makes to the
        // monitor, so the returned state follows it.
        val e2eeStatus = remember { mutableStateOf(e2eeMonitor.status) }

        // Runs once per screen. On success it stores the driver, starts it on the app scope, marks
        // the call as joined and publishes the URL. On failure it only closes the screen and does
        // not go through present$endCall.
        LaunchedEffect(Unit) {
            callWidgetProvider.getWidget(callData.sessionId, callData.roomId, CLIENT_ID, languageTag, null)
                .onSuccess { widget ->
                    callWidgetDriver.value = widget.driver
                    // The driver is started on the app-wide scope rather than the composition's;
                    // present$endCall later calls close() on it.
                    widget.driver.run(appCoroutineScope)
                    activeCallManager.joinedCall(callData)
                    url.value = widget.url
                }
                .onFailure { navigator.close() }
        }
        // The in-call flag is set only when the session's client is cached. The disposal object
        // gets 0 when no client was found and 1 after the flag was set.
        DisposableEffect(Unit) {
            if (matrixClientsProvider.getOrNull(callData.sessionId) == null) {
                CallScreenSyncStateDisposable(this@CallScreenPresenter, 0)
            } else {
                appForegroundStateService.updateIsInCallState(true)
                CallScreenSyncStateDisposable(this@CallScreenPresenter, 1)
            }
        }
        // Leaving composition ends the call with web-view errors ignored. If another path ended
        // the call earlier, the closed flag makes this a no-op.
        DisposableEffect(Unit) {
            onDispose {
                // Leaving the screen ends the call.
                `present$endCall`(callWidgetDriver, this@CallScreenPresenter, closed, isEnding, clearedActiveCall, true)
            }
        }
        // The driver's messages go to the page once both exist.
        val driver by callWidgetDriver
        val interceptor by messageInterceptor
        // Restarts whenever the driver or interceptor holder changes and does nothing until both
        // are set. Both collectors run in this effect's scope, so a restart cancels them.
        LaunchedEffect(driver, interceptor) {
            val currentDriver = driver as RustWidgetDriver? ?: return@LaunchedEffect
            val currentInterceptor = interceptor as WebViewWidgetMessageInterceptor? ?: return@LaunchedEffect
            currentDriver.incomingMessages.onEach(currentInterceptor::sendMessage).launchIn(this)
            currentInterceptor.interceptedMessages.onEach { message ->
                val widgetId = currentDriver.id
                val parsed = parseMessage(message)
                // Only hangup or close messages of this call's widget get special handling.
                // Anything else, or a message for another widget id, falls through to the
                // encryption check and the relay.
                if (parsed != null && parsed.widgetId == widgetId &&
                    (parsed.action == WidgetMessage.Action.HangUp || parsed.action == WidgetMessage.Action.Close)
                ) {
                    // A hangup or close request from the page is answered here with an empty
                    // response object and ends the call; the request itself is never passed to the
                    // driver.
                    if (parsed.direction == WidgetMessage.Direction.FromWidget && parsed.response == null) {
                        // The page gets no answer to its close from anyone else.
                        currentInterceptor.sendMessage(widgetMessageSerializer.serialize(parsed.copy(response = JsonObject(emptyMap()))))
                        `present$endCall`(callWidgetDriver, this@CallScreenPresenter, closed, isEnding, clearedActiveCall, false)
                        return@onEach
                    }
                    // The reply to sendHangupMessage is matched by request id. A reply with any
                    // other id is tracked and relayed like a normal message.
                    if (parsed.response != null && parsed.requestId == requestedHangup.value) {
                        `present$endCall`(callWidgetDriver, this@CallScreenPresenter, closed, isEnding, clearedActiveCall, false)
                        return@onEach
                    }
                }
                // Once the call has ended, messages from the page are dropped without being
                // tracked or relayed.
                if (closed.value as Boolean) return@onEach
                trackEncryption(e2eeMonitor, message)
                e2eeStatus.value = e2eeMonitor.status
                if (e2eeStatus.value is CallE2eeStatus.Failed) {
                    // The message that caused the failure is not relayed, and the call stops.
                    `present$endCall`(callWidgetDriver, this@CallScreenPresenter, closed, isEnding, clearedActiveCall, true)
                    return@onEach
                }
                currentDriver.send(message)
                // A content_loaded request from the page also sets the loaded flag, which Hangup
                // needs before it can ask the page to hang up.
                if (parsed?.direction == WidgetMessage.Direction.FromWidget && parsed.action == WidgetMessage.Action.ContentLoaded) {
                    isWidgetLoaded.value = true
                }
            }.launchIn(this)
        }

        fun handleEvent(event: CallScreenEvent) {
            when (event) {
                // Asking the page needs a driver id, a message channel and a loaded page. If any
                // of them is missing, for example before content_loaded, the call ends at once
                // with ignoreWebViewError false.
                CallScreenEvent.Hangup -> {
                    val widgetId = (callWidgetDriver.value as RustWidgetDriver?)?.id
                    val currentInterceptor = messageInterceptor.value as WebViewWidgetMessageInterceptor?
                    if (widgetId != null && currentInterceptor != null && isWidgetLoaded.value) {
                        // The call ends when the page answers the hangup.
                        requestedHangup.value = sendHangupMessage(widgetId, currentInterceptor)
                    } else {
                        `present$endCall`(callWidgetDriver, this, closed, isEnding, clearedActiveCall, false)
                    }
                }
                is CallScreenEvent.SetupMessageChannels -> messageInterceptor.value = event.widgetMessageInterceptor
                is CallScreenEvent.UpdateUrl -> url.value = event.url
                // Either this event or the page's content_loaded message sets the flag, and
                // nothing resets it.
                CallScreenEvent.OnWebViewLoaded -> isWidgetLoaded.value = true
                CallScreenEvent.OnWidgetFatalError -> {
                    // The call is ended in a coroutine of the composition scope, with web-view
                    // errors ignored.
                    coroutineScope.launch {
                        `present$endCall`(callWidgetDriver, this@CallScreenPresenter, closed, isEnding, clearedActiveCall, true)
                    }
                }
                is CallScreenEvent.OnE2eeSupportChecked -> if (!event.isSupported) {
                    // A page that cannot encrypt its media cannot hold this call.
                    if (e2eeMonitor.failure == null) e2eeMonitor.failure = CallSecurityError.FramesNotEncrypted
                    // A failure cause recorded earlier is kept, but the status is refreshed and
                    // the call ends in either case.
                    e2eeStatus.value = e2eeMonitor.status
                    `present$endCall`(callWidgetDriver, this, closed, isEnding, clearedActiveCall, true)
                }
                is CallScreenEvent.OnFrameSnapshot -> {
                    // A null snapshot is passed to the monitor as well; the call ends only if the
                    // resulting status is Failed.
                    e2eeMonitor.onFrameSnapshot(event.snapshot)
                    e2eeStatus.value = e2eeMonitor.status
                    if (e2eeStatus.value is CallE2eeStatus.Failed) {
                        `present$endCall`(callWidgetDriver, this, closed, isEnding, clearedActiveCall, true)
                    }
                }
            }
        }

        // URL, status and load flag are read from the holders, so any change to them recomposes
        // and yields a new state.
        return CallScreenState(
            url = url.value,
            e2eeStatus = e2eeStatus.value,
            isWidgetLoaded = isWidgetLoaded.value,
            eventSink = ::handleEvent,
        )
    }

    /** The message as a widget API message the call screen acts on; null for any other message. */
    fun parseMessage(message: String): WidgetMessage? = widgetMessageSerializer.deserialize(message).getOrNull()

    /**
     * Whether [message] is the widget of [widgetDriverId] removing this device's call membership:
     * an empty call member state event, or an update of a delayed leave event of [callLeaveEventIds].
     */
    fun isCallLeaveRequest(message: WidgetMessage, widgetDriverId: String?, callLeaveEventIds: Set<String>): Boolean {
        // Only requests can match: a message of another widget, one sent to the page, or a reply
        // returns false. A null widgetDriverId matches nothing because widgetId is never null.
        if (message.widgetId != widgetDriverId || message.direction != WidgetMessage.Direction.FromWidget || message.response != null) {
            return false
        }
        val data = message.data as? JsonObject ?: return false
        // When a delay_id is present, it decides on its own, whatever the action or type. For
        // example, delay_id d1 with the set {d1} returns true, and with an empty set returns
        // false.
        val delayId = (data["delay_id"] as? JsonPrimitive)?.contentOrNull
        if (delayId != null) return delayId in callLeaveEventIds
        // Without a delay_id, the message must be a send_event of a call member type with a
        // state_key present; a JSON null counts as present. Its content must be missing, not an
        // object, or empty: content {} gives true, content {"a":1} gives false.
        val type = (data["type"] as? JsonPrimitive)?.contentOrNull
        return message.action == WidgetMessage.Action.SendEvent && type in CALL_MEMBER_TYPES &&
            data["state_key"] != null && (data["content"] as? JsonObject).isNullOrEmpty()
    }

    /** Asks the page of [widgetId] to hang up; returns the request id its answer will carry. */
    fun sendHangupMessage(widgetId: String, interceptor: WebViewWidgetMessageInterceptor): String {
        val requestId = "widgetapi-" + System.currentTimeMillis()
        // This is a ToWidget request with empty data and no response. handleEvent stores the
        // returned id so that the page's reply can be recognised.
        val message = WidgetMessage(
            direction = WidgetMessage.Direction.ToWidget,
            widgetId = widgetId,
            requestId = requestId,
            action = WidgetMessage.Action.HangUp,
            data = JsonObject(emptyMap()),
        )
        interceptor.sendMessage(widgetMessageSerializer.serialize(message))
        return requestId
    }

    /** Follows the page's join and its sending of call keys: keys sent in clear fail the call. */
    private fun trackEncryption(e2eeMonitor: CallE2eeMonitor, message: String) {
        // Tracking takes two passes. The typed parse catches content_loaded, while the join and
        // to-device actions are read from the raw JSON, because Action has no entries for them.
        val parsed = parseMessage(message)
        if (parsed != null && parsed.direction == WidgetMessage.Direction.FromWidget && parsed.action == WidgetMessage.Action.ContentLoaded) {
            e2eeMonitor.joined = true
        }
        // Text that is not a JSON object is ignored. Only page requests, with api fromWidget and
        // no response, are examined.
        val json = runCatching { kotlinx.serialization.json.Json.parseToJsonElement(message) as? JsonObject }.getOrNull() ?: return
        if ((json["api"] as? JsonPrimitive)?.contentOrNull != "fromWidget" || json["response"] != null) return
        when ((json["action"] as? JsonPrimitive)?.contentOrNull) {
            "io.element.join" -> e2eeMonitor.joined = true
            "send_to_device" -> {
                val data = json["data"] as? JsonObject ?: return
                // Only to-device messages whose type starts with the encryption keys prefix count;
                // other messages leave the monitor untouched.
                val type = (data["type"] as? JsonPrimitive)?.contentOrNull ?: return
                if (!type.startsWith("io.element.call.encryption_keys")) return
                // Only an explicit boolean true counts as encrypted. False, a missing flag or a
                // non-boolean value records KeysSentInClear, unless an earlier failure is already
                // set.
                if ((data["encrypted"] as? JsonPrimitive)?.booleanOrNull == true) {
                    e2eeMonitor.keysSentEncrypted = true
                } else if (e2eeMonitor.failure == null) {
                    e2eeMonitor.failure = CallSecurityError.KeysSentInClear
                }
            }
        }
    }

    companion object {
        private const val CLIENT_ID = "ua.tubody.messenger"
        private val CALL_MEMBER_TYPES = setOf("org.gallarel.msc3401.call.member", "org.matrix.msc3401.call.member")

        /** Tells the call manager, once, that this device left the call. */
        fun `present$clearActiveCall`(presenter: CallScreenPresenter, clearedActiveCall: MutableState<Any?>) {
            // The flag is checked and set before notifying, so a repeated call does nothing, for
            // example the one from onDispose after a hangup.
            if (clearedActiveCall.value as Boolean) return
            clearedActiveCall.value = true
            presenter.activeCallManager.onCallEnded(presenter.callData)
        }

        /** Ends the call once: stops the driver and closes the screen. */
        fun `present$endCall`(
            callWidgetDriver: MutableState<Any?>,
            presenter: CallScreenPresenter,
            closed: MutableState<Any?>,
            isEnding: MutableState<Any?>,
            clearedActiveCall: MutableState<Any?>,
            ignoreWebViewError: Boolean,
        ) {
            // closed is set before anything else, so every later call returns here, including the
            // one from onDispose. The steps then run in order: flag the end, tell the call
            // manager, close the driver, drop it, close the screen.
            if (closed.value as Boolean) return
            closed.value = true
            isEnding.value = true
            `present$clearActiveCall`(presenter, clearedActiveCall)
            (callWidgetDriver.value as RustWidgetDriver?)?.close()
            // Clearing the holder changes the relay effect's key. The effect restarts, which
            // cancels both collectors, and then exits at once because the driver is null.
            callWidgetDriver.value = null
            presenter.navigator.close()
        }
    }
}
