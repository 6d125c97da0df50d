/*
 * Feeds timed acceleration samples straight into the rage shake detector and counts how often its
 * interceptor fires, at the default sensitivity and then at the most sensitive setting.
 */
package io.element.android.features.rageshake.impl.rageshake

import android.hardware.SensorManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DefaultRageShakeTest {
    /**
     * Samples are squared magnitudes: 3g squared for a strong movement and 1g squared for a gentle
     * one.
     */
    private val strong = (SensorManager.GRAVITY_EARTH * 3).let { it * it }
    private val gentle = SensorManager.GRAVITY_EARTH.let { it * it }

    @Test
    fun `four strong movements within half a second are a shake, slower or gentler ones are not`() {
        var shakes = 0
        val rageShake = DefaultRageShake(RuntimeEnvironment.getApplication())
        rageShake.setInterceptor { shakes++ }

        // Four strong samples 100 ms apart span 300 ms, so they count as one shake.
        listOf(0L, 100L, 200L, 300L).forEach { rageShake.onAcceleration(strong, it) }
        assertEquals(1, shakes)

        // Four strong samples 400 ms apart span 1200 ms, well past half a second, so no shake is
        // counted.
        listOf(1_000L, 1_400L, 1_800L, 2_200L).forEach { rageShake.onAcceleration(strong, it) }
        // These samples are only 50 ms apart, but at 1g they are too weak to count.
        repeat(4) { rageShake.onAcceleration(gentle, 3_000L + it * 50) }
        assertEquals(1, shakes)

        // The most sensitive setting counts movements a gentle shake makes.
        rageShake.setSensitivity(1f)
        // 1.5g squared lies between the gentle and strong values. It only counts once the
        // sensitivity has been raised.
        val medium = (SensorManager.GRAVITY_EARTH * 1.5f).let { it * it }
        repeat(4) { rageShake.onAcceleration(medium, 4_000L + it * 50) }
        assertEquals(2, shakes)
    }
}
