package io.element.android.libraries.preferences.impl.store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import java.util.concurrent.ConcurrentHashMap

class DefaultPreferencesDataStoreFactory(
    private val context: Context,
) {
    private val holders = ConcurrentHashMap<String, DataStoreHolder>()

    /**
     * The store saved in the file named [name]; the same name always gives the same store.
     */
    fun create(name: String): DataStore<Preferences> {
        val holder = holders.getOrPut(name) { DataStoreHolder(name) }
        return with(holder) { context.dataStore }
    }

    /**
     * Keep one holder per name. DataStore fails at runtime when two active instances use the same
     * file.
     */
    class DataStoreHolder(name: String) {
        // On corruption, the file is replaced with empty preferences
        val Context.dataStore by preferencesDataStore(
            name = name,
            corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() },
        )
    }
}
