/*
 * Keeps the two rageshake settings in their own preferences store and exposes each as a flow with
 * a default for the unset case. Writes go through DataStore edit, so the flows emit the new value
 * again to the presenters that collect them.
 */
package io.element.android.features.rageshake.impl.rageshake

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The rageshake settings: shake detection on or off (on by default) and its sensitivity. */
class PreferencesRageshakeDataStore(
    preferencesDataStoreFactory: DefaultPreferencesDataStoreFactory,
) {
    private val store = preferencesDataStoreFactory.create("elementx_rageshake")

    /**
     * An unset key reads as enabled.
     */
    fun isEnabled(): Flow<Boolean> = store.data.map { it[enabledKey] ?: true }

    suspend fun setIsEnabled(isEnabled: Boolean) {
        store.edit { it[enabledKey] = isEnabled }
    }

    fun sensitivity(): Flow<Float> = store.data.map { it[sensitivityKey] ?: 0.5f }

    suspend fun setSensitivity(sensitivity: Float) {
        // Clamped on write: 1.4 is saved as 1.0, and -0.2 as 0.0.
        store.edit { it[sensitivityKey] = sensitivity.coerceIn(0f, 1f) }
    }

    private companion object {
        val enabledKey = booleanPreferencesKey("enabled")
        val sensitivityKey = floatPreferencesKey("sensitivity")
    }
}
