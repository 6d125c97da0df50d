/*
 * Drives `RustWidgetDriver` through the widget API as JSON strings: requests and replies go in
 * through `driver.send`, and whatever the driver emits on `incomingMessages` is parsed into a
 * channel that the test reads in order. The handshake must come first: `content_loaded` is
 * answered, the driver then asks the widget for capabilities, and the widget's reply is filtered
 * by the capabilities provider, which keeps only state-event sending. After that, a call member
 * state event sent by the widget must reach the in-memory homeserver's room. A to-device send,
 * refused by the provider, must come back with an error.
 */
package io.element.android.libraries.matrix.impl.widget

import io.element.android.libraries.matrix.api.widget.MatrixWidgetSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.gallarel.rustcomponents.sdk.WidgetCapabilitiesProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RustWidgetDriverTest {
    /**
     * Builds one widget API message for widget `w1`; `data` and `response` are put in as raw JSON,
     * not quoted, and `response` appears only when given. For example, ("fromWidget", "r1",
     * "content_loaded", "{}") gives
     * {"api":"fromWidget","widgetId":"w1","requestId":"r1","action":"content_loaded","data":{}}.
     */
    private fun message(api: String, requestId: String, action: String, data: String, response: String? = null) =
        """{"api":"$api","widgetId":"w1","requestId":"$requestId","action":"$action","data":$data""" +
            (response?.let { ""","response":$it""" } ?: "") + "}"

    @Test
    fun `the widget joins the call by a membership state event, and a capability it was refused is refused`() = runBlocking {
        // The nanoTime suffix gives each run its own user name on the in-memory homeserver.
        val user = "widget${System.nanoTime()}"
        InMemoryHomeserver.forServer("homeserver.example").register(user, "secret")
        val client = ClientBuilder().serverNameOrHomeserverUrl("homeserver.example").build().apply { login(user, "secret", null, null) }
        val room = client.getRoom(client.createRoom(CreateRoomParameters(name = "Call")))!!
        val memberType = "org.matrix.msc3401.call.member"
        val driver = RustWidgetDriver(
            MatrixWidgetSettings("w1", "https://call.example/#?widgetId=w1", true),
            room,
            WidgetCapabilitiesProvider { requested -> requested.filter { it.startsWith("org.matrix.msc2762.send.state_event") } },
        )
        // `SupervisorJob` keeps one failing child from cancelling the driver's other coroutines;
        // the whole scope is cancelled in `finally`.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // Unlimited capacity, so the collector's `send` never suspends, however far the test lags
        // behind the driver.
        val toWidget = Channel<JsonObject>(Channel.UNLIMITED)
        // Subscribed before the driver runs (its messages are not replayed), however late the IO thread runs.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { driver.incomingMessages.collect { toWidget.send(Json.parseToJsonElement(it).jsonObject) } }
        driver.run(scope)
        try {
            // One 5-second limit covers the whole exchange, so any `receive` that never gets a
            // message fails the test.
            withTimeout(5_000) {
                driver.send(message("fromWidget", "r1", "content_loaded", "{}"))
                // The driver's first message answers `content_loaded` under the same request id.
                assertEquals("r1", toWidget.receive()["requestId"]!!.jsonPrimitive.content)
                // The next message is the driver's own capabilities request to the widget.
                val capabilities = toWidget.receive()
                assertEquals("capabilities", capabilities["action"]!!.jsonPrimitive.content)
                // The widget's reply echoes the driver's request id and asks for two capabilities:
                // the call member state event and one to-device type.
                driver.send(
                    message(
                        "toWidget", capabilities["requestId"]!!.jsonPrimitive.content, "capabilities", "{}",
                        """{"capabilities":["org.matrix.msc2762.send.state_event:$memberType","org.matrix.msc3819.send.to_device:io.element.call.encryption_keys"]}""",
                    )
                )
                // The driver then reports the approved list, read here as JSON text.
                val approved = toWidget.receive()["data"]!!.jsonObject["approved"].toString()
                // Only the state-event capability passes the provider's filter.
                assertEquals("""["org.matrix.msc2762.send.state_event:$memberType"]""", approved)

                // The state key is made from this client's user id and device id with an `_m.call`
                // suffix.
                val stateKey = "_${client.userId()}_${client.deviceId()}_m.call"
                driver.send(message("fromWidget", "r2", "send_event", """{"type":"$memberType","state_key":"$stateKey","content":{"application":"m.call"}}"""))
                // A successful `send_event` reply carries the new event's id in its response.
                val sent = toWidget.receive()["response"]!!.jsonObject
                assertTrue(sent["event_id"]!!.jsonPrimitive.content.isNotEmpty())
                val server = InMemoryHomeserver.forServer("homeserver.example").room(room.id())
                // The server room's events are read while holding a lock on the room object, and
                // the event is matched by both type and state key.
                assertTrue(synchronized(server) { server.events.any { it.type == memberType && it.stateKey == stateKey } })

                driver.send(message("fromWidget", "r3", "send_to_device", """{"type":"io.element.call.encryption_keys","encrypted":true,"messages":{}}"""))
                // To-device sending was not approved, so its reply holds an error and no result.
                assertTrue(toWidget.receive()["response"]!!.jsonObject.containsKey("error"))
            }
        } finally {
            driver.close()
            scope.cancel()
        }
    }
}
