/*
 * Checks how CallTileData derives its tile id, tile kind and media state from the stream kind. A
 * camera tile keeps the plain member id with the PERSON kind, while a screen share appends
 * #SCREEN_SHARE to the id and gets the SCREEN_SHARE kind.
 */
package io.element.android.call.ui

import io.element.android.call.api.rtc.MatrixRtcStreamKind
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.MatrixRtcTileKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CallTileDataTest {
    private fun tile(streamKind: MatrixRtcStreamKind) = CallTileData(
        memberId = "alice:dev1",
        userId = "@alice:chat.example",
        roomMember = null,
        isLocal = false,
        isMuted = false,
        isActiveSpeaker = false,
        hasVideo = true,
        isVideoMirrored = false,
        streamKind = streamKind,
    )

    @Test
    fun `a member's camera and screen share tiles get distinct ids and kinds`() {
        val camera = tile(MatrixRtcStreamKind.CAMERA)
        val share = tile(MatrixRtcStreamKind.SCREEN_SHARE)

        assertEquals("alice:dev1", camera.tileId)
        // Worked example: the member id alice:dev1, then #, then the enum name SCREEN_SHARE.
        assertEquals("alice:dev1#SCREEN_SHARE", share.tileId)
        assertEquals(MatrixRtcTileId("alice:dev1", MatrixRtcTileKind.PERSON), camera.id)
        assertEquals(MatrixRtcTileId("alice:dev1", MatrixRtcTileKind.SCREEN_SHARE), share.id)
        assertTrue(share.isScreenShare)
        // The camera tile has video and is not muted, and it reports LIVE.
        assertEquals(CallTileMediaState.LIVE, camera.mediaState)
    }
}
