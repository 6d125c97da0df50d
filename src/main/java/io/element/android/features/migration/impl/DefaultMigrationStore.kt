package io.element.android.features.migration.impl

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Remembers the order of the last app migration applied; null means nothing was ever applied
 * (fresh install). As the announcement service's store, it also records whether the fullscreen
 * announcements were shown.
 */
class DefaultMigrationStore(
    preferencesDataStoreFactory: DefaultPreferencesDataStoreFactory,
) {
    private val store = preferencesDataStoreFactory.create("elementx_migration")
    private val applicationMigrationVersion = intPreferencesKey("applicationMigrationVersion")
    private val fullscreenAnnouncementsShown = booleanPreferencesKey("fullscreenAnnouncementsShown")

    suspend fun lastMigrationVersion(): Int? = store.data.map { it[applicationMigrationVersion] }.first()

    suspend fun setLastMigrationVersion(version: Int) {
        store.edit { it[applicationMigrationVersion] = version }
    }

    suspend fun setFullscreenAnnouncementsShown() {
        store.edit { it[fullscreenAnnouncementsShown] = true }
    }
}
