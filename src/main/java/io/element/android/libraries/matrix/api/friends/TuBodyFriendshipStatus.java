/*
 * Marker interface with no members, implemented by each friendship status class.
 */
package io.element.android.libraries.matrix.api.friends;

public interface TuBodyFriendshipStatus {
}
