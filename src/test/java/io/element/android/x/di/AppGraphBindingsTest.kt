package io.element.android.x.di

import android.content.ClipboardManager
import dev.zacsweers.metro.Provider
import io.element.android.features.analytics.impl.AnalyticsOptInPresenter
import io.element.android.features.call.impl.DefaultElementCallEntryPoint
import io.element.android.features.call.impl.utils.WidgetMessageSerializer
import io.element.android.features.login.impl.screens.classic.missingkeybackup.MissingKeyBackupPresenter
import io.element.android.features.preferences.impl.developer.ShowDeveloperSettingsProvider
import io.element.android.features.preferences.impl.notifications.DefaultSystemNotificationsEnabledProvider
import io.element.android.features.rageshake.impl.bugreport.BugReportPresenter
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer
import io.element.android.libraries.dateformatter.impl.DefaultDurationFormatter
import io.element.android.libraries.emoji.impl.DefaultEmojibaseProvider
import io.element.android.x.ElementXApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.jsoup.safety.CleanerMerged
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app graph's bindings written in wave 12b build their products when asked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ElementXApplication::class)
class AppGraphBindingsTest {
    @Test
    fun `each written app graph binding builds its product`() {
        val graph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        val expected: List<Pair<Provider<*>, Class<*>>> = listOf(
            graph.analyticsOptInPresenterProvider to AnalyticsOptInPresenter::class.java,
            graph.defaultTextFileViewerProvider to DefaultTextFileViewer::class.java,
            graph.widgetMessageSerializerProvider to WidgetMessageSerializer::class.java,
            graph.defaultEmojibaseProvider to DefaultEmojibaseProvider::class.java,
            graph.missingKeyBackupPresenterProvider to MissingKeyBackupPresenter::class.java,
            graph.defaultLanguageTagProvider to String::class.java,
            graph.defaultSystemNotificationsEnabledProvider to DefaultSystemNotificationsEnabledProvider::class.java,
            graph.showDeveloperSettingsProvider to ShowDeveloperSettingsProvider::class.java,
            graph.defaultDurationFormatterProvider to DefaultDurationFormatter::class.java,
            graph.bugReportPresenterProvider to BugReportPresenter::class.java,
            graph.rustTracingServiceProvider to CleanerMerged::class.java,
            graph.defaultElementCallEntryPointProvider to DefaultElementCallEntryPoint::class.java,
        )
        for ((provider, type) in expected) {
            val product = provider.invoke()
            assertTrue("$type: got ${product?.javaClass}", type.isInstance(product))
        }
    }

    @Test
    fun `the text file viewer copies a line to the clipboard`() {
        val app = RuntimeEnvironment.getApplication() as ElementXApplication
        val viewer = app.appGraph.defaultTextFileViewerProvider.invoke() as DefaultTextFileViewer

        viewer.copyLine("second line")

        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals("second line", clipboard!!.primaryClip!!.getItemAt(0).text.toString())
    }
}
