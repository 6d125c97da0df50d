/*
 * Runs one of seven suspending jobs against a RustMatrixRtcMediaSession, chosen by classId.
 * Branches 0, 3 and 4 each start session.pump with a log label, a RustMatrixRtcMediaSessionTasks
 * that opens one media-session subscription, a RustMatrixRtcMediaSessionPumpCallback, and a
 * RustMatrixRtcMediaSessionUpdates that writes each update into session state. The other branches
 * disconnect, collect tiles, turn screen sharing off, or publish it.
 * RustMatrixRtcMediaSessionTasks classId 0 launches branch 5 on callScope.
 */
package io.element.android.call.impl.rtc

import androidx.compose.material3.`BottomSheetKt$BottomSheet$4$1$1`
import com.dranolio.flowredux.sideeffects.`OnAction$asSubAction$$inlined$mapNotNull$1`
import com.google.common.math.IntMathMerged as IntMath
import org.gallarel.rtc.FfiPublishOptions
import org.gallarel.rtc.FfiStreamKind
import org.gallarel.rtc.FfiVideoSourceConfig

/**
 * The session's suspending jobs (pumps, disconnect, playback, screen share), selected by [classId].
 */
internal class RustMatrixRtcMediaSessionPumpTiles(
    private val session: RustMatrixRtcMediaSession,
    private val classId: Int,
) {
    /**
     * Every branch yields Unit except the last, which returns whatever publish returns.
     */
    suspend operator fun invoke(): Any? {
        return when (classId) {
            0 -> {
                // Tasks 1 opens roster() and Updates 3 maps each FfiTileRoster into
                // session._tiles.
                session.pump(
                    "tile roster",
                    RustMatrixRtcMediaSessionTasks(session, 1),
                    RustMatrixRtcMediaSessionPumpCallback(session, 0),
                    RustMatrixRtcMediaSessionUpdates(session, 3),
                )
                Unit
            }

            1 -> {
                session.mediaSession.disconnect()
                Unit
            }

            2 -> {
                // The flow is built over session._tiles, and each element it emits is passed to
                // the BottomSheetKt$BottomSheet$4$1$1 instance with id 19.
                `OnAction$asSubAction$$inlined$mapNotNull$1`(3, session._tiles, session)
                    .collect(`BottomSheetKt$BottomSheet$4$1$1`(19, session))
                Unit
            }

            3 -> {
                // Tasks 2 opens localState() and Updates 4 writes session._localState.
                session.pump(
                    "local state",
                    RustMatrixRtcMediaSessionTasks(session, 2),
                    RustMatrixRtcMediaSessionPumpCallback(session, 1),
                    RustMatrixRtcMediaSessionUpdates(session, 4),
                )
                Unit
            }

            4 -> {
                // Tasks 3 opens interruptions() and the else branch of Updates (id 5) writes
                // session._interruptions.
                session.pump(
                    "interruptions",
                    RustMatrixRtcMediaSessionTasks(session, 3),
                    RustMatrixRtcMediaSessionPumpCallback(session, 2),
                    RustMatrixRtcMediaSessionUpdates(session, 5),
                )
                Unit
            }

            5 -> {
                // Turns screen sharing off.
                session.setScreenShareEnabled(false, null)
                Unit
            }

            else -> {
                // Publishes the screen share with the session's video codec.
                session.mediaSession.publish(
                    FfiPublishOptions(
                        FfiStreamKind.SCREEN_SHARE,
                        null,
                        FfiVideoSourceConfig(1280u, 1280u),
                        true,
                        true,
                        IntMath.toFfi(session.videoCodec),
                    ),
                )
            }
        }
    }
}
