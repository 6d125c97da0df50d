/*
 * Reads app settings from the preferences store. run passes every app language the store emits to
 * AppLanguageCollector. migrateThemes rewrites the stored theme values once. The other two
 * functions each return the first tracing log level and the first non-null sysa language.
 */
package io.element.android.x

import io.element.android.libraries.designsystem.theme.TuBodyBuiltInThemes
import io.element.android.libraries.designsystem.theme.TuBodyThemeMode
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal class AppLanguageSetup(
    private val preferencesStore: DefaultAppPreferencesStore,
) {
    /**
     * Suspends for as long as the language flow keeps emitting.
     */
    suspend fun run() {
        preferencesStore
            .appLanguageFlow()
            .collect(AppLanguageCollector)
    }

    suspend fun migrateThemes() {
        preferencesStore
            .themeFlow()
            .filterNotNull()
            .first()
            .also {
                // Passing the value through fromStored gives the form the theme should be stored
                // in. It is written back only when that form differs, so a value that was already
                // migrated is not rewritten.
                val storedValue = TuBodyThemeMode.fromStored(it).storedValue
                if (it != storedValue) {
                    preferencesStore.setTheme(storedValue)
                }
            }
        // Reset the experience theme selection to TuBody Original.
        preferencesStore
            .experienceThemeFlow()
            .filterNotNull()
            .first()
            .also {
                val storedValue = TuBodyBuiltInThemes.TuBodyOriginal.id
                if (it != storedValue) {
                    preferencesStore.setSelectedExperienceThemeId(storedValue)
                }
            }
    }

    /**
     * Unlike the other reads, this takes the first value even when it is null.
     */
    suspend fun tracingLogLevel() = preferencesStore
        .getTracingLogLevelFlow()
        .first()

    suspend fun sysaLanguage() = preferencesStore
        .sysaLanguageFlow()
        .filterNotNull()
        .first()
}
