package org.gallarel.rtc

/**
 * A joined Matrix RTC call membership.
 */
data class JoinedMembership(
    /** Call room id. */
    var roomId: String,
    /** Slot id. */
    var slotId: String,
    /** Sender user id. */
    var sender: String,
    var senderDeviceId: String?,
    /** Sticky key of the membership. */
    var stickyKey: String,
    /** Member id. */
    var memberId: String,
    /** Event id of the membership, if known. */
    var membershipEventId: String?,
    var application: String?,
    var transports: List<FfiRtcTransport>,
    var canSubscribe: List<String>,
) {
    /**
     * Empty companion so extensions can be called as JoinedMembership.name(); removing it stops
     * any such extension from compiling.
     */
    companion object
}
