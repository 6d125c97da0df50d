/*
 * Checks that MainActivity listens to the accelerometer only while it is in front and that a shake
 * raises the bug-report prompt. The shadow SensorManager's listener list shows registration: it
 * fills after launch, empties on pause and fills again on resume. Accelerometer events are then
 * pushed straight to the listeners.
 */
package io.element.android.x

import android.hardware.Sensor
import android.hardware.SensorManager
import io.element.android.tests.shownTexts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import ua.tubody.messenger.R

/** Shakes of the device are listened for while the app is in front, and one asks whether to report a bug. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RageshakeLaunchTest {
    @Test
    fun `a shake while the app is in front asks to report a bug, in the background none is listened for`() {
        val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        // Added before the activity is built, so an accelerometer exists when the app looks for
        // one.
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main.get()
        waitUntil(activity) { sensors.listeners.isNotEmpty() }
        // Pausing must unregister every listener.
        main.pause()
        waitUntil(activity) { sensors.listeners.isEmpty() }
        assertTrue(sensors.listeners.isEmpty())
        main.resume()
        waitUntil(activity) { sensors.listeners.isNotEmpty() }
        // Four strong movements within half a second make a shake.
        repeat(4) { step ->
            sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(30f, 0f, 0f)).setTimestamp((step + 1) * 100_000_000L).build(),
            )
        }
        val prompt = activity.getString(R.string.rageshake_detection_dialog_content)
        waitUntil(activity) { activity.shownTexts().any { it.text == prompt } }
        assertTrue(activity.shownTexts().any { it.text == prompt })
        // The lifecycle is walked down in order before destroy.
        main.pause().stop().destroy()
    }
}
