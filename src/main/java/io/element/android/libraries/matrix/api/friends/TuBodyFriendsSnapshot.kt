/*
 * Bundles friends, incoming requests and outgoing requests into one immutable value, along with
 * three boolean state flags.
 */
package io.element.android.libraries.matrix.api.friends

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Every field has a default, so a no-argument instance is empty lists with all flags false.
 */
data class TuBodyFriendsSnapshot(
    val friends: ImmutableList<TuBodyCloseFriend> = persistentListOf(),
    val incomingRequests: ImmutableList<TuBodyFriendRequest> = persistentListOf(),
    val outgoingRequests: ImmutableList<TuBodyFriendRequest> = persistentListOf(),
    val isLoading: Boolean = false,
    val isServiceUnavailable: Boolean = false,
    val hasLoadedOnce: Boolean = false,
)
