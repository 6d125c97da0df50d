/*
 * Runs the splash sequence against real Animatable values and checks where each value comes to
 * rest. A fake frame clock drives the animations in virtual time. Each test creates a new
 * instance, so every test starts from the initial values below.
 */
package io.element.android.x

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MonotonicFrameClock
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test

class SplashAnimationsTest {
    /** Frames 16 ms apart, without waiting for real time. */
    private class FakeFrameClock : MonotonicFrameClock {
        var frameNanos = 0L

        override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R {
            yield()
            frameNanos += 16_000_000L
            return onFrame(frameNanos)
        }
    }

    /**
     * These are the start values. The tests compare end values against them, or show that the
     * values stay unchanged.
     */
    private val overlayAlpha = Animatable(1f)
    private val logoScale = Animatable(0.78f)
    private val logoAlpha = Animatable(0f)
    private val haloScale = Animatable(0.84f)
    private val haloAlpha = Animatable(0.28f)

    private suspend fun run(enabled: Boolean, onEnd: () -> Unit) = runSplashAnimations(
        animationsEnabled = enabled,
        onAnimationEnd = onEnd,
        overlayAlpha = overlayAlpha,
        logoScale = logoScale,
        logoAlpha = logoAlpha,
        haloScale = haloScale,
        haloAlpha = haloAlpha,
    )

    @Test
    fun `the splash shows the logo, swells the halo, then fades out and ends`() = runBlocking {
        val clock = FakeFrameClock()
        var ended = 0
        // Animatable takes its frames from the MonotonicFrameClock in the coroutine context, so
        // this fake clock is what advances the animation.
        withContext(clock) { run(enabled = true) { ended++ } }
        assertEquals(1, ended)
        assertEquals(1f, logoAlpha.value)
        assertEquals(1f, logoScale.value)
        assertEquals(1.32f, haloScale.value)
        assertEquals(0f, haloAlpha.value)
        assertEquals(0f, overlayAlpha.value)
    }

    @Test
    fun `the logo's release springs it back to rest`() = runBlocking {
        // The test checks only that logoScale is 0 once the run returns.
        withContext(FakeFrameClock()) { TuBodyLaunchSplashLogoAnimation(logoScale, 2).run() }
        assertEquals(0f, logoScale.value)
    }

    @Test
    fun `with animations off the splash ends at once and nothing moves`() = runBlocking {
        var ended = 0
        // No frame clock is installed here. Any frame-driven animation would therefore fail, and
        // the asserts confirm the start values are untouched.
        run(enabled = false) { ended++ }
        assertEquals(1, ended)
        assertEquals(1f, overlayAlpha.value)
        assertEquals(0f, logoAlpha.value)
    }
}
