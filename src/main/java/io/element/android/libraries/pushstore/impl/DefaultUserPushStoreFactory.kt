/*
 * Caches one UserPushStoreDataStore per session in a concurrent map. Each store is backed by a
 * preferences store whose name comes from a hash of the session id.
 */
package io.element.android.libraries.pushstore.impl

import android.content.Context
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap

/** Gives the push store of each session (one per session, kept in a file of its own). */
class DefaultUserPushStoreFactory(
    @Suppress("unused") private val context: Context,
    private val preferencesDataStoreFactory: DefaultPreferencesDataStoreFactory,
) {
    private val stores = ConcurrentHashMap<SessionId, UserPushStoreDataStore>()

    fun getOrCreate(userId: SessionId): UserPushStoreDataStore = stores.getOrPut(userId) {
        UserPushStoreDataStore(preferencesDataStoreFactory.create("push_store_" + hash(userId.value)))
    }

    /**
     * Keeps the first 12 bytes of the SHA-256 digest, each as two lowercase hex digits, so the
     * store name is push_store_ followed by 24 hex characters.
     */
    private fun hash(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).take(12).joinToString("") { "%02x".format(it) }
}
