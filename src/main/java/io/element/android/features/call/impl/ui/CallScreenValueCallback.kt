/*
 * Turns strings returned from the WebView's script evaluation into call screen events. One
 * callback reports end-to-end encryption support, true only for the exact string "true". The other
 * parses a frame snapshot and sends it, or sends null when any check fails. Parsing unwraps a JSON
 * string that holds an object, requires four integer counters, and rejects protected counts above
 * their totals.
 */
package io.element.android.features.call.impl.ui

import android.webkit.ValueCallback
import io.element.android.features.call.impl.utils.CallFrameEncryptionProbe
import io.element.android.features.call.impl.utils.CallFrameSnapshot
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject

private class CallScreenValueCallback(private val state: CallScreenState) : ValueCallback<String?> {
    override fun onReceiveValue(value: String?) {
        state.eventSink(CallScreenEvent.OnE2eeSupportChecked(value == "true"))
    }
}

private class CallFrameSnapshotCallback(private val state: CallScreenState) : ValueCallback<String?> {
    override fun onReceiveValue(value: String?) {
        // Any malformed result is reported as a missing snapshot
        val snapshot = value?.let { runCatching { parseFrameSnapshot(it) }.getOrNull() }
        state.eventSink(CallScreenEvent.OnFrameSnapshot(snapshot))
    }
}

private fun parseFrameSnapshot(raw: String): CallFrameSnapshot? {
    // Empty, blank or over-512-character input yields null before any JSON parsing.
    if (raw.isBlank() || raw.length > 512) return null
    val json = CallFrameEncryptionProbe.json
    // The page returns the snapshot as a JSON-encoded string holding a JSON object
    val primitive = json.parseToJsonElement(raw) as? JsonPrimitive ?: return null
    if (!primitive.isString) return null
    val content = primitive.contentOrNull ?: return null
    // jsonObject throws when the inner content is not an object; the caller's runCatching turns
    // that into null.
    val jsonObject = json.parseToJsonElement(content).jsonObject
    val senders = count(jsonObject, "senders") ?: return null
    val protectedSenders = count(jsonObject, "protectedSenders") ?: return null
    val receivers = count(jsonObject, "receivers") ?: return null
    val protectedReceivers = count(jsonObject, "protectedReceivers") ?: return null
    if (protectedSenders > senders || protectedReceivers > receivers) return null
    // A missing or non-boolean value counts as false.
    val enabled = (jsonObject["enabled"] as? JsonPrimitive)?.booleanOrNull == true
    // A present but unreadable counter counts as one
    val blocked = if (jsonObject["blocked"] == null) 0 else count(jsonObject, "blocked") ?: 1
    // Same rule as blocked: absent gives 0, and e.g. "forced": "x" gives 1.
    val forced = if (jsonObject["forced"] == null) 0 else count(jsonObject, "forced") ?: 1
    return CallFrameSnapshot(senders, protectedSenders, receivers, protectedReceivers, blocked, forced, enabled)
}

/**
 * Null when the key is absent, the value is not a primitive, or its content is not an Int; e.g.
 * the string "3" still gives 3.
 */
private fun count(jsonObject: JsonObject, key: String): Int? =
    (jsonObject[key] as? JsonPrimitive)?.intOrNull
