// Stand-in for the chat SDK's timeline: how a member's membership changed.
package org.gallarel.rustcomponents.sdk

enum class MembershipChange {
    NONE, ERROR, JOINED, LEFT, BANNED, UNBANNED, KICKED, INVITED, KICKED_AND_BANNED,
    INVITATION_ACCEPTED, INVITATION_REJECTED, INVITATION_REVOKED, KNOCKED, KNOCK_ACCEPTED,
    KNOCK_RETRACTED, KNOCK_DENIED, NOT_IMPLEMENTED,
}
