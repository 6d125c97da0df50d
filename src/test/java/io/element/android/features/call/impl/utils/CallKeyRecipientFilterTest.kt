/*
 * Checks CallKeyRecipientFilter, which inspects a widget's send_to_device message carrying call
 * encryption keys and removes recipients it cannot trust before the message is relayed. Identity
 * states come from a lookup lambda. The result exposes the message to relay, an optional error
 * reply for the widget, the users removed and whether any removal came from a changed identity.
 * Messages of another type or direction, and text that is not JSON, yield null.
 */
package io.element.android.features.call.impl.utils

import io.element.android.libraries.matrix.api.encryption.identity.IdentityState
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CallKeyRecipientFilterTest {
    /**
     * Wraps the messages map in a fromWidget send_to_device envelope whose requestId is r; type
     * defaults to the call key event type.
     */
    private fun keys(messages: String, type: String = "io.element.call.encryption_keys") =
        """{"api":"fromWidget","widgetId":"w","requestId":"r","action":"send_to_device","data":{"type":"$type","encrypted":true,"messages":$messages}}"""

    private val identities = mapOf(
        "@bob:x" to IdentityState.Verified,
        "@eve:x" to IdentityState.PinViolation,
        "@carol:x" to IdentityState.Pinned,
    )

    private suspend fun filter(message: String) = CallKeyRecipientFilter.filter(message, ownUserId = "@me:x") { userId ->
        identities[userId]?.let { Result.success(it) } ?: Result.failure(IllegalStateException("no identity"))
    }

    @Test
    fun `keys for trusted recipients are relayed unchanged`() = runTest {
        val message = keys("""{"@me:x":{"D1":{}},"@bob:x":{"B1":{}},"@carol:x":{"C1":{}}}""")
        val result = filter(message)!!
        assertEquals(message, result.relay)
        assertNull(result.errorResponse)
        assertTrue(result.removedUsers.isEmpty())
    }

    @Test
    fun `a recipient whose identity changed is withheld and reported`() = runTest {
        val result = filter(keys("""{"@bob:x":{"B1":{}},"@eve:x":{"E1":{}}}"""))!!
        assertEquals(setOf("@eve:x"), result.removedUsers)
        assertTrue(result.identityChanged)
        val messages = Json.parseToJsonElement(result.relay!!).jsonObject["data"]!!.jsonObject["messages"]!!.jsonObject
        assertEquals(setOf("@bob:x"), messages.keys)
    }

    @Test
    fun `unknown identities and wildcard devices are dropped without an identity change`() = runTest {
        // @bob:x keeps B1 but loses the * device and is still listed as removed; @zed:x has no
        // identity, which drops it without counting as an identity change.
        val result = filter(keys("""{"@bob:x":{"*":{},"B1":{}},"@zed:x":{"Z1":{}}}"""))!!
        assertEquals(setOf("@bob:x", "@zed:x"), result.removedUsers)
        assertFalse(result.identityChanged)
        val messages = Json.parseToJsonElement(result.relay!!).jsonObject["data"]!!.jsonObject["messages"]!!.jsonObject
        assertEquals(setOf("B1"), messages["@bob:x"]!!.jsonObject.keys)
    }

    @Test
    fun `with no trusted recipient left the widget gets an error reply and nothing is relayed`() = runTest {
        // Eve is the only recipient and has a pin violation, so nothing remains to send, and the
        // error reply reuses requestId r.
        val result = filter(keys("""{"@eve:x":{"E1":{}}}"""))!!
        assertNull(result.relay)
        val reply = Json.parseToJsonElement(result.errorResponse!!).jsonObject
        assertEquals("r", reply["requestId"].toString().trim('"'))
        assertTrue(reply["response"]!!.jsonObject.containsKey("error"))
    }

    @Test
    fun `other messages are not filtered`() = runTest {
        assertNull(filter(keys("""{"@eve:x":{"E1":{}}}""", type = "m.room.message")))
        assertNull(filter("""{"api":"toWidget","action":"send_to_device","data":{}}"""))
        assertNull(filter("not json"))
    }
}
