/*
 * One room member: user ID plus optional display name and avatar URL, equal only when all three
 * match, nulls included.
 */
package io.element.android.call.api

class ElementCallRoomMember(
    val userId: String,
    val displayName: String?,
    val avatarUrl: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ElementCallRoomMember) return false

        return userId == other.userId &&
            displayName == other.displayName &&
            avatarUrl == other.avatarUrl
    }

    override fun hashCode(): Int {
        var result = userId.hashCode()
        // Null optional fields hash as 0, so a member with both absent hashes to 31 * 31 *
        // userId.hashCode().
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ElementCallRoomMember(userId=$userId, displayName=$displayName, avatarUrl=$avatarUrl)"
    }
}
