/*
 * Drives MainActivity under Robolectric with native graphics into the bug report screen in two
 * ways: a shake of a fake accelerometer, and a crash in an earlier thread. Each test then fills in
 * the description, submits it and checks what BugReportService received. Both tests read the
 * screen through shownTexts and act through the click and setText handles it returns. Reports are
 * counted before the start, so only the new report is inspected.
 */
package io.element.android.x

import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.compose.ui.text.AnnotatedString
import io.element.android.features.migration.impl.DefaultMigrationStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.tests.shownTexts
import kotlinx.coroutines.runBlocking
import java.util.zip.GZIPInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import ua.tubody.messenger.R
import ua.tubody.messenger.stubs.BugReportService
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BugReportFromStartTest {
    @Test
    fun `a shake offers a bug report, which reaches the bug report server with its text and the app's logs`() {
        LocalServer.start()
        // An update's start (the migrations of a fresh install remove the log files the application wrote before them).
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        runBlocking { DefaultMigrationStore(appGraph.defaultPreferencesDataStoreFactoryProvider.value as DefaultPreferencesDataStoreFactory).setLastMigrationVersion(13) }
        val sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)!!
        // Registers an accelerometer, which the shadow SensorManager does not have by default, so
        // that events can be sent to listeners.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        // Counted before the start, so the wait below looks for one report more than this.
        val sent = BugReportService.reports().size
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Waits until the onboarding's sign-in text shows, so the start has settled before the
        // shake.
        waitUntil(activity) { activity.getString(R.string.screen_onboarding_sign_in) in activity.shownTexts().map { it.text } }

        // Four strong movements within half a second.
        val accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // Timestamps are in nanoseconds: 0, 100, 200 and 300 ms, all within half a second. Each
        // event is 40 along the x axis.
        repeat(4) { i ->
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(40f, 0f, 0f)).setTimestamp(i * 100_000_000L).build())
        }
        clickWhenShown(activity, activity.getString(R.string.action_report_bug))
        val submit = activity.getString(R.string.screen_bug_report_submit)
        waitUntil(activity) { activity.shownTexts().any { it.text == submit } }
        // With no description the report cannot be sent.
        assertTrue(activity.shownTexts().filter { it.text == submit }.none { it.enabled })
        // The first node with a text setter is taken as the description field; the setter's result
        // is not checked.
        activity.shownTexts().first { it.setText != null }.setText!!(AnnotatedString("The home does not scroll"))
        clickWhenShown(activity, submit)
        // Waits for the count to pass the one taken before the start.
        waitUntil(activity) { BugReportService.reports().size > sent }

        val report = BugReportService.reports().last()
        assertEquals("The home does not scroll", report.single { it.name == "text" }.text)
        // Each compressed-log part is a gzip stream; their texts are joined so the check below
        // searches every log file.
        val logs = report.filter { it.name == "compressed-log" }.joinToString("\n") { GZIPInputStream(it.bytes.inputStream()).readBytes().toString(Charsets.UTF_8) }
        // The start's information log, written to the log files by the tracing the application started.
        assertTrue(logs, "Application version" in logs)
        // The screen as it was shaken.
        assertTrue(report.any { it.name == "file" && it.fileName == "screenshot.png" })
        controller.destroy()
    }

    @Test
    fun `after a crash the next start offers to report it, and the report carries the crash`() {
        LocalServer.start()
        // Throws on a new thread and joins it, so the uncaught error reaches the thread's default
        // handler before MainActivity is built.
        Thread { error("The timeline broke") }.apply { start(); join() }
        val sent = BugReportService.reports().size
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // The report offer is clicked without first waiting for the onboarding screen.
        clickWhenShown(activity, activity.getString(R.string.action_report_bug))
        waitUntil(activity) { activity.shownTexts().any { it.setText != null } }
        activity.shownTexts().first { it.setText != null }.setText!!(AnnotatedString("The app closed"))
        clickWhenShown(activity, activity.getString(R.string.screen_bug_report_submit))
        waitUntil(activity) { BugReportService.reports().size > sent }

        // single fails unless exactly one part is named crash.log.gz, and its unzipped text must
        // hold the thrown message.
        val crash = BugReportService.reports().last().single { it.fileName == "crash.log.gz" }
        assertTrue("The timeline broke" in GZIPInputStream(crash.bytes.inputStream()).readBytes().toString(Charsets.UTF_8))
        controller.destroy()
    }
}
