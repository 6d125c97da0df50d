/*
 * Holds a lenient JSON parser and a bounded integer reader for count fields.
 */
package io.element.android.features.call.impl.utils

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

internal object CallFrameEncryptionProbe {
    internal val json = Json { ignoreUnknownKeys = true }

    // Counts outside 0..1000 are treated as missing.
    private fun JsonObject.parseCount(key: String): Int? {
        val value = this[key] as? JsonPrimitive ?: return null
        // A non-integer value, or one such as -1 or 1001, gives null just as a missing key does.
        return value.intOrNull?.takeIf { it in 0..1000 }
    }
}
