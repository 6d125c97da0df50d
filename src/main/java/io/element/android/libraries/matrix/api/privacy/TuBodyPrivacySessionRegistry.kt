/*
 * Keeps privacy settings per session in one shared state flow, and callers can observe the entry
 * for a single session. Both write methods take the same lock and accept a write only while the
 * caller's owner Job is still active.
 */
package io.element.android.libraries.matrix.api.privacy

import io.element.android.libraries.matrix.api.core.UserId
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import java.util.concurrent.ConcurrentHashMap

object TuBodyPrivacySessionRegistry {
    private val settingsState = MutableStateFlow<Map<String, TuBodyPrivacySettings>>(emptyMap())
    private val closeFriendsBySession = ConcurrentHashMap<String, Set<String>>()

    /**
     * Emits null until settings for this session are stored. A change to another session's entry
     * does not cause a new emission.
     */
    fun observeSettings(sessionId: UserId): Flow<TuBodyPrivacySettings?> {
        return settingsState.map { states ->
            states[sessionId.value]
        }.distinctUntilChanged()
    }

    private val lock = Any()

    fun updateCloseFriends(ownerSessionId: UserId, friendUserIds: Set<UserId>, owner: Job) {
        synchronized(lock) {
            // A late update from an owner Job that is already cancelled or completed is dropped
            // without any signal.
            if (owner.isActive) {
                closeFriendsBySession[ownerSessionId.value] = friendUserIds.map { it.value }.toSet()
            }
        }
    }

    fun updateSettings(sessionId: UserId, settings: TuBodyPrivacySettings, owner: Job) {
        synchronized(lock) {
            if (owner.isActive) {
                // The read, copy and write happen inside the lock, so two concurrent updates for
                // different sessions cannot lose each other's entry. Assigning a fresh map lets
                // the StateFlow see a changed value.
                val current = settingsState.value
                settingsState.value = when (current.size) {
                    0 -> java.util.Collections.singletonMap(sessionId.value, settings)
                    else -> current.toMutableMap().apply { put(sessionId.value, settings) }
                }
            }
        }
    }

}
