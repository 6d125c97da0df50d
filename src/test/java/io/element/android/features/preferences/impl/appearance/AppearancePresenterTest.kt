package io.element.android.features.preferences.impl.appearance

import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.designsystem.theme.TuBodyThemeMode
import io.element.android.libraries.preferences.api.store.AppearanceColor
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppearancePresenterTest {
    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a chosen theme and accent colour are stored, and reset all brings back the defaults`() = runBlocking {
        val store = DefaultAppPreferencesStore(BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1), DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication()))
        val presenter = AppearancePresenter(store, CoroutineScope(SupervisorJob() + Dispatchers.IO))
        var step = 0
        withTimeout(30_000) {
            moleculeFlow(RecompositionMode.Immediate) { presenter.present() as AppearanceState }.first { state ->
                if (step == 0) {
                    step = 1
                    state.eventSink(AppearanceEvent.SetThemeMode(TuBodyThemeMode.Light))
                    state.eventSink(AppearanceEvent.SetColor(AppearanceColor.Accent, 0xFF336699.toInt()))
                }
                if (step == 1 && state.themeMode == TuBodyThemeMode.Light && state.appearance.accentColor == 0xFF336699.toInt()) {
                    step = 2
                    state.eventSink(AppearanceEvent.ResetAll)
                }
                step == 2 && state.themeMode == TuBodyThemeMode.DEFAULT && state.appearance.accentColor == null
            }
        }
        assertEquals(TuBodyThemeMode.DEFAULT.storedValue, store.getTuBodyThemeFlow().first())
    }
}
