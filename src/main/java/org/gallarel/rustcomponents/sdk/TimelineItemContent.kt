/*
 * Models the different kinds of timeline item content as a sealed class whose nested variants are
 * immutable value holders built from vals. Each variant hand-writes equals, hashCode and toString
 * over all of its constructor fields. Equality compares the fields in declaration order and stops
 * at the first mismatch. hashCode folds the same fields with the 31 * result + next pattern, so
 * equal instances always hash alike and can serve as set members or map keys. A `when` over
 * TimelineItemContent can match these nested classes without an else branch.
 */
package org.gallarel.rustcomponents.sdk

sealed class TimelineItemContent

{
    // Variant carrying the event type and error text as two non-null strings, so no null handling
    // is needed in its methods.
    class FailedToParseMessageLike(
        val eventType: kotlin.String, 
        val error: kotlin.String) : TimelineItemContent(){
        
        /**
         * The identity check short-circuits self-comparison, and the `is` check smart-casts other
         * so its fields can be read; any other variant, even one with equal strings, is unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FailedToParseMessageLike) return false
            
            if (eventType != other.eventType) return false
            if (error != other.error) return false
            return true
        }

        /**
         * Worked example: eventType "a" (hash 97) and error "b" (hash 98) give 31 * 97 + 98 =
         * 3105; large hashes wrap silently in Int arithmetic.
         */
        override fun hashCode(): Int {
            var result = eventType.hashCode()
            result = 31 * result + error.hashCode()
            return result
        }

        override fun toString(): String {
            return "FailedToParseMessageLike(eventType=$eventType, error=$error)"
        }
    }
    // Like the message-like variant, plus a state key, which takes part in both equality and
    // hashing.
    class FailedToParseState(
        val eventType: kotlin.String, 
        val stateKey: kotlin.String, 
        val error: kotlin.String) : TimelineItemContent(){
        
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FailedToParseState) return false
            
            if (eventType != other.eventType) return false
            if (stateKey != other.stateKey) return false
            if (error != other.error) return false
            return true
        }

        override fun hashCode(): Int {
            // The fields are folded in the same order equals checks them; reordering would change
            // hash values but not break consistency.
            var result = eventType.hashCode()
            result = 31 * result + stateKey.hashCode()
            result = 31 * result + error.hashCode()
            return result
        }

        override fun toString(): String {
            return "FailedToParseState(eventType=$eventType, stateKey=$stateKey, error=$error)"
        }
    }
    // All four fields are nullable, so an instance with every value null is valid.
    class ProfileChange(
        val displayName: kotlin.String?, 
        val prevDisplayName: kotlin.String?, 
        val avatarUrl: kotlin.String?, 
        val prevAvatarUrl: kotlin.String?) : TimelineItemContent(){
        
        /**
         * Kotlin's != on nullable strings treats two nulls as equal and a null against a non-null
         * as different.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ProfileChange) return false
            
            if (displayName != other.displayName) return false
            if (prevDisplayName != other.prevDisplayName) return false
            if (avatarUrl != other.avatarUrl) return false
            if (prevAvatarUrl != other.prevAvatarUrl) return false
            return true
        }

        override fun hashCode(): Int {
            // A null field contributes 0, so an instance with all fields null hashes to 0.
            var result = displayName?.hashCode() ?: 0
            result = 31 * result + (prevDisplayName?.hashCode() ?: 0)
            result = 31 * result + (avatarUrl?.hashCode() ?: 0)
            result = 31 * result + (prevAvatarUrl?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ProfileChange(displayName=$displayName, prevDisplayName=$prevDisplayName, avatarUrl=$avatarUrl, prevAvatarUrl=$prevAvatarUrl)"
        }
    }
    // Only userId is required; the display name, the change and the reason may each be null.
    class RoomMembership(
        val userId: kotlin.String, 
        val userDisplayName: kotlin.String?, 
        val change: MembershipChange?, 
        val reason: kotlin.String?) : TimelineItemContent(){
        
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RoomMembership) return false
            
            if (userId != other.userId) return false
            if (userDisplayName != other.userDisplayName) return false
            // Comparing change relies on MembershipChange's own equals, and hashing it relies on
            // its hashCode, so those must agree for this class to behave in hash collections.
            if (change != other.change) return false
            if (reason != other.reason) return false
            return true
        }

        override fun hashCode(): Int {
            var result = userId.hashCode()
            result = 31 * result + (userDisplayName?.hashCode() ?: 0)
            result = 31 * result + (change?.hashCode() ?: 0)
            result = 31 * result + (reason?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "RoomMembership(userId=$userId, userDisplayName=$userDisplayName, change=$change, reason=$reason)"
        }
    }
    // The two lists are compared by content, so a call notification with the same members listed
    // in a different order is a different value.
    class RtcNotification(
        val callIntent: kotlin.String?, 
        val declinedBy: List<kotlin.String>, 
        val activeMembers: List<kotlin.String>, 
        val callStartTsMillis: kotlin.ULong?, 
        val isJoined: kotlin.Boolean) : TimelineItemContent(){
        
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RtcNotification) return false
            
            if (callIntent != other.callIntent) return false
            // List equality is element-wise and order-sensitive.
            if (declinedBy != other.declinedBy) return false
            if (activeMembers != other.activeMembers) return false
            if (callStartTsMillis != other.callStartTsMillis) return false
            if (isJoined != other.isJoined) return false
            return true
        }

        override fun hashCode(): Int {
            var result = callIntent?.hashCode() ?: 0
            result = 31 * result + declinedBy.hashCode()
            result = 31 * result + activeMembers.hashCode()
            // The ULong is reinterpreted as a Long of the same bits before hashing; distinct
            // values stay distinct and null contributes 0.
            result = 31 * result + (callStartTsMillis?.toLong()?.hashCode() ?: 0)
            result = 31 * result + isJoined.hashCode()
            return result
        }

        override fun toString(): String {
            return "RtcNotification(callIntent=$callIntent, declinedBy=$declinedBy, activeMembers=$activeMembers, callStartTsMillis=$callStartTsMillis, isJoined=$isJoined)"
        }
    }
    // Holds a state key with raw content bytes.
    class State(
        val stateKey: kotlin.String, 
        val content: kotlin.ByteArray) : TimelineItemContent(){
        
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is State) return false
            
            if (stateKey != other.stateKey) return false
            // Plain != on arrays compares references, so contentEquals is needed to make two
            // states with identical bytes equal.
            if (!content.contentEquals(other.content)) return false
            return true
        }

        override fun hashCode(): Int {
            var result = stateKey.hashCode()
            // contentHashCode keeps hashing consistent with the byte-wise equality above; an empty
            // array still yields a fixed hash.
            result = 31 * result + content.contentHashCode()
            return result
        }

        override fun toString(): String {
            return "State(stateKey=$stateKey, content=$content)"
        }
    }
}
