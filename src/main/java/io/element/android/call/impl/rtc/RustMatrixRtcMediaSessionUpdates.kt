/*
 * Converts values pushed by the media session into the state flows held by session, with classId
 * choosing both the expected input type and the target. Each branch casts input without a check,
 * so pairing a classId with the wrong source throws ClassCastException.
 * RustMatrixRtcMediaSessionPumpTiles uses ids 3, 4 and 5 as the sinks for the roster, local state
 * and interruptions pumps. Roster order and interruptions are logged only when they differ from
 * the stored value.
 */
package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcAudioLevel
import io.element.android.call.api.rtc.MatrixRtcInterruptions
import io.element.android.call.api.rtc.MatrixRtcLocalState
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.MatrixRtcTileKind
import io.element.android.call.api.rtc.MatrixRtcTileRef
import io.element.android.call.api.rtc.MatrixRtcTileRoster
import io.element.android.call.api.rtc.MatrixRtcVideoFrame
import io.element.android.call.api.rtc.MatrixRtcEffectiveRosterEntry
import io.element.android.call.api.rtc.MatrixRtcUnableToDecrypt
import kotlinx.coroutines.flow.update
import org.gallarel.rtc.FfiInterruptions
import org.gallarel.rtc.FfiLocalState
import org.gallarel.rtc.FfiTileKind
import org.gallarel.rtc.FfiTileRoster
import timber.log.Timber
import java.util.Collections
import java.util.LinkedHashMap

/**
 * Applies an update coming from the media session to the matching state of [session], selected by [classId].
 */
internal class RustMatrixRtcMediaSessionUpdates(
    private val session: RustMatrixRtcMediaSession,
    private val classId: Int,
) : Function1<Any, Unit> {
    override fun invoke(input: Any) {
        when (classId) {
            0 -> {
                val level = input as MatrixRtcAudioLevel
                val localUserId = session.localMemberId
                // Stores the level under the local member id. An empty map becomes an immutable
                // singleton; otherwise the map is copied and the copy changed, so the prior map is
                // never mutated. For example, {} becomes {local=level}, and {a=x} becomes {a=x,
                // local=level}. An existing local entry is replaced.
                session._audioLevels.update { current ->
                    if (current.isEmpty()) {
                        Collections.singletonMap(localUserId, level)
                    } else {
                        LinkedHashMap(current).also { it[localUserId] = level }
                    }
                }
                Unit
            }

            // The local camera preview.
            1 -> {
                val frame = input as MatrixRtcVideoFrame
                // tryEmit does not suspend, and its Boolean result is not checked, so a frame it
                // does not accept is lost.
                session.localVideoFrames.tryEmit(frame)
            }

            2 -> {
                val isFrontCamera = input as Boolean
                session._isFrontCamera.update { isFrontCamera }
                Unit
            }

            3 -> {
                val roster = input as FfiTileRoster
                // Roster order is kept as given. The exhaustive when means a new FfiTileKind
                // constant will not compile until it is mapped here.
                val order = roster.order.map { entry ->
                    MatrixRtcTileRef(
                        MatrixRtcTileId(
                            memberId = entry.id.memberId,
                            kind = when (entry.id.kind) {
                                FfiTileKind.PERSON -> MatrixRtcTileKind.PERSON
                                FfiTileKind.SCREEN_SHARE -> MatrixRtcTileKind.SCREEN_SHARE
                            },
                        ),
                        entry.userId,
                        entry.hero,
                    )
                }
                // associate keeps the last tile when two detail entries map to the same id.
                val detail = roster.detail.associate { tile ->
                    val mapped = tile.map()
                    mapped.id to mapped
                }
                val mapped = MatrixRtcTileRoster(order = order, detail = detail)
                // Compared before the update below, so the order is logged only when it changes.
                // Changes that touch only detail are not logged.
                if (order != session._tiles.value.order) {
                    Timber.d("MatrixRTC: tile order ${order.map { ref -> "${ref.id.memberId}/${ref.id.kind}${if (ref.isHero) " (hero)" else ""}" }}")
                }
                session._tiles.update { mapped }
                Unit
            }

            4 -> {
                val local = input as FfiLocalState
                // The whole local state is replaced, not merged with the old value.
                session._localState.update {
                    MatrixRtcLocalState(
                        tile = local.tile.map(),
                        isScreenSharing = local.isScreenSharing,
                    )
                }
                Unit
            }

            else -> {
                val interruptions = input as FfiInterruptions
                val mapped = MatrixRtcInterruptions(
                    signalling = interruptions.signalling.map(),
                    isOwnMembershipLapsed = interruptions.ownMembershipLapsed,
                    ownMedia = interruptions.ownMedia.map(),
                    membersReconnecting = interruptions.membersReconnecting.mapNotNull(session::tileOf),
                    membersUnreachable = interruptions.membersUnreachable.mapNotNull(session::tileOf),
                    unableToDecrypt = interruptions.unableToDecrypt.map(::MatrixRtcUnableToDecrypt),
                    unmappable = interruptions.unmappable.map(MatrixRtcEffectiveRosterEntry::Unmappable),
                )
                // Read before the update so the log line fires only when the new value is not
                // equal to the stored one.
                val previous = session._interruptions.value
                if (mapped != previous) {
                    Timber.i("MatrixRTC: interruptions $mapped")
                }
                session._interruptions.update { mapped }
                Unit
            }
        }
    }
}
