/*
 * Holds a snapshot of a resource response: an integer status, its body bytes and four boolean
 * flags.
 */
package org.maplibre.nativeffi.resource

internal class JavaCppResourceStructs {
    /**
     * Generated equals and hashCode treat bytes by array identity, not by contents.
     */
    data class ResourceResponseSnapshot(
        @JvmField val status: Int,
        @JvmField val bytes: ByteArray,
        @JvmField val mustRevalidate: Boolean,
        @JvmField val hasModified: Boolean,
        @JvmField val hasExpires: Boolean,
        @JvmField val hasRetryAfter: Boolean,
    )
}
