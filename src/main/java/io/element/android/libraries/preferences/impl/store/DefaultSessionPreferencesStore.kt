package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.preferences.api.store.VideoCompressionPreset
import java.security.MessageDigest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The settings of one signed-in session, kept in a file of its own.
 */
class DefaultSessionPreferencesStore(
    factory: DefaultPreferencesDataStoreFactory,
    sessionId: SessionId,
) {
    // The file name comes from a hash of the session id, which may hold characters a file name can't.
    private val store = factory.create("session_" + MessageDigest.getInstance("SHA-256")
        .digest(sessionId.value.toByteArray()).joinToString("") { "%02x".format(it) })

    private val sharePresenceKey = booleanPreferencesKey("sharePresence")
    private val secretChatRoomsKey = stringSetPreferencesKey("secretChatRooms")
    private val compressMediaKey = booleanPreferencesKey("compressMedia")
    private val videoCompressionPresetKey = stringPreferencesKey("videoCompressionPreset")

    /** Whether the session shares its presence; on until the user turns it off. */
    fun getSharePresenceMatrix(): Flow<Boolean> = store.data.map { it[sharePresenceKey] ?: true }.distinctUntilChanged()

    suspend fun setSharePresence(enabled: Boolean) {
        store.edit { it[sharePresenceKey] = enabled }
    }

    /** The ids of the session's secret chat rooms. */
    fun getSecretChatRooms(): Flow<Set<String>> = store.data.map { it[secretChatRoomsKey].orEmpty() }.distinctUntilChanged()

    suspend fun addSecretChatRoom(roomId: String) {
        store.edit { it[secretChatRoomsKey] = it[secretChatRoomsKey].orEmpty() + roomId }
    }

    /** Whether images are compressed before upload; on until the user turns it off. */
    fun doesCompressMedia(): Flow<Boolean> = store.data.map { it[compressMediaKey] ?: true }.distinctUntilChanged()

    suspend fun setCompressMedia(compress: Boolean) {
        store.edit { it[compressMediaKey] = compress }
    }

    /** The quality videos are compressed to before upload; standard until the user picks another. */
    fun getVideoCompressionPreset(): Flow<VideoCompressionPreset> = store.data.map { prefs ->
        VideoCompressionPreset.entries.firstOrNull { it.name == prefs[videoCompressionPresetKey] } ?: VideoCompressionPreset.STANDARD
    }.distinctUntilChanged()

    suspend fun setVideoCompressionPreset(preset: VideoCompressionPreset) {
        store.edit { it[videoCompressionPresetKey] = preset.name }
    }
}
