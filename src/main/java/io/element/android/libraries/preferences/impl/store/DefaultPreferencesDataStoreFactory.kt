package io.element.android.libraries.preferences.impl.store

import android.content.Context
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

class DefaultPreferencesDataStoreFactory {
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
