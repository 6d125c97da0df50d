/*
 * Describes a call's room by optional display name, direct-message flag and member map, with
 * field-by-field value equality.
 */
package io.element.android.call.api

class ElementCallRoomContext(
    val displayName: String?,
    val isDm: Boolean,
    val members: Map<*, *>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ElementCallRoomContext) return false

        return displayName == other.displayName &&
            isDm == other.isDm &&
            members == other.members
    }

    override fun hashCode(): Int {
        // A null displayName contributes 0, and members hashes through Map.hashCode, which matches
        // the content-based Map equality used in equals.
        var result = displayName?.hashCode() ?: 0
        result = 31 * result + isDm.hashCode()
        result = 31 * result + members.hashCode()
        return result
    }

    override fun toString(): String {
        return "ElementCallRoomContext(displayName=$displayName, isDm=$isDm, members=$members)"
    }
}
