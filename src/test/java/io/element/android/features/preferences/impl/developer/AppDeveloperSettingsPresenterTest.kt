/*
 * Drives `AppDeveloperSettingsPresenter` through Molecule with a real preferences store, real
 * clipboard and toast helpers, and a stub rageshake presenter. It sets the tracing log level and
 * copies the build info in one pass. It then checks the stored level and the text placed on the
 * Robolectric clipboard.
 */
package io.element.android.features.preferences.impl.developer

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.compose.runtime.Composable
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsEvent
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsPresenter
import io.element.android.features.rageshake.api.preferences.RageshakePreferencesState
import io.element.android.libraries.androidutils.clipboard.AndroidClipboardHelper
import io.element.android.libraries.androidutils.toast.AndroidToastHelper
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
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
class AppDeveloperSettingsPresenterTest {
    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the log level is stored and the build info copied`() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val buildMeta = BuildMeta(BuildType.DEBUG, "TuBody", "1.2", 12)
        val store = DefaultAppPreferencesStore(buildMeta, DefaultPreferencesDataStoreFactory(app))
        // The stub returns a default rageshake state, so this test does not depend on the
        // rageshake feature.
        val rageshake = object : Presenter<RageshakePreferencesState> {
            @Composable
            override fun present() = RageshakePreferencesState()
        }
        // The feature flag service gets no providers, so only the build metadata feeds it.
        val presenter = AppDeveloperSettingsPresenter(
            DefaultFeatureFlagService(emptySet(), buildMeta),
            rageshake,
            store,
            buildMeta,
            AndroidClipboardHelper(app),
            AndroidToastHelper(app),
        )
        var sent = false
        withTimeout(30_000) {
            moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.first { state ->
                if (!sent) {
                    sent = true
                    // Both events go in on the first state; the log level is then awaited, and the
                    // clipboard is read after the flow ends.
                    state.eventSink(AppDeveloperSettingsEvent.SetTracingLogLevel("DEBUG"))
                    state.eventSink(AppDeveloperSettingsEvent.CopyBuildInfo)
                }
                // The flow ends once the state shows the new level, which means the presenter has
                // taken it in.
                state.tracingLogLevel == "DEBUG"
            }
        }
        // Checks that the level was also persisted, not just held in the state.
        assertEquals("DEBUG", store.getTracingLogLevelFlow().first())
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The build info here is built from `BuildMeta(DEBUG, "TuBody", "1.2", 12)`: application
        // name, version name, version code in parentheses, then build type.
        assertEquals("TuBody 1.2 (12) DEBUG", clipboard.primaryClip?.getItemAt(0)?.text.toString())
    }
}
