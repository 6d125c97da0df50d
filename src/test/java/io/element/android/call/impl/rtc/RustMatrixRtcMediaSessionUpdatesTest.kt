/*
 * Feeds engine rosters and interruption reports from the FFI layer through
 * RustMatrixRtcMediaSessionUpdates into a media session. It then checks the tiles and
 * interruptions the session exposes. The session runs on Dispatchers.Unconfined, and each test
 * reads the session's flows right after invoking the updater, with no waiting in between.
 */
package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcConnectionState
import io.element.android.call.api.rtc.MatrixRtcSignallingHealth
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.MatrixRtcTileKind
import io.element.android.call.api.rtc.MatrixRtcUnableToDecrypt
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.gallarel.rtc.FfiCallTile
import org.gallarel.rtc.FfiConnectionState
import org.gallarel.rtc.FfiInterruptions
import org.gallarel.rtc.FfiSignallingHealth
import org.gallarel.rtc.FfiTileId
import org.gallarel.rtc.FfiTileKind
import org.gallarel.rtc.FfiTileRef
import org.gallarel.rtc.FfiTileRoster
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RustMatrixRtcMediaSessionUpdatesTest {
    private val session = RustMatrixRtcMediaSession(CoroutineScope(Dispatchers.Unconfined), "me", MatrixRtcVideoCodec.AUTO)

    private fun tile(memberId: String, speaking: Boolean = false) = FfiCallTile(
        id = FfiTileId(memberId, FfiTileKind.PERSON),
        userId = "@$memberId:chat.example",
        deviceId = null,
        hero = false,
        hasVideo = false,
        microphoneMuted = false,
        speaking = speaking,
        handRaisedAtMs = 1_000uL,
        handRaisedPosition = 1u,
        connection = FfiConnectionState.RECONNECTING,
        unableToDecryptMemberId = null,
    )

    @Test
    fun `a roster from the engine becomes the session's tiles`() {
        val bob = tile("bob", speaking = true)
        // The hero flag is set only on the order entry, while the detail tile has hero false, so
        // isHero must come from FfiTileRef.
        RustMatrixRtcMediaSessionUpdates(session, 3)(
            FfiTileRoster(order = listOf(FfiTileRef(bob.id, bob.userId, hero = true)), detail = listOf(bob)),
        )
        val roster = session.tiles.value
        val id = MatrixRtcTileId("bob", MatrixRtcTileKind.PERSON)
        assertEquals(listOf(id), roster.order.map { it.id })
        assertTrue(roster.order.single().isHero)
        val mapped = roster.detail.getValue(id)
        assertTrue(mapped.isSpeaking)
        // The unsigned 1_000uL from the engine arrives as the signed Long 1_000.
        assertEquals(1_000L, mapped.handRaisedAtMs)
        assertEquals(MatrixRtcConnectionState.RECONNECTING, mapped.connection)
    }

    @Test
    fun `interruptions name the tiles of the members they concern`() {
        val bob = tile("bob")
        // The roster puts the member only in detail, with an empty order, and that is enough for a
        // later interruption to find its tile.
        RustMatrixRtcMediaSessionUpdates(session, 3)(FfiTileRoster(emptyList(), listOf(bob)))
        // membersReconnecting names gone, which has no tile in the roster sent above.
        RustMatrixRtcMediaSessionUpdates(session, 5)(
            FfiInterruptions(
                signalling = FfiSignallingHealth.Reachable,
                ownMembershipLapsed = false,
                ownMedia = FfiConnectionState.CONNECTED,
                membersReconnecting = listOf("bob", "gone"),
                membersUnreachable = emptyList(),
                unableToDecrypt = listOf("carol"),
                unmappable = emptyList(),
            ),
        )
        val interruptions = session.interruptions.value
        assertEquals(MatrixRtcSignallingHealth.Reachable, interruptions.signalling)
        // A member without a tile in the roster is left out.
        assertEquals(listOf("bob"), interruptions.membersReconnecting.map { it.id.memberId })
        // Undecryptable members are kept by member id even without a tile, unlike reconnecting
        // members.
        assertEquals(listOf(MatrixRtcUnableToDecrypt("carol")), interruptions.unableToDecrypt)
    }
}
