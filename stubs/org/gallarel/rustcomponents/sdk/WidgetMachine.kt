// Stand-in for the chat SDK: the widget API state machine behind a widget driver. It negotiates
// the widget's capabilities, answers the widget's requests (send state, room and delayed events,
// update delayed events, send to-device messages, read state) on a room of the in-memory
// homeserver, and passes the room events and to-device messages that the granted capabilities let
// the widget receive.
package org.gallarel.rustcomponents.sdk

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import org.gallarel.rtc.FfiToDeviceRecipient

internal class WidgetMachine(private val settings: WidgetSettings) {
    val fromWidget = Channel<String>(Channel.UNLIMITED)
    val toWidget = Channel<String>(Channel.UNLIMITED)
    private val pending = ConcurrentHashMap<String, CompletableDeferred<JsonElement?>>()
    private val contentLoaded = CompletableDeferred<Unit>()
    private val nextRequest = AtomicLong()
    @Volatile private var granted: Set<String> = emptySet()

    fun stop() {
        fromWidget.close()
        toWidget.close()
    }

    suspend fun run(room: Room, capabilitiesProvider: WidgetCapabilitiesProvider) = coroutineScope {
        val subscriptions = mutableListOf<() -> Unit>()
        val negotiation = launch {
            if (settings.initAfterContentLoad) contentLoaded.await()
            val answer = request("capabilities", JsonObject(emptyMap())).await() as? JsonObject
            val requested = (answer?.get("capabilities") as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
            granted = capabilitiesProvider.acquireCapabilities(requested).filter { it in requested }.toSet()
            request("notify_capabilities", buildJsonObject {
                put("requested", JsonArray(requested.map(::JsonPrimitive)))
                put("approved", JsonArray(granted.map(::JsonPrimitive)))
            })
            subscriptions += subscribe(room)
        }
        try {
            for (message in fromWidget) {
                val json = runCatching { Json.parseToJsonElement(message).jsonObject }.getOrNull() ?: continue
                if (json.string("widgetId") != settings.widgetId) continue
                val requestId = json.string("requestId") ?: continue
                if (json.string("api") == "toWidget") {
                    // The widget's reply to one of the driver's requests.
                    pending.remove(requestId)?.complete(json["response"])
                } else if (json["response"] == null) {
                    val action = json.string("action")
                    reply(json, answer(room, action, json["data"] as? JsonObject ?: JsonObject(emptyMap())))
                    // The capabilities are asked once the page has loaded and got its answer.
                    if (action == "content_loaded") contentLoaded.complete(Unit)
                }
            }
        } finally {
            negotiation.cancel()
            subscriptions.forEach { it() }
            stop()
        }
    }

    private fun request(action: String, data: JsonObject): CompletableDeferred<JsonElement?> {
        val requestId = "widgetapi-" + nextRequest.incrementAndGet()
        val answer = CompletableDeferred<JsonElement?>()
        pending[requestId] = answer
        toWidget.trySend(buildJsonObject {
            put("api", "toWidget")
            put("widgetId", settings.widgetId)
            put("requestId", requestId)
            put("action", action)
            put("data", data)
        }.toString())
        return answer
    }

    private fun reply(request: JsonObject, response: JsonObject) {
        toWidget.trySend(JsonObject(request + ("response" to response)).toString())
    }

    private fun error(message: String) = buildJsonObject { put("error", buildJsonObject { put("message", message) }) }

    private fun allowed(capability: String, type: String, subKey: String?): Boolean =
        "$capability:$type" in granted || (subKey != null && "$capability:$type#$subKey" in granted)

    private fun answer(room: Room, action: String?, data: JsonObject): JsonObject = try {
        when (action) {
            "supported_api_versions" -> buildJsonObject {
                put("supported_versions", JsonArray(SUPPORTED_VERSIONS.map(::JsonPrimitive)))
            }
            "content_loaded" -> JsonObject(emptyMap())
            "send_event" -> sendEvent(room, data)
            "org.matrix.msc4157.update_delayed_event" -> {
                if (DELAYED_EVENT !in granted) return error("Not allowed to update delayed events")
                val delayAction = when (data.string("action")) {
                    "cancel" -> DelayedEventUpdateAction.CANCEL
                    "restart" -> DelayedEventUpdateAction.RESTART
                    "send" -> DelayedEventUpdateAction.SEND
                    else -> return error("Unknown delayed event action")
                }
                room.client.updateDelayedEvent(data.string("delay_id") ?: return error("Missing delay_id"), delayAction, null)
                JsonObject(emptyMap())
            }
            "send_to_device" -> sendToDevice(room, data)
            "org.matrix.msc2876.read_events" -> readState(room, data)
            "get_openid" -> buildJsonObject { put("state", "blocked") }
            else -> error("Unknown or unsupported action: $action")
        }
    } catch (e: Exception) {
        error(e.message ?: e.toString())
    }

    private fun sendEvent(room: Room, data: JsonObject): JsonObject {
        val type = data.string("type") ?: return error("Missing event type")
        val content = (data["content"] as? JsonObject ?: JsonObject(emptyMap())).toString()
        val stateKey = data.string("state_key")
        val delay = (data["delay"] as? JsonPrimitive)?.longOrNull
        val allowedToSend = if (stateKey != null) {
            allowed("org.matrix.msc2762.send.state_event", type, stateKey)
        } else {
            allowed("org.matrix.msc2762.send.event", type, null)
        }
        if (!allowedToSend || (delay != null && DELAYED_EVENT !in granted)) return error("Not allowed to send $type")
        return when {
            delay != null && stateKey != null ->
                buildJsonObject { put("delay_id", room.sendDelayedStateEventRaw(type, stateKey, content, delay.toULong(), null)) }
            delay != null ->
                buildJsonObject { put("delay_id", room.sendStickyDelayedEvent(type, content, delay.toULong(), 0uL, null)) }
            stateKey != null ->
                buildJsonObject { put("event_id", room.sendStateEventRaw(type, stateKey, content, null)); put("room_id", room.id()) }
            else -> buildJsonObject { put("event_id", room.sendRaw(type, content, null)); put("room_id", room.id()) }
        }
    }

    private fun sendToDevice(room: Room, data: JsonObject): JsonObject {
        val type = data.string("type") ?: return error("Missing event type")
        if ("org.matrix.msc3819.send.to_device:$type" !in granted) return error("Not allowed to send $type")
        val messages = data["messages"] as? JsonObject ?: JsonObject(emptyMap())
        val failures = mutableListOf<String>()
        for ((userId, devices) in messages) {
            for ((deviceId, content) in devices as? JsonObject ?: continue) {
                val delivery = room.client.sendToDevice(type, content.toString(), listOf(FfiToDeviceRecipient(userId, deviceId))).single()
                delivery.error?.let { failures += "$userId/$deviceId: $it" }
            }
        }
        return if (failures.isEmpty()) JsonObject(emptyMap()) else error(failures.joinToString())
    }

    /** The room's current state events of the asked type (this driver reads no timeline history). */
    private fun readState(room: Room, data: JsonObject): JsonObject {
        val type = data.string("type") ?: return error("Missing event type")
        val stateKey = data["state_key"]
        // A request without state_key, which asks for timeline events, gets an empty list at once,
        // before any capability is checked.
        if (stateKey == null) return buildJsonObject { put("events", JsonArray(emptyList())) }
        val wantedKey = (stateKey as? JsonPrimitive)?.takeIf { it.isString }?.content
        if (!allowed("org.matrix.msc2762.receive.state_event", type, wantedKey)) return error("Not allowed to read $type")
        val events = mutableListOf<JsonObject>()
        room.observeRoomEvents(listOf(type), emptyList()).subscribe { batch ->
            batch.filterIsInstance<RoomEvent.State>().map { it.event }
                .filter { wantedKey == null || it.stateKey == wantedKey }
                .mapTo(events) { it.toJson(room.id()) }
        }.unsubscribe()
        return buildJsonObject { put("events", JsonArray(events)) }
    }

    /** Passes new room events and to-device messages that the granted capabilities let the widget receive. */
    private fun subscribe(room: Room): List<() -> Unit> {
        fun types(prefix: String) = granted.filter { it.startsWith("$prefix:") }.map { it.removePrefix("$prefix:").substringBefore('#') }.distinct()
        val stateTypes = types("org.matrix.msc2762.receive.state_event")
        val eventTypes = types("org.matrix.msc2762.receive.event")
        val toDeviceTypes = types("org.matrix.msc3819.receive.to_device")
        val result = mutableListOf<() -> Unit>()
        if (stateTypes.isNotEmpty() || eventTypes.isNotEmpty()) {
            // The first batch is the state the widget reads itself: only later events are pushed.
            var started = false
            val subscription = room.observeRoomEvents(stateTypes, eventTypes).subscribe { batch ->
                if (started) {
                    batch.forEach { event ->
                        val raw = when (event) {
                            is RoomEvent.State -> event.event
                            is RoomEvent.Timeline -> event.event
                        }
                        request("send_event", raw.toJson(room.id()))
                    }
                }
            }
            started = true
            result += { subscription.unsubscribe() }
        }
        if (toDeviceTypes.isNotEmpty()) {
            val handle = room.client.observeToDeviceEvents(toDeviceTypes) { message ->
                request("send_to_device", buildJsonObject {
                    put("type", message.eventType)
                    put("sender", message.sender)
                    // Every pushed to-device message is marked unencrypted, whatever the message
                    // was.
                    put("encrypted", false)
                    put("content", runCatching { Json.parseToJsonElement(message.contentJson) }.getOrDefault(JsonObject(emptyMap())))
                })
            }
            result += { handle.cancel() }
        }
        return result
    }

    private fun RawRoomEvent.toJson(roomId: String) = buildJsonObject {
        put("type", eventType)
        put("sender", sender)
        put("event_id", eventId)
        put("room_id", roomId)
        stateKey?.let { put("state_key", it) }
        put("origin_server_ts", originServerTs.toLong())
        put("content", runCatching { Json.parseToJsonElement(content.raw) }.getOrDefault(JsonObject(emptyMap())))
    }

    private fun JsonObject.string(key: String): String? = (get(key) as? JsonPrimitive)?.takeIf { it.isString }?.content

    private companion object {
        const val DELAYED_EVENT = "org.matrix.msc4157.send.delayed_event"
        val SUPPORTED_VERSIONS = listOf(
            "0.0.1", "0.0.2", "org.matrix.msc2762", "org.matrix.msc2871", "org.matrix.msc2876",
            "org.matrix.msc3819", "org.matrix.msc4157",
        )
    }
}
