/*
 * Implements the RTC call engine's MatrixBackend on top of a logged-in SDK Client. Each outgoing
 * request goes through send, which logs it, runs it on the IO dispatcher and turns any failure
 * into an FfiBackendException. Call-membership state writes pass through the shared
 * CallMembershipDepartures instance, and call keys are filtered by keyGuard before any to-device
 * send. Subscriptions bridge SDK callbacks into buffered flows collected in sessionScope and are
 * returned as JobSubscription handles, so cancelling the handle cancels the collecting job. The
 * LiveKit token is fetched by a direct HTTP POST rather than through the SDK.
 */
package io.element.android.libraries.matrix.impl.rtc

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.gallarel.rtc.BackendSubscription
import org.gallarel.rtc.FfiBackendException
import org.gallarel.rtc.FfiLiveKitTokenRequest
import org.gallarel.rtc.FfiOpenIdToken
import org.gallarel.rtc.FfiRoomSubjects
import org.gallarel.rtc.FfiTimelineEvent
import org.gallarel.rtc.FfiToDeviceMessageIn
import org.gallarel.rtc.FfiToDeviceDelivery
import org.gallarel.rtc.FfiToDeviceRecipient
import org.gallarel.rtc.MatrixBackend
import org.gallarel.rtc.RoomSink
import org.gallarel.rtc.ToDeviceSink
import org.gallarel.rustcomponents.sdk.Client
import org.gallarel.rustcomponents.sdk.ClientException
import org.gallarel.rustcomponents.sdk.DelayedEventUpdateAction
import org.gallarel.rustcomponents.sdk.ErrorKind
import org.gallarel.rustcomponents.sdk.OpenIdToken
import org.gallarel.rustcomponents.sdk.RequestConfigOverride
import org.gallarel.rustcomponents.sdk.RawRoomEvent
import org.gallarel.rustcomponents.sdk.Room
import org.gallarel.rustcomponents.sdk.RoomEvent
import org.gallarel.rustcomponents.sdk.RtcTransport
import timber.log.Timber
import uniffi.matrix_sdk_base.EncryptionState
import java.net.HttpURLConnection
import java.net.URL

/**
 * [MatrixBackend] over a logged-in [Client].
 */
