package androidx.compose.material3

import io.element.android.call.impl.rtc.RustMatrixRtcMediaSession
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * App collectors that the minifier merged under the name of material3's bottom sheet collector
 * (a library class, so callers import this one under that name), chosen by [classId]: 19 keeps
 * the media session's ([owner]) per-member state (audio levels, receive stats, requested video)
 * to the members of the call ([emit]ted as their ids).
 */
class BottomSheetCollectorMerged(
    private val classId: Int,
    private val owner: Any?,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (classId) {
            19 -> {
                val session = owner as RustMatrixRtcMediaSession
                val memberIds = value as Set<*>
                session._audioLevels.update { levels -> levels.filterKeys { it in memberIds || it == session.localMemberId } }
                session._receiveStats.update { stats -> stats.filterKeys { it in memberIds } }
                session._videoConstraints.update { constraints -> constraints.filterKeys { it.first in memberIds } }
            }
            else -> throw IllegalArgumentException("no merged collector with id $classId")
        }
    }
}

/** The minifier's name of [BottomSheetCollectorMerged], as its callers import it. */
typealias `BottomSheetKt$BottomSheet$4$1$1` = BottomSheetCollectorMerged
