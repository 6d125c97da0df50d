@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
/*
 * Implements one flow type whose collect switches on an integer tag, so a single class can stand
 * in for many operators. Tag 0 is a retry loop over one upstream flow. Tags 10 to 12 combine an
 * array of flows through a transform that takes three, four or five arguments. Every other tag
 * collects one upstream through a wrapping collector built from the downstream collector, the cast
 * predicate and a fixed number. The casts in each branch only hold if the constructor arguments
 * match what that tag expects, and a mismatch fails with ClassCastException on collection.
 */
package kotlinx.coroutines.flow

import android.content.Context

import androidx.compose.runtime.MutableState

import app.cash.sqldelight.coroutines.FlowQueryMapToListFlow

import io.element.android.appnav.room.RoomFlowNodeFilterCollector
import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.matrix.impl.RustMatrixClientMapCollector
import io.element.android.libraries.matrix.impl.room.RoomInfoMapper
import io.element.android.libraries.matrix.impl.spaces.SpaceRoomMapper
import io.element.android.libraries.mediaviewer.impl.datasource.TimelineMediaGalleryDataSource
import io.element.android.libraries.push.impl.store.DefaultPushDataStore
import io.element.android.libraries.push.impl.store.DefaultPushDataStoreMapCollector
import io.element.android.libraries.troubleshoot.impl.history.PushHistoryPresenterMapCollector2

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.internal.combineInternal

import org.jsoup.parser.TokenData

/**
 * Flow whose [collect] behaviour is chosen by [classId]: [thisRetryWhen] holds the upstream
 * (a flow or an array of flows) and [predicate] the value the chosen behaviour works with.
 */
class RetryWhenFlow(val classId: Int, val thisRetryWhen: Any?, val predicate: Any?) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Any classId outside 0 to 12 falls to the last branch, which needs predicate to be a
        // Context.
        when (classId) {
            0 -> {
                // Re-collects the upstream for as long as the predicate accepts the failure.
                val upstream = thisRetryWhen as Flow<Any?>
                // The predicate gets the downstream collector, so it can emit a fallback value
                // before deciding whether to retry.
                val retryPredicate = predicate as suspend (FlowCollector<Any?>, Throwable, Long) -> Boolean
                // The attempt number passed to the predicate starts at 0 and counts only accepted
                // retries. For example, if the upstream fails twice and then completes, the
                // predicate sees 0 and then 1, and the third collection ends the loop.
                var attempt = 0L
                var shouldRetry: Boolean
                do {
                    // The flag is reset on every pass, so a run that completes without failure
                    // ends the loop.
                    shouldRetry = false
                    // catchImpl returns the upstream's failure, or null when the upstream
                    // completes normally.
                    val cause = upstream.catchImpl(collector)
                    if (cause != null) {
                        if (retryPredicate(collector, cause, attempt)) {
                            shouldRetry = true
                            attempt++
                        } else {
                            // A rejected failure is rethrown unchanged, so the downstream sees the
                            // original exception.
                            throw cause
                        }
                    }
                } while (shouldRetry)
            }
            // Each wrapped branch hands the downstream collector, the cast predicate and a fixed
            // number to a collector and collects the upstream into it.
            1 -> (thisRetryWhen as Flow<Any?>).collect(StartedLazilyCommandCollector(collector, predicate as BaseRoom, 4))
            2 -> (thisRetryWhen as Flow<Any?>).collect(RustMatrixClientMapCollector(collector, predicate as RoomInfoMapper, 29))
            3 -> (thisRetryWhen as Flow<Any?>).collect(StartedLazilyCommandCollector(collector, predicate as SpaceRoomMapper, 6))
            4 -> (thisRetryWhen as Flow<Any?>).collect(
                StartedLazilyCommandCollector(collector, predicate as TimelineMediaGalleryDataSource, 7)
            )
            5 -> (thisRetryWhen as FlowQueryMapToListFlow).collect(
                DefaultPushDataStoreMapCollector(collector, predicate as DefaultPushDataStore, 1)
            )
            // A shared flow never completes, so this collection only ends by cancellation.
            6 -> (thisRetryWhen as SharedFlowImpl<Any?>).collect(RoomFlowNodeFilterCollector(collector, predicate as String, 10))
            // The upstream is another RetryWhenFlow, so collecting it runs that instance's own tag
            // dispatch first.
            7 -> (thisRetryWhen as RetryWhenFlow).collect(PushHistoryPresenterMapCollector2(collector, predicate as MutableState<*>, 0))
            8 -> (thisRetryWhen as Flow<Any?>).collect(StartedLazilyCommandCollector(collector, predicate as TokenData, 8))
            // The KClass predicate is handed to FilterIsInstanceCollector together with the
            // downstream collector.
            9 -> (thisRetryWhen as Flow<Any?>).collect(FilterIsInstanceCollector(collector, predicate as KClass<*>, 0))
            10 -> {
                val flows = thisRetryWhen as Array<Flow<Any?>>
                // The transform reads args[0] to args[2], so the array must hold at least three
                // flows. Combining emits only once every flow has produced a value, and after that
                // on each new value from any flow.
                val transform = predicate as suspend (Any?, Any?, Any?) -> Any?
                collector.combineInternal(flows, { null }, { args -> emit(transform(args[0], args[1], args[2])) })
            }
            11 -> {
                val flows = thisRetryWhen as Array<Flow<Any?>>
                // The same as tag 10, but it needs at least four flows.
                val transform = predicate as suspend (Any?, Any?, Any?, Any?) -> Any?
                collector.combineInternal(flows, { null }, { args -> emit(transform(args[0], args[1], args[2], args[3])) })
            }
            12 -> {
                val flows = thisRetryWhen as Array<Flow<Any?>>
                // The same as tag 10, but it needs at least five flows.
                val transform = predicate as suspend (Any?, Any?, Any?, Any?, Any?) -> Any?
                collector.combineInternal(flows, { null }, { args ->
                    emit(transform(args[0], args[1], args[2], args[3], args[4]))
                })
            }
            else -> (thisRetryWhen as Flow<Any?>).collect(StartedLazilyCommandCollector(collector, predicate as Context, 11))
        }
    }
}
