/*
 * Starts the real ElementXApplication under Robolectric and checks its dependency graph and
 * manifest. The first test asks a fixed set of graph providers for their products and checks each
 * product's class. The second uses the package manager to check that components the code starts or
 * injects are declared, and that intent filters route system and push actions to exactly one
 * component each. It then delivers two broadcasts and drains the main looper, so a receiver that
 * throws fails the test. The third builds the text file viewer from the graph and reads back what
 * it put on the clipboard.
 */
package io.element.android.x.di

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import io.element.android.call.impl.services.ElementCallForegroundService
import io.element.android.features.call.impl.receivers.DeclineCallBroadcastReceiver
import io.element.android.features.call.impl.ui.ElementCallActivity
import io.element.android.features.call.impl.ui.IncomingCallActivity
import io.element.android.features.location.impl.live.service.LiveLocationSharingService
import io.element.android.features.lockscreen.impl.unlock.activity.PinUnlockActivity
import io.element.android.features.preferences.impl.update.UpdateInstallReceiver
import io.element.android.libraries.push.impl.notifications.NotificationBroadcastReceiver
import io.element.android.libraries.push.impl.notifications.TestNotificationReceiver
import io.element.android.libraries.push.impl.recovery.PushRecoveryBroadcastReceiver
import io.element.android.libraries.pushproviders.firebase.VectorFirebaseMessagingService
import io.element.android.libraries.pushproviders.unifiedpush.VectorUnifiedPushMessagingReceiver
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app graph's written bindings build their products when asked; the components it injects are declared. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ElementXApplication::class)
class AppGraphBindingsTest {
    @Test
    fun `each written app graph binding builds its product`() {
        val graph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        // Each pair names a provider and the class its product must be an instance of. isInstance
        // also accepts subclasses and rejects null. The language tag provider is expected to give
        // a plain String.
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
            // The failure message shows the expected type and the class actually produced, or
            // "null" when the provider returned null.
            assertTrue("$type: got ${product?.javaClass}", type.isInstance(product))
        }
    }

    @Test
    fun `each component that the graph injects, or that the code starts by class, is declared in the manifest`() {
        val app = RuntimeEnvironment.getApplication()
        val packageManager = app.packageManager
        // A class counts as declared if any of the three lookups succeeds. Each lookup throws when
        // the manifest has no component of that kind under the name, and runCatching turns that
        // throw into a failure.
        fun declared(type: Class<*>) = ComponentName(app, type).let { name ->
            runCatching { packageManager.getActivityInfo(name, 0) }.isSuccess ||
                runCatching { packageManager.getServiceInfo(name, 0) }.isSuccess ||
                runCatching { packageManager.getReceiverInfo(name, 0) }.isSuccess
        }
        // The list holds two ElementCallActivity classes from different packages. The second is
        // written fully qualified because the import already takes the simple name.
        val components = listOf(
            IncomingCallActivity::class.java, PinUnlockActivity::class.java, ElementCallActivity::class.java,
            io.element.android.call.ui.ElementCallActivity::class.java, DeclineCallBroadcastReceiver::class.java,
            LiveLocationSharingService::class.java, NotificationBroadcastReceiver::class.java, TestNotificationReceiver::class.java,
            PushRecoveryBroadcastReceiver::class.java, VectorFirebaseMessagingService::class.java, VectorUnifiedPushMessagingReceiver::class.java,
            ElementCallForegroundService::class.java, UpdateInstallReceiver::class.java,
        )
        // Comparing against an empty list makes a failure print the undeclared classes instead of
        // just false.
        assertEquals(emptyList<Class<*>>(), components.filterNot(::declared))
        // The system's broadcasts and the push services reach them through their intent filters.
        fun receivers(action: String) = packageManager.queryBroadcastReceivers(Intent(action).setPackage(app.packageName), 0).map { it.activityInfo.name }
        // setPackage limits each query to this app. Comparing with a one-element list fails on a
        // missing filter and also on a second component that claims the same action.
        assertEquals(listOf(PushRecoveryBroadcastReceiver::class.java.name), receivers(Intent.ACTION_MY_PACKAGE_REPLACED))
        assertEquals(listOf(VectorUnifiedPushMessagingReceiver::class.java.name), receivers("org.unifiedpush.android.connector.NEW_ENDPOINT"))
        // Services are resolved separately from receivers, through queryIntentServices and
        // serviceInfo.
        val firebase = packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        assertEquals(listOf(VectorFirebaseMessagingService::class.java.name), firebase.map { it.serviceInfo.name })
        // Delivered, the receivers inject themselves before they read their fields.
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
        // Nothing is asserted about these deliveries. The test fails only if handling them throws
        // while the looper is idled.
        app.sendBroadcast(Intent("org.unifiedpush.android.connector.MESSAGE").setPackage(app.packageName).putExtra("token", "unknown"))
        // Robolectric queues the broadcasts on the main looper, and idling it runs the receivers
        // here, inside the test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the text file viewer copies a line to the clipboard`() {
        val app = RuntimeEnvironment.getApplication() as ElementXApplication
        // The cast to DefaultTextFileViewer gives access to copyLine.
        val viewer = app.appGraph.defaultTextFileViewerProvider.invoke() as DefaultTextFileViewer

        viewer.copyLine("second line")

        val clipboard = app.getSystemService(ClipboardManager::class.java)
        // The !! operators fail the test if there is no clipboard service or no clip. Only the
        // first item of the clip is read.
        assertEquals("second line", clipboard!!.primaryClip!!.getItemAt(0).text.toString())
    }
}
