package io.element.android.features.rageshake.impl.rageshake

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Detects a shake of the device with the accelerometer: several strong movements within half a
 * second. [sensitivity] (0 to 1) lowers the acceleration a movement needs to count.
 */
class DefaultRageShake(
    context: Context,
) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    private var interceptor: (() -> Unit)? = null
    private var thresholdSquared = thresholdFor(0.5f)
    private val movements = ArrayDeque<Long>()
    private var isStarted = false

    fun isAvailable(): Boolean = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null

    fun start(sensitivity: Float) {
        setSensitivity(sensitivity)
        if (isStarted) return
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        isStarted = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
    }

    fun stop() {
        if (!isStarted) return
        sensorManager?.unregisterListener(this)
        isStarted = false
        movements.clear()
    }

    fun setSensitivity(sensitivity: Float) {
        thresholdSquared = thresholdFor(sensitivity.coerceIn(0f, 1f))
    }

    /** [interceptor] is called on each detected shake (null: shakes are ignored). */
    fun setInterceptor(interceptor: (() -> Unit)?) {
        this.interceptor = interceptor
    }

    override fun onSensorChanged(event: SensorEvent) {
        val (x, y, z) = Triple(event.values[0], event.values[1], event.values[2])
        onAcceleration(x * x + y * y + z * z, event.timestamp / 1_000_000)
    }

    /** Counts a movement when the squared acceleration passes the threshold; a shake is [SHAKE_COUNT] within [WINDOW_MS]. */
    fun onAcceleration(magnitudeSquared: Float, timeMillis: Long) {
        if (magnitudeSquared < thresholdSquared) return
        movements.addLast(timeMillis)
        while (movements.isNotEmpty() && timeMillis - movements.first() > WINDOW_MS) movements.removeFirst()
        if (movements.size >= SHAKE_COUNT) {
            movements.clear()
            interceptor?.invoke()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    private companion object {
        const val WINDOW_MS = 500L
        const val SHAKE_COUNT = 4

        /** From 2.5 g (least sensitive) down to 1.3 g (most sensitive), squared. */
        fun thresholdFor(sensitivity: Float): Float {
            val g = SensorManager.GRAVITY_EARTH * (2.5f - 1.2f * sensitivity)
            return g * g
        }
    }
}
