/*
 * Builds the analytics and media settings nodes directly over real presenters, composes each one's
 * view, and checks that the labels of its settings are shown. textsOf collects the shown texts
 * into a set and then idles the main looper.
 */
package io.element.android.features.preferences.impl

import android.os.Looper
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.analytics.api.preferences.DefaultAnalyticsPreferencesPresenter
import io.element.android.features.preferences.impl.analytics.AnalyticsSettingsNode
import io.element.android.features.preferences.impl.analytics.AnalyticsSettingsPresenter
import io.element.android.features.preferences.impl.media.MediaSettingsNode
import io.element.android.features.preferences.impl.media.MediaSettingsPresenter
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import io.element.android.services.analytics.noop.NoopAnalyticsService
import io.element.android.tests.showContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The settings nodes whose compose bodies are the decompiled Java ones draw their screens. */
@RunWith(RobolectricTestRunner::class)
class SettingsNodesTest {
    /**
     * The main looper is idled after every render, so work queued by one node does not run during
     * the next.
     */
    private fun textsOf(node: Node): Set<String> = showContent { node.View(Modifier) }.map { it.text }.toSet().also {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the analytics and media settings nodes show their settings`() {
        val context = RuntimeEnvironment.getApplication()
        val buildMeta = BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1)
        // The analytics presenter sits over a no-op analytics service.
        val analytics = AnalyticsSettingsNode(
            BuildContext.root(null), emptyList<Plugin>(),
            AnalyticsSettingsPresenter(DefaultAnalyticsPreferencesPresenter(NoopAnalyticsService(), buildMeta)),
        )
        val analyticsTexts = textsOf(analytics)
        assertTrue(analyticsTexts.toString(), "Share analytics data" in analyticsTexts)
        val media = MediaSettingsNode(
            BuildContext.root(null), emptyList<Plugin>(),
            MediaSettingsPresenter(
                DefaultSessionPreferencesStore(DefaultPreferencesDataStoreFactory(context), SessionId("@nodes${System.nanoTime()}:chat.example")),
                CoroutineScope(Dispatchers.IO),
                DefaultFeatureFlagService(emptySet(), buildMeta),
            ),
        )
        val texts = textsOf(media)
        // Both of the media screen's setting titles must show, along with "Standard" as a shown
        // value; on failure, the message lists all the texts.
        assertTrue(texts.toString(), "Optimise image quality" in texts && "Video upload quality" in texts && "Standard" in texts)
    }
}