class SdkMatrixBackend(
    private val client: Client,
    private val sessionScope: CoroutineScope,
    private val dispatchers: CoroutineDispatchers,
    private val keyGuard: CallKeyRecipientGuard,
) : MatrixBackend {

    /**
     * Read once at construction, so ownUserId and ownDeviceId return these cached values without
     * calling the client again.
     */
    private val userId = client.userId()
    private val deviceId = client.deviceId()

    // Requests fail fast instead of being retried by the SDK.
    private val noRetry = RequestConfigOverride(0u, null)

    /**
     * Fetches a fresh OpenID token inside the send block, so a token failure is mapped and logged
     * like any other failure of this call.
     */
    override suspend fun livekitToken(request: FfiLiveKitTokenRequest) =
        send("livekitToken(${request.url})") {
            requestLivekitToken(
                url = request.url,
                openidToken = client.requestOpenidToken(),
                roomId = request.roomId,
                deviceId = deviceId,
            )
        }

    /**
     * Copies the SDK token field by field into the FFI type; no request is made beyond
     * requestOpenidToken.
     */
    override suspend fun openidToken(): FfiOpenIdToken = send("openidToken") {
        val token = client.requestOpenidToken()
        FfiOpenIdToken(token.accessToken, token.tokenType, token.matrixServerName, token.expiresInSeconds)
    }

    /**
     * A null transport list becomes an empty one, so this returns "[]" rather than failing when
     * nothing is discovered.
     */
    override suspend fun rtcTransports(): String = send("rtcTransports") {
        client.discoverRtcTransports().orEmpty().map { transport ->
            when (transport) {
                is RtcTransport.LiveKit -> liveKitJsonObject("m.livekit", transport.url, transport.serviceUrl)
                is RtcTransport.LegacyLiveKit -> liveKitJsonObject("livekit", transport.url, transport.serviceUrl)
                is RtcTransport.Custom -> {
                    // Unparseable or non-object transport data is treated as empty.
                    val parsed = try {
                        // A parseable non-object such as an array also yields null here through
                        // the safe cast.
                        json.parseToJsonElement(transport.data) as? JsonObject
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so it still reaches send's own cancellation
                        // handling instead of being swallowed as bad data.
                        throw e
                    } catch (e: Exception) {
                        null
                    }
                    val data: Map<String, JsonElement> = parsed ?: emptyMap()
                    // The added "type" key replaces any "type" already in the data: data
                    // {"x":1,"type":"a"} with transportType "foo" gives {"x":1,"type":"foo"}.
                    JsonObject(data + ("type" to JsonPrimitive(transport.transportType)))
                }
            }
        }.let { JsonArray(it).toString() }
    }

    /**
     * The log label lists only recipient user ids, so several devices of one user appear as
     * repeated ids.
     */
    override suspend fun sendToDeviceMessage(
        recipients: List<FfiToDeviceRecipient>,
        eventType: String,
        contentJson: String,
    ) = send("sendToDeviceMessage($eventType to [${recipients.joinToString { it.userId }}])") {
        sendToDeviceMessagesRaw(eventType, contentJson, recipients)
    }

    override suspend fun sendStateEvent(
        roomId: String,
        eventType: String,
        stateKey: String,
        contentJson: String,
    ): String {
        // Only the two call-member types in CALL_MEMBER_STATE_TYPES take the departures path;
        // every other state type is sent immediately.
        if (eventType !in CALL_MEMBER_STATE_TYPES) {
            return sendStateEventNow(roomId, eventType, stateKey, contentJson)
        }
        // Call-membership state is routed through [departures].
        val departure = contentJson.isDeparture()
        // Both branches hand departures the same immediate-send lambda; they differ only in
        // whether the departures object is told the content leaves the call.
        return if (departure) {
            departures.depart(roomId, stateKey) { sendStateEventNow(roomId, eventType, stateKey, contentJson) }
        } else {
            departures.membership(roomId, stateKey) { sendStateEventNow(roomId, eventType, stateKey, contentJson) }
        }
    }

    override suspend fun sendRoomEvent(
        roomId: String,
        eventType: String,
        contentJson: String,
    ): String {
        // Call keys are never sent as room events.
        val isKeyType = eventType in CallKeyRecipientGuard.CALL_KEY_TYPES ||
            eventType.startsWith("io.element.call.encryption_keys")
        // The refusal is thrown before send is entered, so it skips send's logging and wrapping
        // and reaches the caller exactly as constructed here.
        if (isKeyType) {
            Timber.w("MatrixRTC backend: refused to send call keys ($eventType) as a room event")
            throw FfiBackendException.Failed(
                null,
                null,
                null,
                true,
                "Refused by ExampleApp: the recipient's cryptographic identity is not trusted",
            )
        }
        // The room handle is closed by use after the send, whether the send succeeds or throws.
        return send("sendRoomEvent($eventType)") {
            room(roomId).use { it.sendRaw(eventType, contentJson, noRetry) }
        }
    }

    /**
     * Only delayId is passed to the client; roomId is not used by this call.
     */
    override suspend fun cancelDelayedEvent(roomId: String, delayId: String) {
        send("cancelDelayedEvent") {
            client.updateDelayedEvent(delayId, DelayedEventUpdateAction.CANCEL, noRetry)
        }
    }

    // Relations are not queried; no related events are reported.
    override suspend fun relations(
        roomId: String,
        eventId: String,
        relationType: String,
        eventType: String,
    ): List<FfiTimelineEvent> = emptyList()

    /**
     * Like cancelDelayedEvent, this ignores roomId and acts on the delay id alone.
     */
    override suspend fun restartDelayedEvent(roomId: String, delayId: String) {
        send("restartDelayedEvent") {
            client.updateDelayedEvent(delayId, DelayedEventUpdateAction.RESTART, noRetry)
        }
    }

    override suspend fun redactEvent(
        roomId: String,
        eventId: String,
        reason: String,
    ) {
        send("redactEvent") {
            room(roomId).use { it.redact(eventId, reason) }
        }
    }

    /**
     * The returned subscription cancels the delivery job; cancelling it closes the callbackFlow,
     * whose awaitClose then cancels the SDK observation.
     */
    override fun subscribeToDevice(
        eventTypes: List<String>,
        sink: ToDeviceSink,
    ): BackendSubscription {
        val label = "to-device $eventTypes"
        val flow = callbackFlow<FfiToDeviceMessageIn> {
            // trySend does not suspend on the SDK's callback thread, and the unlimited buffer
            // below means it is not refused for lack of capacity while the sink is slow.
            val subscription = client.observeToDeviceEvents(eventTypes) { message -> trySend(message) }
            awaitClose { subscription.cancel() }
        }.buffer(Channel.UNLIMITED).flowOn(dispatchers.io)
        // Messages reach the sink one at a time in arrival order, on the IO dispatcher.
        val job = deliver(sessionScope, label, flow, sink::onToDeviceMessage)
        return JobSubscription(job)
    }

    override fun subscribeRoom(
        roomId: String,
        subjects: FfiRoomSubjects,
        sink: RoomSink,
    ): BackendSubscription {
        // Looked up before launching, so an unknown or unjoined room throws from subscribeRoom
        // itself instead of failing inside the job.
        val room = room(roomId)
        val stateTypes = subjects.stateEventTypes
        val eventTypes = subjects.timelineEventTypes
        Timber.i("MatrixRTC: subscribing $roomId to state $stateTypes, timeline $eventTypes")
        // The room handle is shared with the job and released only by the completion handler
        // below, not by use.
        val job = sessionScope.launch {
            val raw = room.observeRoomEvents(
                stateEventTypes = stateTypes,
                eventTypes = eventTypes,
            )
            // Each SDK batch becomes one flow element, so one onEvents call carries exactly one
            // SDK batch.
            val flow = callbackFlow {
                val subscription = raw.subscribe { batch ->
                    // Mapped and sent on the SDK's thread, so the batches keep their order.
                    val mapped = batch.map { event ->
                        when (event) {
                            is RoomEvent.Timeline -> Either.Left(event.event.toTimelineItem())
                            is RoomEvent.State -> Either.Right(
                                StateItem(
                                    eventId = event.event.eventId,
                                    sender = event.event.sender,
                                    eventType = event.event.eventType,
                                    stateKey = event.event.stateKey,
                                    contentJson = event.event.content.raw,
                                ),
                            )
                        }
                    }
                    // The result of trySend is not checked; with the unlimited buffer, capacity
                    // alone never rejects a batch.
                    trySend(mapped)
                }
                awaitClose { subscription.unsubscribe() }
            }.buffer(Channel.UNLIMITED).flowOn(dispatchers.io)

            // Each batch is split into its Left entries as timeline items and its Right entries as
            // state items; each list keeps the batch's relative order, but the interleaving
            // between the two kinds is lost.
            flow.collect { batch ->
                sink.onEvents(
                    timelineItems = batch.mapNotNull { it.left },
                    stateItems = batch.mapNotNull { it.right },
                )
            }
        }
        // Runs on any completion, whether cancelled, failed or finished, so the room is destroyed
        // exactly once per subscription.
        job.invokeOnCompletion { onRoomSubscriptionEnded(room) }
        return JobSubscription(job)
    }

    /**
     * Sticky sends use noRetry like the other writes, so rate limits surface as a failure carrying
     * the retry delay rather than being retried here.
     */
    override suspend fun sendStickyEvent(
        roomId: String,
        eventType: String,
        contentJson: String,
        stickyDurationMs: ULong,
    ) = send("sendStickyEvent($eventType)") {
        room(roomId).use { it.sendStickyRaw(eventType, contentJson, stickyDurationMs, noRetry) }
    }

    /**
     * Returns the delay id that cancelDelayedEvent and restartDelayedEvent later take.
     */
    override suspend fun sendDelayedStateEvent(
        roomId: String,
        eventType: String,
        stateKey: String,
        contentJson: String,
        delayMs: ULong,
    ) = send("sendDelayedStateEvent($eventType)") {
        sendDelayedStateEventRaw(
            roomId = roomId,
            eventType = eventType,
            stateKey = stateKey,
            contentJson = contentJson,
            delayMs = delayMs,
        )
    }

    /**
     * Note the SDK argument order: delayMs comes before stickyDurationMs, the reverse of this
     * method's parameters.
     */
    override suspend fun sendDelayedStickyEvent(
        roomId: String,
        eventType: String,
        contentJson: String,
        stickyDurationMs: ULong,
        delayMs: ULong,
    ) = send("sendDelayedStickyEvent($eventType)") {
        room(roomId).use {
            it.sendStickyDelayedEvent(
                eventType,
                contentJson,
                delayMs,
                stickyDurationMs,
                noRetry,
            )
        }
    }

    override fun ownUserId(): String = userId

    override fun ownDeviceId(): String = deviceId

    /**
     * Declared after the methods but still initialized in the constructor, so it exists before any
     * send can run.
     */
    private val departures = CallMembershipDepartures(sessionScope)

    private suspend fun sendStateEventNow(
        roomId: String,
        eventType: String,
        stateKey: String,
        contentJson: String,
    ): String = send("sendStateEvent($eventType)") {
        // Membership sends arriving from departures are checked again here, since
        // sendStateEventNow itself decides on encryption.
        room(roomId).use { room ->
            // Call membership (other than leaving) is only published in encrypted rooms.
            if (eventType in CALL_MEMBER_STATE_TYPES && !contentJson.isDeparture()) {
                // Departures skip this check, so a user can always leave a call even in an
                // unencrypted room.
                if (room.roomInfo().encryptionState != EncryptionState.ENCRYPTED) {
                    throw FfiBackendException.Failed(
                        null,
                        null,
                        null,
                        true,
                        "ExampleApp calls require an encrypted room.",
                    )
                }
            }
            // The encryption check and the send use the same room handle, which use closes
            // afterwards.
            room.sendStateEventRaw(eventType, stateKey, contentJson, noRetry)
        }
    }

    /**
     * Marked with true in the fourth argument, unlike the generic failures that send builds.
     */
    private fun room(roomId: String): Room = client.getRoom(roomId)
        ?: throw FfiBackendException.Failed(
            null,
            null,
            null,
            true,
            "Not a joined room: $roomId",
        )

    /**
     * Runs [block] on the IO dispatcher and maps any failure to an [FfiBackendException].
     */
    private suspend fun <T> send(label: String, block: suspend () -> T): T {
        // Logs the label before the block runs, so every attempt appears in the log even if it
        // later fails.
        Timber.i("MatrixRTC backend: $label")
        try {
            // Every block runs on the IO dispatcher, so callers may call these methods from any
            // context.
            return withContext(dispatchers.io) { block() }
        } catch (e: CancellationException) {
            // Cancellation must not become a backend failure; rethrowing keeps structured
            // cancellation of the caller's coroutine intact.
            throw e
        } catch (e: Throwable) {
            Timber.w(e, "MatrixRTC backend: $label failed")
            // FfiBackendExceptions pass through unchanged; a Matrix API error keeps its code and
            // message and, for LimitExceeded, its retryAfterMs; anything else becomes a failure
            // with its message or, if that is null, its class name.
            throw when (e) {
                is FfiBackendException -> e
                is ClientException.MatrixApi -> FfiBackendException.Failed(
                    e.code,
                    null,
                    (e.kind as? ErrorKind.LimitExceeded)?.retryAfterMs,
                    false,
                    e.msg,
                )
                else -> FfiBackendException.Failed(
                    null,
                    null,
                    null,
                    false,
                    e.message ?: e.javaClass.simpleName,
                )
            }
        }
    }

    /**
     * Forwards every element of [flow] to [forward], in order, on the IO dispatcher.
     */
    private fun <T> deliver(
        scope: CoroutineScope,
        label: String,
        flow: Flow<T>,
        forward: (T) -> Unit,
    ): Job {
        // Launching in the given scope ties delivery to the session: cancelling sessionScope stops
        // every to-device subscription.
        return scope.launch(dispatchers.io) {
            Timber.d("MatrixRTC: delivering $label")
            flow.collect { message -> forward(message) }
        }
    }

    /**
     * Asks the LiveKit token service at [url] for a token to join the SFU of [roomId] as this
     * device, proving the user with [openidToken]; returns the service's JSON answer (the SFU url
     * and its token).
     */
    private fun requestLivekitToken(url: String, openidToken: OpenIdToken, roomId: String, deviceId: String): String {
        // The body carries the room id, the full OpenID token with expiry as a number, and this
        // device's id.
        val body = JsonObject(
            mapOf(
                "room" to JsonPrimitive(roomId),
                "openid_token" to JsonObject(
                    mapOf(
                        "access_token" to JsonPrimitive(openidToken.accessToken),
                        "token_type" to JsonPrimitive(openidToken.tokenType),
                        "matrix_server_name" to JsonPrimitive(openidToken.matrixServerName),
                        "expires_in" to JsonPrimitive(openidToken.expiresInSeconds.toLong()),
                    ),
                ),
                "device_id" to JsonPrimitive(deviceId),
            ),
        ).toString()
        val connection = URL(url.trimEnd('/') + "/sfu/get").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            // Both timeouts are 10 seconds, bounding connecting and reading separately.
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
            // Reading responseCode sends the request and waits for the status line.
            val code = connection.responseCode
            // Error bodies are read from errorStream; if that stream is null, the answer becomes
            // an empty string.
            val answer = (if (code in 200..299) connection.inputStream else connection.errorStream)
                ?.bufferedReader()?.use { it.readText() }.orEmpty()
            // Any status outside 2xx fails; a 404 gives status 404 and true in the fourth
            // argument, while a 503 gives false there.
            if (code !in 200..299) {
                throw FfiBackendException.Failed(null, code.toUShort(), null, code in 400..499, "LiveKit token request failed: HTTP $code $answer")
            }
            return answer
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Sends a to-device message to [recipients]. Call keys only go to the recipients that
     * [keyGuard] allows; the refused ones are reported as failed deliveries.
     */
    private suspend fun sendToDeviceMessagesRaw(
        eventType: String,
        contentJson: String,
        recipients: List<FfiToDeviceRecipient>,
    ): List<FfiToDeviceDelivery> {
        // Only call-key event types are filtered; all other types go to every recipient unchanged.
        if (eventType !in CallKeyRecipientGuard.CALL_KEY_TYPES) {
            return client.sendToDevice(eventType, contentJson, recipients)
        }
        // The guard's decision splits recipients into allowed and refused lists.
        val decision = keyGuard.decide(recipients)
        // The SDK is not called when nothing is allowed, so sending keys only to refused
        // recipients makes no request at all.
        val sent = if (decision.allowed.isEmpty()) emptyList() else client.sendToDevice(eventType, contentJson, decision.allowed)
        // With three recipients of which the guard refuses one, the result holds the SDK's
        // deliveries for two plus one refused entry naming that device.
        return sent + decision.refused.map { FfiToDeviceDelivery(it.userId, it.deviceId, "Refused: the recipient's identity is not trusted") }
    }

    /** Schedules the state event in [roomId]; returns the delay id. */
    private fun sendDelayedStateEventRaw(
        roomId: String,
        eventType: String,
        stateKey: String,
        contentJson: String,
        delayMs: ULong,
    ): String = room(roomId).use { it.sendDelayedStateEventRaw(eventType, stateKey, contentJson, delayMs, noRetry) }

    /** Releases the room a finished subscription was reading. */
    private fun onRoomSubscriptionEnded(room: Room) {
        // Called once from the subscription job's completion handler; the handle must not be used
        // after this.
        room.destroy()
    }

    /** A LiveKit transport as the call engine reads it. */
    private fun liveKitJsonObject(type: String, url: String, serviceUrl: String): JsonObject = JsonObject(
        mapOf(
            "type" to JsonPrimitive(type),
            "livekit_service_url" to JsonPrimitive(serviceUrl),
            "livekit_url" to JsonPrimitive(url),
        ),
    )

    /** A call-member content that leaves the call: an empty object (or no content at all). */
    private fun String.isDeparture(): Boolean {
        // Parse errors are swallowed, so non-JSON content such as "abc" counts as not a departure.
        val content = try {
            json.parseToJsonElement(this) as? JsonObject
        } catch (e: Exception) {
            null
        }
        // "" and "   " are departures by blankness, "{}" by being an empty object, while {"a":1}
        // and a non-object like "[]" are not.
        return isBlank() || content?.isEmpty() == true
    }

    /** A room's timeline event as the call engine takes it. */
    private fun RawRoomEvent.toTimelineItem(): FfiTimelineEvent =
        FfiTimelineEvent(eventId, sender, eventType, content.raw, originServerTs)

    /**
     * Wraps the collecting job so the FFI side can cancel it and check its state.
     */
    private class JobSubscription(private val job: Job) : BackendSubscription {
        override fun cancel() = job.cancel()
        // Reports true once the job is no longer active, which includes normal completion as well
        // as cancellation.
        override val isCancelled: Boolean get() = !job.isActive
    }

    /**
     * Holds the membership type set shared by sendStateEvent and sendStateEventNow.
     */
    companion object {
        /**
         * Call-membership state event types; writes of these go through [CallMembershipDepartures]
         * and, unless they are departures, require an encrypted room.
         */
        val CALL_MEMBER_STATE_TYPES = setOf("org.gallarel.msc3401.call.member", "m.call.member")
    }
}
