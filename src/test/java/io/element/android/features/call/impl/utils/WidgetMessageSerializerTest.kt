/*
 * Covers WidgetMessageSerializer, which turns widget API JSON into WidgetMessage and back.
 * deserialize returns a Result: it fails on unsupported actions, missing required fields, an
 * unknown api value or invalid JSON, and it ignores unknown keys. serialize writes api, widgetId,
 * requestId and action, and leaves out data or response when they are null.
 */
package io.element.android.features.call.impl.utils

import io.element.android.features.call.impl.data.WidgetMessage
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WidgetMessageSerializerTest {
    private val serializer = WidgetMessageSerializer()

    @Test
    fun `a hangup request from the call page is read and its reply written back`() {
        // The extra key is unknown to WidgetMessage and is ignored rather than failing the parse.
        val request = serializer.deserialize(
            """{"api":"fromWidget","widgetId":"w1","requestId":"r7","action":"im.vector.hangup","data":{},"extra":1}""",
        ).getOrThrow()
        assertEquals(WidgetMessage.Direction.FromWidget, request.direction)
        assertEquals(WidgetMessage.Action.HangUp, request.action)
        assertEquals(null, request.response)

        // An empty JSON object as response is written as {} and read back equal, while api stays
        // fromWidget in the reply.
        val reply = serializer.serialize(request.copy(response = JsonObject(emptyMap())))
        assertEquals(request.copy(response = JsonObject(emptyMap())), serializer.deserialize(reply).getOrThrow())
        assertTrue(reply.contains("\"api\":\"fromWidget\"") && reply.contains("\"response\":{}"))
    }

    @Test
    fun `a request without data or response leaves both out`() {
        val message = WidgetMessage(
            direction = WidgetMessage.Direction.ToWidget,
            widgetId = "w1",
            requestId = "r1",
            action = WidgetMessage.Action.ContentLoaded,
        )
        assertEquals(
            """{"api":"toWidget","widgetId":"w1","requestId":"r1","action":"content_loaded"}""",
            serializer.serialize(message),
        )
        // data need not be an object: a bare string is kept as a JsonPrimitive.
        assertEquals(JsonPrimitive("x"), serializer.deserialize("""{"api":"toWidget","widgetId":"w","requestId":"r","action":"send_event","data":"x"}""").getOrThrow().data)
    }

    @Test
    fun `other actions, missing fields and broken JSON are not parsed`() {
        // send_to_device is not one of the parsed actions, so this fails despite a full envelope;
        // the next input lacks widgetId.
        assertTrue(serializer.deserialize("""{"api":"fromWidget","widgetId":"w","requestId":"r","action":"send_to_device"}""").isFailure)
        assertTrue(serializer.deserialize("""{"api":"fromWidget","requestId":"r","action":"io.element.close"}""").isFailure)
        assertTrue(serializer.deserialize("""{"api":"sideways","widgetId":"w","requestId":"r","action":"io.element.close"}""").isFailure)
        assertTrue(serializer.deserialize("not json").isFailure)
    }
}
