/*
 * Keeps per-room sets of hidden event IDs in memory and mirrors them to one account-data entry as
 * JSON. Readers collect a per-room view of the shared state, and the first one to arrive before
 * any load starts a load in the session scope. Loads and hides run under one mutex. A hide loads
 * stored data if needed, updates the state at once, writes the whole map, and restores the
 * previous map if the write fails.
 */
package io.element.android.libraries.matrix.impl.hidden

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import timber.log.Timber

private const val TUBODY_ACCOUNT_DATA_TYPE = "ua.tubody.hidden_messages"

/**
 * Hidden messages store backed by Matrix account data.
 *
 * - Source of truth: account data of type `ua.tubody.hidden_messages`
 * - We cache a local in-memory set so timeline filtering reacts immediately after hiding.
 */
class DefaultTuBodyHiddenMessagesStore(
    private val matrixClient: RustMatrixClient,
    private val sessionCoroutineScope: CoroutineScope,
) {
    /**
     * Stored JSON shape: room ID strings mapped to event ID strings, with v written as its default
     * of 1.
     */
    @Serializable
    private data class HiddenMessagesAccountData(
        val v: Int = 1,
        val rooms: Map<String, List<String>> = emptyMap(),
    )

    private val mutex = Mutex()
    /**
     * Rooms with no hidden events are left out instead of being mapped to an empty set.
     */
    private val state = MutableStateFlow<Map<RoomId, Set<EventId>>>(emptyMap())

    /**
     * Set only by a successful read, even when that read finds a blank or unparsable value. A
     * failed read leaves it false, so the next hide or new subscriber retries.
     */
    @Volatile
    private var hasLoadedOnce = false

    private val json = Json { ignoreUnknownKeys = true }

    fun hiddenEventIdsFlow(roomId: RoomId): Flow<Set<EventId>> {
        // Checked without the lock only to avoid needless launches, since ensureLoaded checks
        // again under the mutex.
        if (!hasLoadedOnce) {
            sessionCoroutineScope.launch { ensureLoaded() }
        }
        // distinctUntilChanged drops emissions where another room changed but this one did not.
        return state
            .map { it[roomId].orEmpty() }
            .distinctUntilChanged()
    }

    suspend fun hideEvents(
        roomId: RoomId,
        eventIds: Collection<EventId>,
    ): Result<Unit> {
        if (eventIds.isEmpty()) return Result.success(Unit)
        return mutex.withLock {
            // Loading first stops the write below from overwriting stored rooms that were never
            // read into memory.
            if (!hasLoadedOnce) loadFromAccountDataLocked()
            if (!hasLoadedOnce) {
                return@withLock Result.failure<Unit>(IllegalStateException("Hidden messages account data could not be loaded"))
            }
            val current = state.value
            // Set union, so hiding an already hidden ID changes nothing, e.g. {a} plus [a, b]
            // gives {a, b}.
            val updatedForRoom = (current[roomId].orEmpty() + eventIds)
            val updated = buildMap(current.size + 1) {
                putAll(current)
                put(roomId, updatedForRoom)
            }
            val newJson = encodePayload(updated)
            state.value = updated
            val result = matrixClient.setAccountData(TUBODY_ACCOUNT_DATA_TYPE, newJson)
            result.onFailure { error ->
                Timber.w(error, "Failed to persist TuBody hidden messages account data for room=${roomId.value}")
                // Roll back to keep local UX consistent with server state.
                state.value = current
            }
            result
        }
    }

    private suspend fun ensureLoaded() {
        if (hasLoadedOnce) return
        mutex.withLock {
            if (!hasLoadedOnce) {
                loadFromAccountDataLocked()
            }
        }
    }

    private suspend fun loadFromAccountDataLocked() {
        matrixClient.getAccountData(TUBODY_ACCOUNT_DATA_TYPE).onSuccess { raw ->
            hasLoadedOnce = true
            if (raw.isNullOrBlank()) return@onSuccess
            // On malformed JSON hasLoadedOnce stays true, so the next hide replaces the stored
            // value with the in-memory map.
            val parsed = runCatching { json.decodeFromString<HiddenMessagesAccountData>(raw) }.getOrElse { e ->
                Timber.w(e, "Malformed TuBody hidden messages account data; ignoring")
                return@onSuccess
            }
            // IDs whose constructor throws are dropped one by one, and rooms left with no valid
            // IDs are omitted.
            val mapped = parsed.rooms.mapNotNull { (roomIdRaw, eventIdsRaw) ->
                val roomId = runCatching { RoomId(roomIdRaw) }.getOrNull() ?: return@mapNotNull null
                val eventIds = eventIdsRaw.mapNotNull { eventIdRaw ->
                    runCatching { EventId(eventIdRaw) }.getOrNull()
                }.toSet()
                if (eventIds.isEmpty()) null else roomId to eventIds
            }.toMap()

            // Merge with any local optimistic updates already applied.
            val local = state.value
            val merged = if (local.isEmpty()) {
                mapped
            } else if (mapped.isEmpty()) {
                local
            } else {
                // Per-room union, e.g. stored {a} and local {b} for the same room give {a, b}.
                // Rooms found only locally are kept.
                buildMap(local.size + mapped.size) {
                    for ((roomId, hidden) in mapped) {
                        put(roomId, (hidden + local[roomId].orEmpty()))
                    }
                    for ((roomId, hidden) in local) {
                        if (!containsKey(roomId)) put(roomId, hidden)
                    }
                }
            }
            state.value = merged
        }.onFailure { e ->
            Timber.w(e, "Failed to load TuBody hidden messages account data")
        }
    }

    private fun encodePayload(map: Map<RoomId, Set<EventId>>): String {
        val rooms = buildMap(map.size) {
            for ((roomId, eventIds) in map) {
                if (eventIds.isEmpty()) continue
                // Sorting makes the same set always encode to the same JSON. Empty sets are
                // skipped, matching what the loader keeps.
                put(roomId.value, eventIds.map { it.value }.sorted())
            }
        }
        val data = HiddenMessagesAccountData(rooms = rooms)
        return json.encodeToString(data)
    }
}
