/*
 * Checks two derived flags of a call snapshot, isOneToOne and hasVideo, over small rosters. Every
 * snapshot is a connected call in a DM with fixed defaults. Only three things vary: the remote
 * tiles, our own tile and the camera switch. The roster's order and its details are both built
 * from the same tile list.
 */
package io.element.android.call.api

import io.element.android.call.api.rtc.MatrixRtcConnectionState
import io.element.android.call.api.rtc.MatrixRtcSignallingHealth
import io.element.android.call.api.rtc.MatrixRtcTile
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.MatrixRtcTileKind
import io.element.android.call.api.rtc.MatrixRtcTileRef
import io.element.android.call.api.rtc.MatrixRtcTileRoster
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.persistentSetOf
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ElementCallSnapshotTest {
    /**
     * A connected, unmuted, silent tile. Its id pairs the member id with the tile kind, so one
     * member can hold a person tile and a screen-share tile with different ids.
     */
    private fun tile(memberId: String, kind: MatrixRtcTileKind, hasVideo: Boolean = false) = MatrixRtcTile(
        id = MatrixRtcTileId(memberId, kind),
        userId = "@$memberId:chat.example",
        deviceId = null,
        isHero = false,
        hasVideo = hasVideo,
        isMicrophoneMuted = false,
        isSpeaking = false,
        handRaisedAtMs = null,
        handRaisedPosition = null,
        connection = MatrixRtcConnectionState.CONNECTED,
        unableToDecrypt = null,
    )

    /**
     * memberCount is the remote tiles plus one for us, so a single tile gives 2. The roster lists
     * the tiles in the given order and keys their details by tile id.
     */
    private fun snapshot(tiles: List<MatrixRtcTile>, ownTile: MatrixRtcTile?, isCameraEnabled: Boolean = false) = ElementCallSnapshot(
        callData = ElementCallData("!room:chat.example", isAudioCall = false),
        connection = ElementCallConnection.Connected,
        roomName = null,
        isDm = true,
        roomMembers = persistentMapOf(),
        memberCount = tiles.size + 1,
        audioLevels = persistentMapOf(),
        receiveStats = persistentMapOf(),
        frameEncryption = persistentMapOf(),
        roster = MatrixRtcTileRoster(
            order = tiles.map { MatrixRtcTileRef(it.id, it.userId, false) },
            detail = tiles.associateBy { it.id },
        ),
        ownTile = ownTile,
        isMicrophoneMuted = false,
        isAudioTestToneEnabled = false,
        audioDevices = persistentListOf(),
        selectedAudioDevice = null,
        isMicrophonePermissionGranted = true,
        isCameraEnabled = isCameraEnabled,
        isFrontCamera = true,
        isCameraSwitchAvailable = true,
        isCameraPermissionGranted = true,
        isScreenSharing = false,
        connectedAtElapsedMs = 0L,
        isMaximized = true,
        isTileStatsVisible = false,
        joiningFormat = null,
        handRequestFailure = null,
        signalling = MatrixRtcSignallingHealth.Reachable,
        interruptions = persistentListOf(),
        membersMissingKeys = persistentSetOf(),
    )

    /**
     * Our own person tile, passed as ownTile rather than put into the roster.
     */
    private val own = tile("me", MatrixRtcTileKind.PERSON)

    @Test
    fun `one other person and our own tile make a one-to-one call`() {
        // One remote person tile plus our own tile, the case expected to be one-to-one.
        assertTrue(snapshot(listOf(tile("bob", MatrixRtcTileKind.PERSON)), own).isOneToOne)
    }

    @Test
    fun `a screen share, a third person or no own tile make it no longer one-to-one`() {
        val bob = tile("bob", MatrixRtcTileKind.PERSON)
        // Bob alone, but with a second tile for his screen share, gives two remote tiles.
        assertFalse(snapshot(listOf(bob, tile("bob", MatrixRtcTileKind.SCREEN_SHARE)), own).isOneToOne)
        assertFalse(snapshot(listOf(bob, tile("carol", MatrixRtcTileKind.PERSON)), own).isOneToOne)
        // The same single remote person, but without our own tile.
        assertFalse(snapshot(listOf(bob), ownTile = null).isOneToOne)
    }

    @Test
    fun `the call has video when our camera is on or any tile shows video`() {
        // Neither our camera nor any remote tile has video.
        assertFalse(snapshot(listOf(tile("bob", MatrixRtcTileKind.PERSON)), own).hasVideo)
        // Only our camera is on.
        assertTrue(snapshot(listOf(tile("bob", MatrixRtcTileKind.PERSON)), own, isCameraEnabled = true).hasVideo)
        // Only the remote tile has video.
        assertTrue(snapshot(listOf(tile("bob", MatrixRtcTileKind.PERSON, hasVideo = true)), own).hasVideo)
    }
}
