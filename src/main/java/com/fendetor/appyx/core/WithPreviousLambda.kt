/*
 * Combines two flow values, or reacts to one flow event, using the body that the integer classId
 * picks, and returns the result. Each instance has two untyped slots, firstArg and secondArg.
 * invoke builds a fresh instance with the same classId and fills its slots from the call's
 * arguments or from the receiver's own slots. It then calls invokeSuspend directly, which casts
 * the slots to the types its branch expects. A classId paired with slots of the wrong types fails
 * only at run time, with a ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package com.fendetor.appyx.core

import android.content.SharedPreferences
import android.util.Log
import androidx.camera.camera2.adapter.PipeCameraPresenceSource
import androidx.compose.material3.SliderState
import androidx.datastore.migrations.SharedPreferencesView
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import com.bumble.appyx.core.CompareValues
import io.element.android.call.api.ElementCallInterruption
import io.element.android.call.api.rtc.MatrixRtcInterruptions
import io.element.android.call.api.rtc.MatrixRtcSignallingHealth
import io.element.android.call.api.rtc.`MatrixRtcSignallingHealth$Unreachable`
import io.element.android.call.api.rtc.MatrixRtcTileRoster
import io.element.android.features.knockrequests.impl.data.KnockRequestWrapper
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemLegacyCallInviteContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemRedactedContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemRtcNotificationContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemStateContent
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.encryption.BackupState
import io.element.android.libraries.matrix.api.encryption.RecoveryState
import io.element.android.libraries.matrix.api.secretchat.SecretChatTimer
import io.element.android.libraries.matrix.api.sync.SyncState
import io.element.android.libraries.matrix.impl.`RustMatrixClient$$ExternalSyntheticLambda2`
import io.element.android.libraries.matrix.impl.room.knock.RustKnockRequest
import io.element.android.libraries.matrix.impl.timeline.RustTimeline
import io.element.android.libraries.pushproviders.firebase.SharedPreferencesFirebaseStore
import com.freeletics.flowredux.dsl.UnsafeMutateState
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.collections.immutable.ImmutableList
import okio.SegmentedByteStringMerged as _SegmentedByteString
import java.util.Optional

/**
 * Shared suspend lambda body for several flow operators; [classId] selects which one runs.
 */
