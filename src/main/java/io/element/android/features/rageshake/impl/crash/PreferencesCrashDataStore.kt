package io.element.android.features.rageshake.impl.crash

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * Remembers that the app crashed, and the crash's report text, until the user has seen the crash
 * prompt (and sent or dropped the report).
 */
class PreferencesCrashDataStore(
    preferencesDataStoreFactory: DefaultPreferencesDataStoreFactory,
) {
    private val store = preferencesDataStoreFactory.create("elementx_crash")

    /** Called from the crash handler, just before the process dies: the write blocks until done. */
    fun setCrashData(crashData: String) {
        runBlocking {
            store.edit { prefs ->
                prefs[appHasCrashedKey] = true
                prefs[crashDataKey] = crashData
            }
        }
    }

    fun appHasCrashed(): Flow<Boolean> = store.data.map { it[appHasCrashedKey] ?: false }

    fun crashInfo(): Flow<String> = store.data.map { it[crashDataKey].orEmpty() }

    /** The prompt was seen: the crash report text is kept for a bug report. */
    suspend fun resetAppHasCrashed() {
        store.edit { it[appHasCrashedKey] = false }
    }

    suspend fun resetCrashData() {
        store.edit { prefs ->
            prefs[appHasCrashedKey] = false
            prefs.remove(crashDataKey)
        }
    }

    private companion object {
        val appHasCrashedKey = booleanPreferencesKey("appHasCrashed")
        val crashDataKey = stringPreferencesKey("crashData")
    }
}
