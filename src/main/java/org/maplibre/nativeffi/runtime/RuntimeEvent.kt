/*
 * Holds one event drained from a native runtime as a plain value. It stores the event type, the
 * source kind and id, the owning RuntimeHandle when the runtime itself is the source, a code, a
 * payload and a UTF-8 message, and it builds equality, hashing and text only from those stored
 * fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package org.maplibre.nativeffi.runtime

import okhttp3.internal.TagsMerged as Tags
import org.maplibre.nativeffi.map.MapHandle

// The map source is accepted but not kept; equality, hashing and toString treat it as null.
public class RuntimeEvent internal constructor(
    public val type: Int,
    public val sourceType: Int,
    public val sourceId: Long,
    public val runtimeSource: RuntimeHandle?,
    mapSource: MapHandle?,
    public val code: Int,
    public val payload: RuntimeEventPayload,
    public val message: String,
) {
    /**
     * Two events match only when all seven stored fields match. RuntimeHandle does not override
     * equals, so runtimeSource compares by identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RuntimeEvent) return false
        return type == other.type &&
            sourceType == other.sourceType &&
            sourceId == other.sourceId &&
            runtimeSource == other.runtimeSource &&
            code == other.code &&
            payload == other.payload &&
            message == other.message
    }

    /**
     * Fields are folded in declaration order with multiplier 31, so events that are equal hash
     * alike. The map source still takes a slot and adds zero.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = result * 31 + sourceType.hashCode()
        result = result * 31 + sourceId.hashCode()
        result = result * 31 + (runtimeSource?.hashCode() ?: 0)
        // Map source hashes as null.
        result = result * 31 + 0
        result = result * 31 + code.hashCode()
        result = result * 31 + payload.hashCode()
        result = result * 31 + message.hashCode()
        return result
    }

    /**
     * The type is printed through Tags.toString_impl, and the raw sourceType is wrapped as
     * RuntimeEventSourceType(nativeValue=...) text.
     */
    override fun toString(): String =
        "RuntimeEvent(type=${Tags.toString_impl(type)}, " +
            "sourceType=RuntimeEventSourceType(nativeValue=$sourceType), " +
            "sourceId=$sourceId, runtimeSource=$runtimeSource, mapSource=null, " +
            "code=$code, payload=$payload, message=$message)"
}
