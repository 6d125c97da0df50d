/*
 * Bundles group call notification settings; every field has a default, so FfiGroupNotify()
 * mentions the whole room and nobody by name.
 */
package org.gallarel.rtc

/**
 * Group call notification settings.
 */
public data class FfiGroupNotify(
    /** Notification intent. */
    var intent: kotlin.String? = null,
    /** Lifetime in milliseconds. */
    var lifetimeMs: kotlin.ULong? = null,
    /** Users to mention. */
    var mentionUserIds: kotlin.collections.List<kotlin.String> = listOf(),
    /** Whether to mention the whole room. */
    var mentionRoom: kotlin.Boolean = true
) {
    /**
     * Empty; it gives extension functions a companion to attach to.
     */
    public companion object
}
