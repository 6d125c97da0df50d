/*
 * Snapshot of what is disrupting a call: signalling health, this device's own membership and media
 * state, and four string lists of affected entries. Every field is required, and equality compares
 * the lists in order, so the same entries reordered make two snapshots unequal.
 */
package org.gallarel.rtc

/**
 * The interruption state of a call.
 */
public data class FfiInterruptions(
    /** Signalling health. */
    var signalling: FfiSignallingHealth,
    /** Whether this device's own membership has lapsed. */
    var ownMembershipLapsed: kotlin.Boolean,
    /** Connection state of this device's own media. */
    public var ownMedia: FfiConnectionState,
    /** Members that are reconnecting. */
    var membersReconnecting: kotlin.collections.List<kotlin.String>,
    /** Members that are unreachable. */
    var membersUnreachable: kotlin.collections.List<kotlin.String>,
    /** Entries that could not be decrypted. */
    var unableToDecrypt: kotlin.collections.List<kotlin.String>,
    /** Entries that could not be mapped. */
    var unmappable: kotlin.collections.List<kotlin.String>
) {
    /**
     * Empty; it gives extension functions a companion to attach to.
     */
    public companion object
}
