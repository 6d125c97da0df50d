/*
 * Checks that AppLanguageSetup.migrateThemes rewrites a stored theme of Black as Dark and resets
 * the selected experience theme to TuBodyOriginal's id. It uses a real DefaultAppPreferencesStore
 * backed by Robolectric's application.
 */
package io.element.android.x

import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.designsystem.theme.TuBodyBuiltInThemes
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppLanguageSetupTest {
    private val store = DefaultAppPreferencesStore(
        BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1),
        DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication()),
    )

    @Test
    fun `an older stored theme is rewritten in its normal form and the experience theme is reset`() = runBlocking {
        // Both values are written before the migration, so it has a non-default theme and
        // experience theme to rewrite.
        store.setTheme("Black")
        store.setSelectedExperienceThemeId("tubody_night")

        AppLanguageSetup(store).migrateThemes()

        assertEquals("Dark", store.themeFlow().first())
        assertEquals(TuBodyBuiltInThemes.TuBodyOriginal.id, store.experienceThemeFlow().first())
    }
}
