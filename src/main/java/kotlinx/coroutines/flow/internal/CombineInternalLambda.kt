@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
/*
 * Runs one of several unrelated suspend bodies, picked by classId, each reading its inputs by
 * casting the untyped first, second and third fields and using index and label as numeric
 * arguments. The casts must match the chosen classId or invoke throws a ClassCastException.
 * Branches zero to four finish with Unit, branch five returns a Boolean and the last branch
 * returns a Result.
 */
package kotlinx.coroutines.flow.internal

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.internal.CalendarMonth
import com.bumble.appyx.core.integrationpoint.requestcode.RequestCodeBasedEventStream.RequestCodeBasedEvent
import io.element.android.call.api.rtc.MatrixRtcDetailWindow
import io.element.android.call.impl.rtc.RustMatrixRtcMediaSession
import io.element.android.call.impl.rtc.map
import io.element.android.call.ui.CallStageCollector
import io.element.android.features.messages.impl.timeline.factories.TimelineItemsFactory
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsException
import io.element.android.libraries.matrix.impl.friends.DefaultTuBodyFriendsRepository
import io.element.android.libraries.matrix.impl.friends.DefaultTuBodyFriendsRepositoryClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlin.ranges.IntRange
import timber.log.Timber
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendsException$Blocked`
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendsException$ServiceUnavailable`

private const val MONTH = 12

/**
 * Body shared by several coroutine lambdas; [classId] selects which one runs.
 */
class CombineInternalLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val index: Int,
    private val classId: Int,
    private val label: Int,
) {
    /**
     * The meaning of param differs by branch: a number in branch two, a FlowCollector in branch
     * three, and unused elsewhere.
     */
    public suspend operator fun invoke(param: Any?): Any? {
        when (classId) {
            0 -> {
                val flows = first as Array<Flow<Any?>>
                val latch = second as AtomicInteger
                val channel = third as BufferedChannel<Any?>
                // One such body runs per source flow, so the shared counter must start at the
                // number of flows for the channel to close once.
                try {
                    flows[index].collect(`CombineKt$combineInternal$2$1$1`(channel, index))
                } finally {
                    // Decrementing in finally counts flows that fail or are cancelled too, so the
                    // last collector to finish always closes the channel.
                    if (latch.decrementAndGet() == 0) {
                        channel.close()
                    }
                }
            }
            1 -> {
                val listState = first as LazyListState
                val yearsRange = second as IntRange
                val displayedMonth = third as CalendarMonth
                // Items are laid out twelve per year from the range start, for example index 2024,
                // range starting at 2000 and month 3 give 24 * 12 + 3 - 1 = 290.
                val itemIndex = (index - yearsRange.first) * MONTH + displayedMonth.month - 1
                listState.scrollToItem(itemIndex)
            }
            2 -> {
                // Zero or negative values do nothing; a positive value emits the event once and
                // then cancels the scope.
                if ((param as Number).toInt() > 0) {
                    val events = first as MutableSharedFlow<RequestCodeBasedEvent>
                    val event = second as RequestCodeBasedEvent
                    val scope = third as CoroutineScope
                    events.emit(event)
                    scope.cancel()
                }
            }
            3 -> {
                val collector = param as FlowCollector<Any?>
                // The index is emitted before the stage flow is collected, so collectors always
                // see it first, and the reference starts holding that same value.
                val ref = Ref.IntRef().also { it.element = index }
                collector.emit(index)
                val stage = third as Flow<Any?>
                stage.collect(CallStageCollector(12, collector, ref))
            }
            4 -> {
                val rustSession = second as RustMatrixRtcMediaSession
                val window = third as MatrixRtcDetailWindow
                try {
                    val events = window.tileIds
                    rustSession.mediaSession.setDetailWindow_t3GQkyU(label, index, events.map { it.map() })
                } catch (c: CancellationException) {
                    throw c
                } catch (e: Exception) {
                    Timber.w(e, "MatrixRTC: could not declare the detail window")
                }
            }
            5 -> {
                val factory = third as TimelineItemsFactory
                // Holding the factory lock keeps the size check, the resize and the rebuild from
                // interleaving with other callers.
                return factory.lock.withLock {
                    val total = factory.latestRawItems.size
                    // Example: with a window of 100 and 150 raw items the window becomes 150 and
                    // true is returned; the next call finds 150 >= 150, sets the window to
                    // Int.MAX_VALUE and returns false.
                    if (factory.visibleWindowSize >= total) {
                        factory.visibleWindowSize = Int.MAX_VALUE
                        false
                    } else {
                        // Grow the visible window by 80 items, capped at the number of raw items.
                        factory.visibleWindowSize = (factory.visibleWindowSize + 80).coerceAtMost(total)
                        factory.buildAndEmitTimelineItemStates(factory.latestRawItems)
                        true
                    }
                }
            }
            else -> {
                val repository = second as DefaultTuBodyFriendsRepository
                // While the backoff deadline has not passed, no request is made and an unavailable
                // failure is returned immediately.
                if (DefaultTuBodyFriendsRepositoryClock.invoke() < repository.unavailableBackoffUntilMillis) {
                    return Result.failure<Any?>(`TuBodyFriendsException$ServiceUnavailable`())
                }
                val session = repository.sessionStore.getSession(repository.matrixClient.sessionId)
                val accessToken = session?.accessToken
                // A missing session and a session without an access token both end in a Blocked
                // failure.
                if (accessToken == null) {
                    return Result.failure<Any?>(`TuBodyFriendsException$Blocked`())
                }
                val query = third as String
                val result = runCatching { repository.api.searchUsers(index, accessToken, query) }
                // Only an unavailable failure starts a two-minute backoff; any other failure is
                // returned without delaying later calls.
                if (result.exceptionOrNull() is `TuBodyFriendsException$ServiceUnavailable`) {
                    repository.unavailableBackoffUntilMillis = DefaultTuBodyFriendsRepositoryClock.invoke() + 120_000L
                }
                return result
            }
        }
        // Branches zero to four reach this line and return Unit.
        return Unit
    }
}
