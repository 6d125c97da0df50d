package io.element.android.features.callnative.impl

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Tracks whether the remote peer of a direct call is still present, and waits [gracePeriod]
 * once the local user has been left alone after the peer was there.
 */
class DirectCallPeerLeftGuard {
    /**
     * The same three-second wait applies to every instance, because it always comes from the
     * companion constant.
     */
    val gracePeriod: Duration = PEER_LEFT_GRACE_PERIOD

    enum class Phase { IDLE, WITH_PEER, ALONE_AFTER_PEER }

    companion object {
        val PEER_LEFT_GRACE_PERIOD: Duration = 3.toDuration(DurationUnit.SECONDS)
    }
}
