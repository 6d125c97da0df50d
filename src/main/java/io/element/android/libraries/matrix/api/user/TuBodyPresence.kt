/*
 * Holds a presence snapshot whose fetch time defaults to the local clock when the object is built,
 * and whose server time defaults to that same fetch time.
 */
package io.element.android.libraries.matrix.api.user

data class TuBodyPresence(
    val state: TuBodyPresenceState = TuBodyPresenceState.UNKNOWN,
    val lastActiveAgo: Long? = null,
    val currentlyActive: Boolean? = null,
    val fetchedAt: Long = System.currentTimeMillis(),
    val serverTimeAtFetch: Long = fetchedAt,
)