class `FlowExtKt$withPrevious$1`(
    arity: Int,
    completion: Continuation<Any?>?,
    val classId: Int,
) : SuspendLambda(arity, completion), Function3<Any?, Any?, Any?, Any?> {
    /**
     * Second input slot; its type depends on classId. It is set by a constructor or by invoke
     * before invokeSuspend reads it.
     */
    var secondArg: Any? = null
    /**
     * First input slot, typed per classId like secondArg; branches 12 to 14 read only this one.
     */
    var firstArg: Any? = null

    /**
     * Fixes the arity at 3 and fills both slots at once; invoke uses it to pass the receiver's
     * slot values on for classIds 2 and 18.
     */
    constructor(
        firstArg: Any?,
        secondArg: Any?,
        completion: Continuation<Any?>?,
        classId: Int,
    ) : this(3, completion, classId) {
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    /**
     * Used only for classId 1: the source goes in secondArg, and firstArg stays null until invoke
     * stores the thrown error there.
     */
    constructor(source: PipeCameraPresenceSource, completion: Continuation<Any?>?) : this(3, completion, 1) {
        secondArg = source
    }

    /**
     * The third argument is the continuation. Every call builds a new instance, so the receiver's
     * slots are never changed by running a body.
     */
    override fun invoke(first: Any?, second: Any?, continuation: Any?): Any? {
        val completion = continuation as Continuation<Any?>
        return when (classId) {
            // The first argument is ignored and the second must be the Throwable being handled;
            // invokeSuspend's result is dropped and Unit is returned.
            1 -> {
                val lambda = `FlowExtKt$withPrevious$1`(secondArg as PipeCameraPresenceSource, completion)
                lambda.firstArg = second as Throwable
                lambda.invokeSuspend(Result.success(Unit))
                Unit
            }
            // Both call arguments are ignored; the slider state and optional callback come from
            // the receiver's own slots.
            2 -> {
                `FlowExtKt$withPrevious$1`(firstArg as SliderState, secondArg as (() -> Unit)?, completion, 2)
                    .invokeSuspend(Result.success(Unit))
                Unit
            }
            in 0..17 -> {
                // Reached by 0 and by 3 to 17, since 1 and 2 match first. The two arguments fill
                // the slots and the branch's value is returned unchanged.
                val lambda = `FlowExtKt$withPrevious$1`(3, completion, classId)
                lambda.firstArg = first
                lambda.secondArg = second
                lambda.invokeSuspend(Result.success(Unit))
            }
            else -> {
                // Any classId outside 0 to 17 lands here and runs as 18, reusing the receiver's
                // store and listener and ignoring the call arguments.
                `FlowExtKt$withPrevious$1`(
                    firstArg as SharedPreferencesFirebaseStore,
                    secondArg as SharedPreferences.OnSharedPreferenceChangeListener,
                    completion,
                    18,
                ).invokeSuspend(Result.success(Unit))
                Unit
            }
        }
    }

    /**
     * Each branch calls result.getOrThrow() so that a failure handed in by the caller is rethrown
     * before any work is done. No branch calls a suspend function, so the returned value is always
     * the final result.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (classId) {
            // Builds a new CompareValues from the prior value's currentNullable and the incoming
            // value in secondArg.
            0 -> {
                result.getOrThrow()
                val values = firstArg as CompareValues<*>
                val current = secondArg
                CompareValues(values.currentNullable, current)
            }
            1 -> {
                // The error is read before getOrThrow; if result is a failure, that failure is
                // thrown and nothing is logged.
                val error = firstArg as Throwable
                result.getOrThrow()
                Log.e("PipePresenceSrc", "Error in camera ID flow collection.", error)
                val source = secondArg as PipeCameraPresenceSource
                // Errors update the source state only while monitoring is on; after monitoring
                // stops they are only logged at debug level.
                if (source.isMonitoring.get()) {
                    source.updateState(null, error)
                } else {
                    Log.d("PipePresenceSrc", "Ignoring error because monitoring is stopped.")
                }
                Unit
            }
            2 -> {
                result.getOrThrow()
                (firstArg as SliderState).isDragging = false
                val onFinished = secondArg as (() -> Unit)?
                onFinished?.invoke()
                Unit
            }
            3 -> {
                // Copies SharedPreferences entries into DataStore preferences without overwriting
                // keys that DataStore already holds.
                val view = firstArg as SharedPreferencesView
                val preferences = secondArg as MutablePreferences
                result.getOrThrow()
                val currentKeys = preferences.asMap().keys.map { it.name }
                val all: Map<String, *> = view.prefs.all
                val filtered = LinkedHashMap<String, Any?>()
                for ((key, value) in all) {
                    val keySet = view.keySet
                    // A null keySet means every SharedPreferences key is a candidate.
                    val included = keySet?.contains(key) ?: true
                    if (included) {
                        filtered[key] = value
                    }
                }
                // Each Set value is replaced by its toSet copy before it is stored.
                val copied = filtered.mapValues { (_, value) -> if (value is Set<*>) value.toSet() else value }
                // Existing DataStore keys win. For example, if DataStore holds "theme" and the
                // prefs hold "theme" and "lang", only "lang" is migrated.
                val toMigrate = copied.filter { (key, _) -> key !in currentKeys }
                val migrated = MutablePreferences(LinkedHashMap(preferences.asMap()), false)
                for ((key, value) in toMigrate) {
                    // Values of any type other than these six are skipped. Set values are cast to
                    // Set<String> without checking their elements.
                    when (value) {
                        is Boolean -> migrated.setUnchecked(Preferences.Key<Boolean>(key), value)
                        is Float -> migrated.setUnchecked(Preferences.Key<Float>(key), value)
                        is Int -> migrated.setUnchecked(Preferences.Key<Int>(key), value)
                        is Long -> migrated.setUnchecked(Preferences.Key<Long>(key), value)
                        is String -> migrated.setUnchecked(Preferences.Key<String>(key), value)
                        is Set<*> -> migrated.setUnchecked(Preferences.Key<Set<String>>(key), value as Set<String>)
                    }
                }
                MutablePreferences(LinkedHashMap(migrated.asMap()), true)
            }
            4 -> {
                // Unreachable health is kept as it is. Any other health becomes
                // interruptions.signalling, or Reachable when there are no interruptions.
                var health = firstArg as MatrixRtcSignallingHealth
                val interruptions = secondArg as MatrixRtcInterruptions?
                result.getOrThrow()
                if (health !is `MatrixRtcSignallingHealth$Unreachable`) {
                    health = if (interruptions != null) {
                        interruptions.signalling
                    } else {
                        MatrixRtcSignallingHealth.Reachable
                    }
                }
                val entries = ElementCallInterruption.Companion.entries(health, interruptions)
                Pair(health, entries)
            }
            5 -> {
                // Returns the union of the interruption's undecryptable ids and the member ids of
                // roster tiles whose unableToDecrypt is set. The set plus operator removes
                // duplicates.
                val roster = firstArg as MatrixRtcTileRoster
                val interruptions = secondArg as MatrixRtcInterruptions
                result.getOrThrow()
                val unableToDecrypt = interruptions.unableToDecrypt.toSet()
                val memberIds = roster.detail.values
                    .filter { it.unableToDecrypt != null }
                    .map { it.id.memberId }
                unableToDecrypt + memberIds
            }
            6 -> {
                // Pairs the list with the pagination value without changing either.
                val list = firstArg as ImmutableList<*>
                val paginationState = secondArg
                result.getOrThrow()
                Pair(list, paginationState)
            }
            7 -> {
                // Removes requests whose event id is already handled and wraps the rest as a
                // successful AsyncData. The check wraps each id in EventId, so the handled set
                // must hold EventId values for anything to match.
                val requests = firstArg as List<RustKnockRequest>
                val handledEventIds = secondArg as Set<*>
                result.getOrThrow()
                val wrappers = requests
                    .filter { !handledEventIds.contains(EventId(it.eventId)) }
                    .map { KnockRequestWrapper(it) }
                AsyncData.Success(_SegmentedByteString.toImmutableList(wrappers))
            }
            8 -> {
                // The timeline inside the Optional replaces the base timeline whenever one is
                // present.
                val timeline = firstArg as RustTimeline
                val optional = secondArg as Optional<*>
                result.getOrThrow()
                if (optional.isPresent) optional.get() as RustTimeline else timeline
            }
            9 -> {
                // Returns the event or transaction ids of expired messages, each paired with now.
                // A null timer gives an empty list, and Off never expires anything.
                val items = firstArg as ImmutableList<*>
                val pair = secondArg as Pair<*, *>
                result.getOrThrow()
                val timer = pair.first as SecretChatTimer?
                val now = (pair.second as Number).toLong()
                if (timer == null) {
                    emptyList<Any?>()
                } else {
                    items
                        .filterIsInstance<TimelineItem.Event>()
                        .filter { event ->
                            val content = event.content
                            if (content is TimelineItemRedactedContent) {
                                false
                            } else {
                                // Only ordinary messages expire; state, RTC and legacy call events are kept.
                                val expiresAt: Long? = if (
                                    content !is TimelineItemStateContent &&
                                    content !is TimelineItemRtcNotificationContent &&
                                    content !is TimelineItemLegacyCallInviteContent
                                ) {
                                    // A sentTimeMillis of 0 or less gives no expiry, so such
                                    // events are never reported.
                                    val sentTimeMillis = event.sentTimeMillis
                                    if (timer != SecretChatTimer.Off && sentTimeMillis > 0L) {
                                        // Example: a 30-second timer on a message sent at
                                        // 1_000_000 ms gives an expiresAt of 30 * 1000 + 1_000_000
                                        // = 1_030_000.
                                        timer.seconds * 1000L + sentTimeMillis
                                    } else {
                                        null
                                    }
                                } else {
                                    null
                                }
                                // The comparison is inclusive, so a now of exactly 1_030_000
                                // already counts that message as expired.
                                expiresAt != null && now >= expiresAt
                            }
                        }
                        .map { it.eventOrTransactionId }
                        .map { Pair(it, now) }
                }
            }
            10 -> {
                val playerState = firstArg
                // Pairs the player state with the nullable progress without changing either.
                val progress = secondArg as Float?
                result.getOrThrow()
                Pair(playerState, progress)
            }
            11 -> {
                // Concatenates the two lists, with firstArg's items first.
                val list = firstArg as ImmutableList<Any?>
                val other = secondArg as ImmutableList<Any?>
                result.getOrThrow()
                list + other
            }
            12 -> {
                val challenge = firstArg
                result.getOrThrow()
                // Wraps the captured value, tagged 2, as a state reducer; branches 13 and 14 do
                // the same with tags 3 and 4.
                val reducer = `RustMatrixClient$$ExternalSyntheticLambda2`(2, challenge)
                UnsafeMutateState<Any?, Any?>(reducer as Any?.() -> Any?)
            }
            13 -> {
                val verification = firstArg
                result.getOrThrow()
                val reducer = `RustMatrixClient$$ExternalSyntheticLambda2`(3, verification)
                UnsafeMutateState<Any?, Any?>(reducer as Any?.() -> Any?)
            }
            14 -> {
                val challenge = firstArg
                result.getOrThrow()
                val reducer = `RustMatrixClient$$ExternalSyntheticLambda2`(4, challenge)
                UnsafeMutateState<Any?, Any?>(reducer as Any?.() -> Any?)
            }
            15 -> {
                // Pairs the second element of the previous pair, or null when that pair is null,
                // with the current value.
                val pair = firstArg as Pair<*, *>?
                val current = secondArg
                result.getOrThrow()
                Pair(pair?.second, current)
            }
            16 -> {
                val backupState = firstArg as BackupState
                val syncState = secondArg as SyncState
                result.getOrThrow()
                // Any sync state other than Running reports WAITING_FOR_SYNC in place of the real
                // backup state.
                if (syncState != SyncState.Running) BackupState.WAITING_FOR_SYNC else backupState
            }
            17 -> {
                val recoveryState = firstArg as RecoveryState
                val syncState = secondArg as SyncState
                result.getOrThrow()
                // Works like branch 16, for recovery state: it reports WAITING_FOR_SYNC until the
                // sync state is Running.
                if (syncState != SyncState.Running) RecoveryState.WAITING_FOR_SYNC else recoveryState
            }
            else -> {
                // Removes the stored listener from the store's preferences; reached through
                // invoke's else branch for any classId outside 0 to 17.
                result.getOrThrow()
                (firstArg as SharedPreferencesFirebaseStore).sharedPreferences
                    .unregisterOnSharedPreferenceChangeListener(secondArg as SharedPreferences.OnSharedPreferenceChangeListener)
                Unit
            }
        }
    }
}
